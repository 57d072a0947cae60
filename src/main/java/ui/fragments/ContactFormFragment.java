/*
 * Shows a contact form with a department selector, subject and message, checks that all three are
 * filled, and sends them along with the session user's email, name and id. A successful send shows
 * a confirmation dialog, and dismissing it finishes the host activity. Clicks on the department
 * selector go to the host activity, which must implement ItemSelectionListener.
 */
package ui.fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.evlara.android.R;

import connectivity.ContactUsRequest;
import connectivity.listeners.ServerSuccessListener;

import customviews.SelectFromListView;

import selleTia.requestReplyEntities.base.JsonEntity;

import session.UserSession;

import ui.fragments2.CategoryFragment;
import ui.fragments.interfaces.ItemSelectionListener;

import utilities.AppUtils;

public class ContactFormFragment extends CategoryFragment {

    SelectFromListView departmentSelector;
    EditText subjectField, messageField;
    Button submitButton;

    private void submitContactForm() {
        // Every field is checked before the result is used, so one submit marks all invalid fields
        // at once.
        boolean valid = true;
        // The department counts as unset while its displayed value still equals the
        // choose-from-list prompt.
        if (departmentSelector.getValue().equals(getString(R.string.choose_from_list))) {
            valid = false;
        }
        // Called before the text checks, so valid here still reflects only the department.
        AppUtils.setErrorColor(!valid, departmentSelector.valueView, R.color.deepEggplant);
        if (AppUtils.isEmptyValue(subjectField)) {
            valid = false;
            // An empty field shows its hint, so recolouring and replacing the hint is the error
            // marker.
            subjectField.setHintTextColor(Color.RED);
            subjectField.setHint(R.string.enter_subject);
        }
        if (AppUtils.isEmptyValue(messageField)) {
            valid = false;
            messageField.setHintTextColor(Color.RED);
            messageField.setHint(R.string.enter_message);
        }
        if (valid) {
            showWaitDialog();
            new ContactUsRequest(getActivity(), new ServerSuccessListener() {
                @Override
                public void onSuccessResponse(String resultJson, JsonEntity response) {
                    AppUtils.showOkDialogById(getActivity(), R.string.message_sent_title, R.string.message_sent, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            getActivity().finish();
                        }
                    });
                }
            }, null)
                    .setDepartment(departmentSelector.getValue())
                    .setSubject(subjectField.getText().toString())
                    .setMessage(messageField.getText().toString())
                    .setEmail(UserSession.getEmail())
                    .setName(UserSession.getName())
                    .setUserId(UserSession.getUserId())
                    .execute(getActivity(), null);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_contact_us;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass call must run first because it fills rootView from getLayoutResId, and
        // rootView is used for all lookups below.
        super.onCreateView(inflater, container, savedInstanceState);
        departmentSelector = (SelectFromListView) rootView.findViewById(R.id.searchTypeSelector);
        // The value and the arrow both send type 2 with no item to the host activity, which opens
        // the department choice.
        departmentSelector.setOnClickListener(new SelectFromListView.SelectionListener() {
            @Override
            public void onValueClicked() {
                ((ItemSelectionListener) getActivity()).onSubListRequested(2, null);
            }

            @Override
            public void onArrowClicked() {
                ((ItemSelectionListener) getActivity()).onSubListRequested(2, null);
            }
        });
        subjectField = (EditText) rootView.findViewById(R.id.subject);
        messageField = (EditText) rootView.findViewById(R.id.message);

        submitButton = (Button) rootView.findViewById(R.id.submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitContactForm();
            }
        });
        // The keyboard's send action on the message field triggers the submit button.
        AppUtils.setEnterKeyAction(messageField, submitButton, EditorInfo.IME_ACTION_SEND);
        return rootView;
    }
}
