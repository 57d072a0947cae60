/*
 * Collects the one field a social sign-up still lacks, email or username, as named by the intent's
 * missing-field extra, then retries social authentication with it. showRequiredField shows the
 * matching input and prompt. The confirm button calls submit, which validates the field and sends
 * a SocialAuthenticationRequest with the provider name, user id and token. On success
 * SessionHelper signs the user in. If the email attempt reports a missing field, the screen
 * switches to the username input, and the next submit sends a username instead.
 */
package ui.activities;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evlara.android.R;

import connectivity.SocialAuthenticationRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;
import connectivity.other.ServerRequestError;

import java.util.regex.Pattern;

import app.accounts.SessionHelper;
import social.login.SocialProvider;

import selleTia.requestReplyEntities.SocialAuthenticationEntity;
import selleTia.requestReplyEntities.base.JsonEntity;

import ui.activities.base.BaseActivity;

import utilities.AppUtils;

public class SocialExtraDetailsActivity extends BaseActivity {

    private SocialProvider.UserInfo socialUser;
    /**
     * missingField holds "email" or "username". For any other value showRequiredField changes
     * nothing and submit sends nothing. accessToken comes from the intent and is handed to
     * SessionHelper.signIn, separate from the provider's own token.
     */
    private String missingField, accessToken;

    private TextInputLayout nameLayout, emailLayout;
    private TextView promptView;

    private EditText userNameInput;
    private EditText emailInput;

    private void showRequiredField() {
        if(missingField.equals("email")) {
            // emailInput is only looked up here, and userNameInput only in the other branch.
            // Validation and submit for a field therefore rely on that field's branch having run.
            emailInput = (EditText) findViewById(R.id.email);
            promptView.setText(R.string.emailPrompt);
            nameLayout.setVisibility(View.GONE);
            emailLayout.setVisibility(View.VISIBLE);

            AppUtils.trackScreen("signup/social/email");
        } else if(missingField.equals("username")) {
            userNameInput = (EditText) findViewById(R.id.userName);
            promptView.setText(R.string.usernamePrompt);
            nameLayout.setVisibility(View.VISIBLE);
            emailLayout.setVisibility(View.GONE);

            AppUtils.trackScreen("signup/social/username");
        }
    }

    private void submit() {
        ServerSuccessListener successListener = new ServerSuccessListener() {
            public void onAuthenticated(String resultJson, SocialAuthenticationEntity entity) {
                // Signs in with the server's user id, tokens and expiry, plus the access token
                // from the intent.
                SessionHelper.signIn(activity, entity.getUserId(), entity.getAccessToken(), entity.getExpiresIn(),
                        entity.getRefreshToken(), accessToken);
            }

            @Override
            public void onSuccessResponse(String resultJson, JsonEntity entity) {
                onAuthenticated(resultJson, (SocialAuthenticationEntity)entity);
            }
        };

        if(missingField.equals("email")) {
            if(validateEmail()) {
                new SocialAuthenticationRequest(activity, successListener, new ServerErrorListener() {
                    @Override
                    public void onErrorResponse(ServerRequestError serverRequestError) {
                        // Taken-name errors are shown to the user. Missing-field reasons switch
                        // the screen to the username input, so the next submit sends a username.
                        // Any other error is shown as is.
                        switch (serverRequestError.getServerRequestErrorJson().getReason()) {
                            case "usernameAlreadyTaken":
                            case "emailAlreadyTaken":
                                AppUtils.showServerError(activity, serverRequestError);
                                break;
                            case "usernameMissing":
                            case "emailMissing":
                            case "missingRequiredField":
                            case "missingRequiredParameter":
                                missingField = "username";
                                showRequiredField();
                                break;
                            default:
                                AppUtils.showServerError(activity, serverRequestError);
                                break;
                        }
                    }
                })
                        .setNetworkName(socialUser.provider)
                        .setNetworkUserId(socialUser.userId)
                        .setNetworkAccessToken(socialUser.accessToken)
                        .setEmail(emailInput.getText().toString().trim())
                        .setMarketingSource("app_android")
                        .execute(this, null);
            }
        } else if(missingField.equals("username")) {
            if(validateUsername()) {
                new SocialAuthenticationRequest(activity, successListener, new ServerErrorListener() {
                    @Override
                    public void onErrorResponse(ServerRequestError serverRequestError) {
                        // On the username path every server error is shown as is.
                        AppUtils.showServerError(activity, serverRequestError);
                    }
                })
                        .setNetworkName(socialUser.provider)
                        .setNetworkUserId(socialUser.userId)
                        .setNetworkAccessToken(socialUser.accessToken)
                        .setUsername(userNameInput.getText().toString().trim())
                        .setMarketingSource("app_android")
                        .execute(this, null);
            }
        }
    }

    /**
     * Checks the trimmed email. Empty or invalid input sets an error on the layout and focuses the
     * field with the keyboard shown; valid input hides the error area by disabling it.
     */
    private boolean validateEmail() {
        String email = emailInput.getText().toString().trim();

        if (email.isEmpty()) {
            emailLayout.setError(getString(R.string.fieldIsRequired));

            AppUtils.focusAndShowKeyboard(this, emailInput);

            return false;
        } else if (!AppUtils.isValidEmail(email)) {
            emailLayout.setError(getString(R.string.errorMessageEmailNotValid));

            AppUtils.focusAndShowKeyboard(this, emailInput);

            return false;
        } else {
            emailLayout.setErrorEnabled(false);

            return true;
        }
    }

    private boolean validateUsername() {
        if (AppUtils.isEmptyValue(userNameInput)) {
            nameLayout.setError(getString(R.string.fieldIsRequired));

            AppUtils.focusAndShowKeyboard(this, userNameInput);

            return false;
        } else if (!Pattern.compile("[a-zA-Z0-9_]{3,15}").matcher(userNameInput.getText().toString().trim()).matches()) {
            nameLayout.setError(getString(R.string.errorMessageBadName));

            AppUtils.focusAndShowKeyboard(this, userNameInput);

            return false;
        } else {
            nameLayout.setErrorEnabled(false);

            return true;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_social_extra_details;
    }

    @Override
    protected int getTitleResId() {
        return R.string.toolbar_createUser;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        socialUser = (SocialProvider.UserInfo) getIntent().getSerializableExtra("social_user_extra");
        missingField = getIntent().getStringExtra("extra_missing_field");
        accessToken = getIntent().getStringExtra("access_token_extra");

        nameLayout = (TextInputLayout) findViewById(R.id.inputLayoutName);
        emailLayout = (TextInputLayout) findViewById(R.id.inputLayoutEmail);
        promptView = (TextView) findViewById(R.id.extraDataPrompt);

        // Runs after the layouts and prompt view are found, since showRequiredField changes them.
        showRequiredField();

        findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }
}
