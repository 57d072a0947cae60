/*
 * A dialog without a title bar that lets the user report an item for abuse by choosing one of
 * three reasons. show packs the request object and the item id into the arguments, and
 * onCreateView reads them back. Each reason button sends the reason stored in its view tag. The
 * argument object is used both as a ReportAbuseInterface, to set the reason and id, and as a
 * BaseJsonServerRequest, to send itself, so it has to be both. On success or error the dialog
 * shows a message and closes.
 */
package ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.evlara.android.R;

import connectivity.base.BaseJsonServerRequest;
import connectivity.interfaces.ReportAbuseInterface;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;
import connectivity.other.ServerRequestError;

import java.io.Serializable;

import selleTia.requestReplyEntities.base.JsonEntity;

import utilities.AppUtils;

public class ReportAbuseDialogFragment extends DialogFragment {

    private ReportAbuseInterface target;
    private String itemId;

    /**
     * target travels through the arguments, so it must be Serializable. It is later cast to
     * ReportAbuseInterface and to BaseJsonServerRequest, so any other type fails with a
     * ClassCastException.
     */
    public static void show(FragmentManager fm, Serializable target, String targetId) {
        DialogFragment fragment = new ReportAbuseDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_object", target);
        bundle.putString("extra_object_id", targetId);
        fragment.setArguments(bundle);
        fragment.show(fm, "abuse");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must be called before the window gets content, which is why it runs here
        // on the freshly created dialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Shared by the three reason buttons. The reason is read from the clicked view's tag, so each
     * button needs a String tag in the layout.
     */
    private View.OnClickListener reportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // send report to server
            target.setReportReason((String) v.getTag()).setReportItemId(itemId);
            ((BaseJsonServerRequest) target).setListeners(new ServerSuccessListener() {
                @Override
                public void onSuccessResponse(String resultJson, JsonEntity responseEntity) {
                    // A dialog cancelled or recreated while the report was on its way shows nothing.
                    if (!isAdded()) return;
                    AppUtils.showOkDialogById(getActivity(), R.string.report_reported_header, R.string.report_reported_description, null);
                    dismiss();
                }
            }, new ServerErrorListener() {
                @Override
                public void onErrorResponse(ServerRequestError error) {
                    if (!isAdded()) return;
                    AppUtils.showServerError(getContext(), error);
                    dismiss();
                }
            }).execute(getActivity(), null);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read when the view is built, so target and itemId are set before any
        // button can be clicked.
        target = (ReportAbuseInterface) getArguments().getSerializable("extra_object");
        itemId = getArguments().getString("extra_object_id");
        View view = inflater.inflate(R.layout.fragment_dialog_report_abuse, container, false);
        getDialog().setTitle(R.string.report_abuse_header);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.inappropriate).setOnClickListener(reportClickListener);
        view.findViewById(R.id.spam).setOnClickListener(reportClickListener);
        view.findViewById(R.id.copyright).setOnClickListener(reportClickListener);
        return view;
    }

}
