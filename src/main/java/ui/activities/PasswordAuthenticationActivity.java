/*
 * Signs a user in with a username or email plus a password, and can request a password reset for
 * the entered username. onCreate finds the views, wires the sign-in button and the forgot-password
 * link, and routes the password field's Done key to the sign-in button. Each action validates its
 * fields first, and only then shows loading and sends its request. When sign-in succeeds, the
 * returned user id, access token, expiry and refresh token go to SessionHelper.signIn. When a
 * reset succeeds, MessageActivity opens with a title and message.
 */
package ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evlara.android.R;

import connectivity.PasswordAuthenticationRequest;
import connectivity.UserResetPasswordRequest;
import connectivity.listeners.ServerSuccessListener;

import app.accounts.SessionHelper;

import selleTia.requestReplyEntities.PasswordAuthenticationEntity;
import selleTia.requestReplyEntities.base.JsonEntity;

import ui.activities.base.BaseActivity;

import utilities.AppUtils;

public class PasswordAuthenticationActivity extends BaseActivity {

    private TextInputLayout usernameLayout;
    private TextInputLayout passwordLayout;
    private EditText usernameField;
    private EditText passwordField;
    private Button signInButton;
    TextView forgotPasswordLink;

    @Override
    protected int getLayoutResId() { return R.layout.activity_password_authentication; }

    @Override
    protected int getTitleResId() { return R.string.toolbar_signIn; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.trackScreen("login");

        //extract views
        usernameLayout = (TextInputLayout) findViewById(R.id.inputLayoutName);
        passwordLayout = (TextInputLayout) findViewById(R.id.inputLayoutPassword);
        usernameField = (EditText) findViewById(R.id.usernameOrEmail);
        passwordField = (EditText) findViewById(R.id.password);
        signInButton = (Button) findViewById(R.id.btnSignIn);

        //button click handlers
        signInButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                attemptSignIn();
            }
        });

        forgotPasswordLink = (TextView) findViewById(R.id.forgotPassword);
        forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                requestPasswordReset();
            }
        });

        AppUtils.setEnterKeyAction(passwordField, signInButton, EditorInfo.IME_ACTION_DONE);
    }

    /** Shows an error and focuses the username field if it is empty; returns false if validation has failed */
    private boolean validateUsername(boolean emailMode) {
        boolean ok = true;
        if (AppUtils.isEmptyValue(usernameField)) {
            // emailMode is true only from requestPasswordReset, which selects the reset-specific
            // required-field message instead of the generic one.
            usernameLayout.setError(getString(emailMode ? R.string.fieldIsRequired_forgot_password : R.string.fieldIsRequired));
            AppUtils.focusAndShowKeyboard(this, usernameField);
            ok = false;
        } else {
            // Turning the error off clears a message left by an earlier failed attempt once the
            // field has a value.
            usernameLayout.setErrorEnabled(false);
        }
        return ok;
    }

    /** Shows an error and focuses the password field if it is empty; returns false if validation has failed */
    private boolean validatePassword() {
        boolean ok = true;
        if (AppUtils.isEmptyValue(passwordField)) {
            passwordLayout.setError(getString(R.string.fieldIsRequired));
            AppUtils.focusAndShowKeyboard(this, passwordField);
            ok = false;
        } else {
            // Clears a stale password error once the field is filled.
            passwordLayout.setErrorEnabled(false);
        }
        return ok;
    }

    private void attemptSignIn() {

        // && short-circuits, so with an empty username validatePassword is not run: only the
        // username error shows, and focus stays on that field.
        if (validateUsername(false) && validatePassword()) {
            showLoading();
            // Both values are trimmed before sending, so leading or trailing spaces are dropped
            // from the password as well as the username.
            new PasswordAuthenticationRequest(activity, new ServerSuccessListener<PasswordAuthenticationEntity>() {
                @Override
                public void onSuccessResponse(String resultJson, PasswordAuthenticationEntity response) {

                    //finish sign-in process
                    SessionHelper.signIn(activity, response.getUserId(), response.getAccessToken(), response.getExpiresIn(), response.getRefreshToken(), null);
                }
            }, null).setUsername(usernameField.getText().toString().trim()).setPassword(passwordField.getText().toString().trim()).execute(this, null);
        }
    }

    private void requestPasswordReset() {

        // Only the username is checked here, because the reset request sends only the username.
        if (validateUsername(true)) {
            showLoading();
            new UserResetPasswordRequest(activity, new ServerSuccessListener<PasswordAuthenticationEntity>() {
                @Override
                public void onSuccessResponse(String resultJson, PasswordAuthenticationEntity response) {
                    // The success callback opens MessageActivity with the title and message extras
                    // first, then hides loading and tracks the forgot_password screen.
                    Intent switchIntent = new Intent(activity, MessageActivity.class);
                    switchIntent.putExtra("title", getString(R.string.forgot_password_title));
                    switchIntent.putExtra("message", getString(R.string.forgot_password_message));
                    startActivity(switchIntent);
                    hideLoading();
                    AppUtils.trackScreen("forgot_password");
                }
            }, null).setUsername(usernameField.getText().toString().trim()).execute(this, null);
        }
    }
}
