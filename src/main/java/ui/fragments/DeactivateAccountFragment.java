/*
 * Runs the account deactivation screen: the user picks a reason from a list, enters a password
 * and, when the reason is "other", types a message. Submitting sends a deactivation request, and
 * the user is signed out once they dismiss the confirmation dialog. A separate link sends a
 * password reset request for the current session's username. The view fields are looked up in
 * onCreateView, so deactivate() and resetPassword() can only run after the view exists.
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
import android.widget.TextView;

import com.evlara.android.R;

import app.accounts.SessionHelper;
import connectivity.DeactivateRequest;
import connectivity.UserResetPasswordRequest;
import connectivity.listeners.ServerSuccessListener;

import customviews.SelectFromListView;

import selleTia.requestReplyEntities.PasswordAuthenticationEntity;
import selleTia.requestReplyEntities.base.JsonEntity;

import session.UserSession;
import ui.fragments2.CategoryFragment;
import ui.fragments.interfaces.ItemSelectionListener;
import utilities.AppUtils;

public class DeactivateAccountFragment extends CategoryFragment {
    SelectFromListView     reasonSelector;

    EditText passwordInput;
    EditText   messageInput;
    TextView messageTitle;
    Button          submitButton;
    TextView forgotPasswordView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        AppUtils.trackScreen("deactivate");

        // Tapping the value or the arrow opens the same selection list (id 2) through the host
        // activity, so the activity must implement ItemSelectionListener or the cast throws
        // ClassCastException.
        reasonSelector = (SelectFromListView) rootView.findViewById(R.id.searchTypeSelector);
        reasonSelector.setOnClickListener(new SelectFromListView.SelectionListener() {
            @Override
            public void onValueClicked() {
                AppUtils.hideKeyboard(getActivity());
                ((ItemSelectionListener)getActivity()).onSubListRequested(2, null);
            }

            @Override
            public void onArrowClicked() {
                AppUtils.hideKeyboard(getActivity());
                ((ItemSelectionListener)getActivity()).onSubListRequested(2, null);
            }
        });

        passwordInput=(EditText)rootView.findViewById(R.id.password);
        messageInput =(EditText)rootView.findViewById(R.id.message);
        messageTitle =(TextView)rootView.findViewById(R.id.message_title);

        submitButton = (Button)rootView.findViewById(R.id.submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deactivate();
            }
        });

        forgotPasswordView = (TextView)rootView.findViewById(R.id.forgot_password);
        forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetPassword();
            }
        });

        // The send key on the password keyboard acts on submitButton, so pressing it goes through
        // the same validation as a tap on submit.
        AppUtils.setEnterKeyAction(passwordInput, submitButton, EditorInfo.IME_ACTION_SEND);
        return rootView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_deactivate_account;
    }

    private void deactivate() {
        // A reason counts as chosen only when the shown value differs exactly from the placeholder
        // text the selector shows before any choice.
        boolean isListValueSelected = !(reasonSelector.getValue().equals(getString(R.string.choose_from_list)));
        // The selector value is coloured as an error only when no reason was chosen, and returns
        // to its normal colour otherwise.
        AppUtils.setErrorColor(!isListValueSelected, reasonSelector.valueView, R.color.deepEggplant);

        // valid gathers the failed checks without returning early, so every field with a problem
        // shows its error on a single tap.
        boolean valid=isListValueSelected;

        if(AppUtils.isEmptyValue(passwordInput)) {
            valid=false;
            // An empty password turns its hint red and changes the hint text to ask for the
            // password.
            passwordInput.setHintTextColor(Color.RED);
            passwordInput.setHint(R.string.enter_your_password);
        }

        // The selected value is lowercased before the test, while the resource text is used as it
        // is, so only a lowercase match counts as "other".
        boolean useOtherReason = reasonSelector.getValue().toLowerCase().contains(getString(R.string.other));
        // A message is required only for the "other" reason, and any other reason passes with an
        // empty message box.
        boolean failedOtherReason = useOtherReason && AppUtils.isEmptyValue(messageInput);
        if(failedOtherReason) {
            messageInput.setHintTextColor(Color.RED);
            messageInput.setHint(R.string.enter_message);
        }
        else {
            // Without this reset, a red hint left by an earlier failed attempt would stay red
            // after the reason is changed.
            messageInput.setHintTextColor(getColorValue(R.color.lightGrey));
        }

        // The request is sent only when a reason is chosen, the password is filled in and, for
        // "other", a message is given.
        if(!valid || failedOtherReason)
            return;

        showWaitDialog();

        // The error listener is null, so only a successful reply gives feedback: an OK dialog
        // whose button signs the user out.
        new DeactivateRequest(getActivity(),new ServerSuccessListener(){
            @Override
            public void onSuccessResponse(String resultJson, JsonEntity result) {
                AppUtils.showOkDialogById(getActivity(), R.string.deactivated_title, R.string.deactivated_msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SessionHelper.signOut(getActivity(), true);
                    }
                });
            }
        },null)
                .setReason(useOtherReason ? messageInput.getText().toString() : reasonSelector.getValue())
                .setPassword(passwordInput.getText().toString().trim())
                .setUserId(UserSession.getUserId())
                .execute(getActivity(), null);
    }

    /**
     * Needs no input on this screen, because the reset request goes out for the username held in
     * UserSession.
     */
    private void resetPassword() {
        showWaitDialog();
        new UserResetPasswordRequest(getActivity(),new ServerSuccessListener(){
            // Called only from onSuccessResponse below, and it shows a fixed confirmation dialog
            // with no action on dismissal.
            public void onPasswordReset(String resultJson, PasswordAuthenticationEntity passAuthResult){
                AppUtils.showOkDialogById(getActivity(), R.string.forgot_password_title, R.string.forgot_password_message, null);
            }

            @Override
            public void onSuccessResponse(String resultJson, JsonEntity result) {
                // Casts the generic reply to PasswordAuthenticationEntity, so a reply of another
                // type throws ClassCastException here.
                onPasswordReset(resultJson, (PasswordAuthenticationEntity) result);
            }
        },null).setUsername(UserSession.getUsername())
                .execute(getActivity(), null);
    }
}
