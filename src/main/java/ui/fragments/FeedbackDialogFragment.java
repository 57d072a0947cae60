/*
 * Full-screen dialog in which the user rates and comments on a FindEntity handed over through
 * show. onCreateView reads the entity, logs the screen with its search id and names the owner in
 * the heading. Submit sends a FindFeedbackRequest with the trimmed text, the whole-star rating and
 * the find id. On success it closes both the dialog and its host activity. onResume stretches the
 * dialog window to the whole screen before the base class resumes.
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
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evlara.android.R;

import connectivity.FindFeedbackRequest;
import connectivity.listeners.ServerSuccessListener;

import java.io.Serializable;

import selleTia.requestReplyEntities.FindEntity;
import selleTia.requestReplyEntities.base.JsonEntity;

import utilities.AppUtils;

public class FeedbackDialogFragment extends DialogFragment {

  private FindEntity findEntity;

  /**
   * The value must be a FindEntity, since onCreateView casts it back from "extra_object". The
   * dialog is added with an empty tag.
   */
  public static void show(FragmentManager supportFragmentManager, Serializable findEntity) {
    DialogFragment fragment = new FeedbackDialogFragment();
    // The style is set before show, so the full-screen theme is in place when the dialog is
    // created.
    fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
    Bundle arg = new Bundle();
    arg.putSerializable("extra_object", findEntity);
    fragment.setArguments(arg);
    fragment.show(supportFragmentManager, "");
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);

    // request a window without the title
    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    return dialog;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    findEntity = (FindEntity) getArguments().getSerializable("extra_object");
    AppUtils.trackScreen("feedback?search_id=" + findEntity.searchId);

    View view = inflater.inflate(R.layout.fragment_dialog_leave_feedback, container, false);

    TextView title1 = (TextView) view.findViewById(R.id.text1);
    // The format string receives the owner's username as its argument.
    title1.setText(String.format(getString(R.string.leave_feedback_title1), findEntity.owner.getUsername()));

    view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    final EditText feedbackInput = (EditText) view.findViewById(R.id.feedback);
    final View submit = view.findViewById(R.id.submit);
    submit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String feedback = feedbackInput.getText().toString().trim();
        // The rating is read when submit is tapped, and the cast truncates the float, so a bar
        // showing 3.5 sends 3.
        int rating = (int) ((RatingBar) FeedbackDialogFragment.this.getView().findViewById(R.id.rating)).getRating();

        new FindFeedbackRequest(new ServerSuccessListener<JsonEntity>() {

          @Override public void onSuccessResponse(String resultJson, JsonEntity jsonObject) {
            // Finishing the host activity as well ends the whole screen after a successful send,
            // not just the dialog.
            dismiss();
            getActivity().finish();
          }
        }, null)
            .setFeedback(feedback)
            .setFeedbackRating(rating)
            .setFindId(findEntity.findId)
            .execute(getActivity(), FeedbackDialogFragment.this);
      }
    });

    AppUtils.setEnterKeyAction(feedbackInput, submit, EditorInfo.IME_ACTION_SEND);
    return view;
  }

  @Override
  public void onResume() {
    // Get existing layout params for the window
    ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
    // Assign window properties to fill the parent
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    params.height = ViewGroup.LayoutParams.MATCH_PARENT;

    // getAttributes returns WindowManager.LayoutParams, so this cast back holds.
    getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
    // Call super onResume after sizing
    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    super.onResume();
  }
}
