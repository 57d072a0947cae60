/*
 * Lets a signed-in user change their password or request a reset. Submitting validates all three
 * fields, checks that the new password matches its confirmation and differs from the old one, then
 * sends the trimmed old and new passwords with the session user id. The activity closes once the
 * user acknowledges the success dialog. The forgot-password link sends a reset request for the
 * session username and keeps the screen open.
 */
package ui.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evlara.android.R;

import connectivity.ChangePasswordRequest;
import connectivity.UserResetPasswordRequest;
import connectivity.listeners.ServerSuccessListener;

import session.UserSession;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import selleTia.requestReplyEntities.PasswordAuthenticationEntity;
import selleTia.requestReplyEntities.base.JsonEntity;

import ui.activities.base.BaseActivity;

import utilities.AppUtils;

public class ChangePasswordActivity extends BaseActivity {

    TextInputLayout oldPasswordLayout;
    TextInputLayout newPasswordLayout;
    TextInputLayout confirmPasswordLayout;

    EditText oldPassword;
    EditText newPassword;
    EditText confirmPassword;
    Button submitButton;
    TextView forgotPasswordView;

    private boolean validatePassword(EditText input, TextInputLayout inputLayout) {
        // Empty input fails first with a required-field error. Otherwise the trimmed text must be
        // 8 to 32 ASCII letters and digits only, with at least one digit and one letter:
        // "abc12345" passes, "abcdefgh" fails for lack of a digit, and "abc_1234" fails on the
        // underscore. A failure focuses the field and opens the keyboard; a pass turns the
        // layout's error off.
        if (AppUtils.isEmptyValue(input)) {
            inputLayout.setError(getString(R.string.fieldIsRequired) + "\n");
            AppUtils.focusAndShowKeyboard(this, input);
            return false;
        }

        Pattern p = Pattern.compile("^((?=.*\\d)(?=.*[a-zA-Z])[a-zA-Z0-9]{8,32})$");
        Matcher m = p.matcher(input.getText().toString().trim());

        if (!m.matches()) {
            inputLayout.setError(getString(R.string.errorMessageBadPassword) + "\n");
            AppUtils.focusAndShowKeyboard(this, input);
            return false;
        }
        inputLayout.setErrorEnabled(false);
        return true;
    }

    private void submitChange() {
        // All three checks run before their results are combined with the non-short-circuit &, so
        // every bad field shows its error at once. Since each failure grabs focus, the last
        // failing field ends up focused.
        boolean oldPasswordOk = validatePassword(oldPassword, oldPasswordLayout);
        boolean newPasswordOk = validatePassword(newPassword, newPasswordLayout);
        boolean confirmPasswordOk = validatePassword(confirmPassword, confirmPasswordLayout);

        if (oldPasswordOk & newPasswordOk & confirmPasswordOk) {
            // Both extra checks compare trimmed text, the same form that was validated and is
            // sent.
            if (!newPassword.getText().toString().trim().equals(confirmPassword.getText().toString().trim())) {
                confirmPasswordLayout.setError(getString(R.string.confirmPasswordWrong));
                AppUtils.focusAndShowKeyboard(this, confirmPassword);
                return;
            }

            // Runs only after the confirmation matched, so reusing the old password reports its
            // error on the new-password field.
            if (newPassword.getText().toString().trim().equals(oldPassword.getText().toString().trim())) {
                newPasswordLayout.setError(getString(R.string.oldPasswordIsSameAsNew));
                AppUtils.focusAndShowKeyboard(this, newPassword);
                return;
            }

            showLoading();
            // The request carries trimmed values and the id from UserSession; OK on the success
            // dialog closes the activity.
            new ChangePasswordRequest(activity, new ServerSuccessListener<JsonEntity>() {
                @Override
                public void onSuccessResponse(String resultJson, JsonEntity entity) {
                    AppUtils.showOkDialogById(activity, R.string.app_name, R.string.password_changed,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                }
            }, null)
                    .setOldPassword(oldPassword.getText().toString().trim())
                    .setNewPassword(newPassword.getText().toString().trim())
                    .setUserId(UserSession.getUserId())
                    .execute(this, null);
        }
    }

    private void requestPasswordReset() {
        // Uses the username from UserSession, so it needs no input from this screen. Success shows
        // an informational dialog and leaves the activity open.
        showLoading();
        new UserResetPasswordRequest(activity, new ServerSuccessListener<PasswordAuthenticationEntity>() {
            @Override
            public void onSuccessResponse(String resultJson, PasswordAuthenticationEntity entity) {
                AppUtils.showOkDialogById(activity, R.string.forgot_password_title,
                        R.string.forgot_password_message, null);
            }
        }, null)
                .setUsername(UserSession.getUsername())
                .execute(this, null);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected int getTitleResId() {
        return R.string.settings_account_change_password;
    }

    @Override
    protected boolean isHomeUpEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.trackScreen("change_password");

        oldPasswordLayout = (TextInputLayout) findViewById(R.id.old_password_layout);
        newPasswordLayout = (TextInputLayout) findViewById(R.id.new_password_layout);
        confirmPasswordLayout = (TextInputLayout) findViewById(R.id.confirm_new_password_layout);
        oldPassword = (EditText) findViewById(R.id.old_password);
        newPassword = (EditText) findViewById(R.id.new_password);
        confirmPassword = (EditText) findViewById(R.id.confirm_new_password);
        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitChange();
            }
        });

        forgotPasswordView = (TextView) findViewById(R.id.forgot_password);
        forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPasswordReset();
            }
        });

        // Focuses the old-password field after a delay, and ties the confirm field's Done key to
        // the submit button.
        AppUtils.requestFocusDelayed(this, oldPassword);
        AppUtils.setEnterKeyAction(confirmPassword, submitButton, EditorInfo.IME_ACTION_DONE);
    }
}
