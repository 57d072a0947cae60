/*
 * Signs a new user up with a username, an e-mail address and a password. Submitting validates all
 * three fields (every bad field shows its error at once), sends a CreateUserRequest and, when the
 * account exists, signs in with the same username and password as the password login does.
 */
package ui.activities;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.evlara.android.R;

import connectivity.CreateUserRequest;
import connectivity.PasswordAuthenticationRequest;
import connectivity.listeners.ServerSuccessListener;

import java.util.regex.Pattern;

import app.accounts.SessionHelper;

import selleTia.requestReplyEntities.CreateUserEntity;
import selleTia.requestReplyEntities.PasswordAuthenticationEntity;

import ui.activities.base.BaseActivity;

import utilities.AppUtils;

public class CreateUserActivity extends BaseActivity {

    private TextInputLayout usernameLayout;
    private TextInputLayout emailLayout;
    private TextInputLayout passwordLayout;
    private EditText usernameField;
    private EditText emailField;
    private EditText passwordField;
    private Button signUpButton;

    @Override
    protected int getLayoutResId() { return R.layout.activity_create_user; }

    @Override
    protected int getTitleResId() { return R.string.toolbar_createUser; }

    @Override
    protected boolean isHomeUpEnabled() { return true; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.trackScreen("signup/email");

        usernameLayout = (TextInputLayout) findViewById(R.id.inputLayoutName);
        emailLayout = (TextInputLayout) findViewById(R.id.inputLayoutEmail);
        passwordLayout = (TextInputLayout) findViewById(R.id.inputLayoutPassword);
        usernameField = (EditText) findViewById(R.id.userName);
        emailField = (EditText) findViewById(R.id.email);
        passwordField = (EditText) findViewById(R.id.password);
        signUpButton = (Button) findViewById(R.id.btnSignIn);

        signUpButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                attemptSignUp();
            }
        });

        AppUtils.setEnterKeyAction(passwordField, signUpButton, EditorInfo.IME_ACTION_DONE);
    }

    private boolean validateUsername() {
        if (AppUtils.isEmptyValue(usernameField)) {
            usernameLayout.setError(getString(R.string.fieldIsRequired));
        } else if (!Pattern.compile("[a-zA-Z0-9_]{3,15}").matcher(usernameField.getText().toString().trim()).matches()) {
            usernameLayout.setError(getString(R.string.errorMessageBadName));
        } else {
            usernameLayout.setErrorEnabled(false);
            return true;
        }
        AppUtils.focusAndShowKeyboard(this, usernameField);
        return false;
    }

    private boolean validateEmail() {
        String email = emailField.getText().toString().trim();
        if (email.isEmpty()) {
            emailLayout.setError(getString(R.string.fieldIsRequired));
        } else if (!AppUtils.isValidEmail(email)) {
            emailLayout.setError(getString(R.string.errorMessageEmailNotValid));
        } else {
            emailLayout.setErrorEnabled(false);
            return true;
        }
        AppUtils.focusAndShowKeyboard(this, emailField);
        return false;
    }

    /** 8 to 32 letters and digits, with at least one of each. */
    private boolean validatePassword() {
        if (AppUtils.isEmptyValue(passwordField)) {
            passwordLayout.setError(getString(R.string.fieldIsRequired));
        } else if (!Pattern.compile("^((?=.*\\d)(?=.*[a-zA-Z])[a-zA-Z0-9]{8,32})$").matcher(passwordField.getText().toString().trim()).matches()) {
            passwordLayout.setError(getString(R.string.errorMessageBadPassword));
        } else {
            passwordLayout.setErrorEnabled(false);
            return true;
        }
        AppUtils.focusAndShowKeyboard(this, passwordField);
        return false;
    }

    private void attemptSignUp() {
        // The non-short-circuit & runs every check, so each bad field shows its error.
        if (validateUsername() & validateEmail() & validatePassword()) {
            final String username = usernameField.getText().toString().trim();
            final String password = passwordField.getText().toString().trim();
            showLoading();
            new CreateUserRequest(activity, new ServerSuccessListener<CreateUserEntity>() {
                @Override
                public void onSuccessResponse(String resultJson, CreateUserEntity response) {
                    signIn(username, password);
                }
            }, null).setUsername(username).setEmail(emailField.getText().toString().trim()).setPassword(password)
                    .setMarketingSource("app_android").execute(this, null);
        }
    }

    private void signIn(String username, String password) {
        new PasswordAuthenticationRequest(activity, new ServerSuccessListener<PasswordAuthenticationEntity>() {
            @Override
            public void onSuccessResponse(String resultJson, PasswordAuthenticationEntity response) {
                SessionHelper.signIn(activity, response.getUserId(), response.getAccessToken(), response.getExpiresIn(), response.getRefreshToken(), null);
            }
        }, null).setUsername(username).setPassword(password).execute(this, null);
    }
}
