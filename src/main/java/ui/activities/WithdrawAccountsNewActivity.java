/*
 * Collects an email address for a new withdrawal account and submits it. submit trims the field's
 * text and, when the text is empty or fails email validation, shows an inline error and refocuses
 * the field. Otherwise it clears the error and sends a create request with type "paypal_email" for
 * the current user. On success a confirmation dialog appears and its button finishes the screen;
 * the accounts editing screen that opens this one reloads its list on return.
 */
package ui.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evlara.android.R;

import connectivity.UserWithdrawalsMethodsNewRequest;
import connectivity.listeners.ServerSuccessListener;

import session.UserSession;

import selleTia.requestReplyEntities.base.JsonEntity;

import ui.activities.base.BaseActivity;

import utilities.AppUtils;

public class WithdrawAccountsNewActivity extends BaseActivity {
    EditText emailField;

    private void submit(){
        TextView error=(TextView)findViewById(R.id.error);
        // Trimming first means an entry of only spaces counts as empty and gets the required-field
        // message.
        String email=emailField.getText().toString().trim();

        // Emptiness is checked before validity, so a blank field shows the required-field message
        // and not the invalid-email one.
        if(email.isEmpty()){
            error.setText(getString(R.string.fieldIsRequired));
            AppUtils.focusAndShowKeyboard(this, emailField);
        } else if(!AppUtils.isValidEmail(email)){
            error.setText(getString(R.string.errorMessageEmailNotValid));
            AppUtils.focusAndShowKeyboard(this, emailField);
        } else {
            // Clearing the message removes any error left over from an earlier attempt before the
            // request goes out.
            error.setText("");

            showLoading();

            new UserWithdrawalsMethodsNewRequest(activity, new ServerSuccessListener() {
                @Override
                public void onSuccessResponse(String resultJson, JsonEntity reply) {
                    hideLoading();
                    // finish runs only from the dialog button, so the user sees the confirmation
                    // before leaving the screen.
                    AppUtils.showOkDialogById(activity, R.string.new_withdrawal_account_created_title, R.string.new_withdrawal_account_created_msg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }
            }, null).setEmail(email).setType("paypal_email").setUserId(UserSession.getUserId()).execute(activity);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_withdraw_accounts_new;
    }

    @Override
    protected int getTitleResId() {
        return R.string.withdraw_accounts;
    }

    @Override
    protected boolean isHomeUpEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.trackScreen("withdraw/accounts/add/paypal");

        emailField=(EditText)findViewById(R.id.email);

        View submit = findViewById(R.id.btn_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        AppUtils.requestFocusDelayed(activity, emailField);
        // Pressing Done on the keyboard is tied to the submit view, so keyboard and button go
        // through the same validation.
        AppUtils.setEnterKeyAction(emailField, submit, EditorInfo.IME_ACTION_DONE);
    }
}
