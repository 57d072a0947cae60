/*
 * Shows the sign-in screen with Facebook, Google, LinkedIn and email options, plus a link for
 * users who already have an account. onCreate colours each button and wires all of them to one
 * shared click listener. For the social buttons that listener creates a SocialProvider, stores it
 * in signInProvider and calls signInWithProfile; the other two buttons open CreateUserActivity or
 * PasswordAuthenticationActivity. onActivityResult forwards results to the stored provider. Each
 * resume checks connectivity and reports app activation to Facebook's AppEventsLogger, which is
 * paired with deactivation on pause. Signing-key hashes are written to the debug log at startup.
 */
package ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import application.App;

import com.evlara.android.R;
import com.facebook.appevents.AppEventsLogger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import social.login.FacebookProvider;
import social.login.GoogleProvider;
import social.login.LinkedInProvider;
import social.login.SocialProvider;

import ui.activities.base.BaseActivity;

import utilities.AppUtils;
import utilities.Logger;

public class LoginActivity extends BaseActivity {

    private SocialProvider signInProvider;
    private ImageView headerImage;

    /**
     * Writes each byte as two lowercase hex digits, prefixing every entry with the separator and
     * then cutting the leading separator with substring; for example, bytes 0x0A, 0xFF with ":"
     * give "0a:ff". An empty array with a non-empty separator makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public static String toHexString(byte[] byteArray, String separator) {
        StringBuilder sb = new StringBuilder();
        for (byte b : byteArray) {
            sb.append(separator + String.format("%02x", b));
        }
        return sb.toString().substring(separator.length());
    }

    /**
     * The view's background must be a GradientDrawable. Its fill is set to colorRes, and the view
     * is attached to the shared buttonClickListener.
     */
    private void styleLoginButton(int resId, int colorRes) {
        View buttonLogIn = findViewById(resId);
        GradientDrawable drawable = (GradientDrawable) buttonLogIn.getBackground();
        drawable.setColor(getResources().getColor(colorRes));
        attachClickListener(buttonLogIn);
    }

    private void attachClickListener(View button) {
        button.setOnClickListener(buttonClickListener);
    }

    /**
     * When offline, shows a dialog whose try-again button calls this method again, so the dialog
     * keeps returning until the network check passes. When online it does nothing, and it runs on
     * every onResume.
     */
    void ensureInternetConnection(){
        if (!AppUtils.isNetworkAvailable(activity)){
            AppUtils.showDialog(this, getString(R.string.no_internet_title), getString(R.string.no_internet_msg), getString(R.string.try_again),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ensureInternetConnection();
                        }
                    });
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }


    @Override
    protected int getTitleResId() {
        return R.string.toolbar_signIn;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No provider until a sign-in button is tapped, nor after the activity was recreated.
        if (signInProvider != null)
            signInProvider.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.trackScreen("signin");

        headerImage = (ImageView) findViewById(R.id.headerImage);

        logKeyHashes();

        styleLoginButton(R.id.loginUsingFacebook, R.color.login_facebook);
        styleLoginButton(R.id.loginUsingGoogle, R.color.login_google);
        styleLoginButton(R.id.loginUsingLinkedIn, R.color.login_linkedIn);
        styleLoginButton(R.id.loginUsingEmail, R.color.login_email);
        attachClickListener(findViewById(R.id.alreadyHaveAccount));

    }

    /**
     * For each signing certificate of the app's package, logs the SHA-1 digest ("SHA" is the
     * standard alias) three ways: colon-separated hex, Base64 with line wrapping, and Base64
     * without wrapping. A failed package lookup or a missing algorithm is swallowed, and nothing
     * is logged.
     */
    private void logKeyHashes() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.evlara.android",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {

                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // digest() resets the digest, so the hash is computed once and reused
                byte[] digest = md.digest();
                Logger.debug("HexHash:", toHexString(digest,":"));
                Logger.debug("KeyHash:", Base64.encodeToString(digest, Base64.DEFAULT));
                Logger.debug("hash", Base64.encodeToString(digest, Base64.NO_WRAP));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Balances the activateApp call in onResume, so Facebook app events see a matching
        // deactivation for every activation.
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ensureInternetConnection();
        AppEventsLogger.activateApp(this);
    }

    /**
     * One listener serves all five views and dispatches on the view id; taps from any other id do
     * nothing.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.loginUsingFacebook: {
                    // Each social tap replaces signInProvider, so onActivityResult forwards to the
                    // provider whose button was tapped most recently.
                    signInProvider = new FacebookProvider(LoginActivity.this);
                    signInProvider.signInWithProfile(LoginActivity.this,headerImage,false);
                    AppUtils.trackScreen("signin/facebook");
                    break;
                }
                case R.id.loginUsingGoogle: {
                    signInProvider = new GoogleProvider(LoginActivity.this,true);
                    // The last signInWithProfile argument is true only when the app's
                    // isPopupInviteStarred flag is set, and the tracked screen name records which
                    // variant ran.
                    if (App.getInstance().isPopupInviteStarred()) {
                        signInProvider.signInWithProfile(LoginActivity.this, headerImage, true);
                        AppUtils.trackScreen("signin/googleplus/invite_friends");
                    } else {
                        signInProvider.signInWithProfile(LoginActivity.this, headerImage, false);
                        AppUtils.trackScreen("signin/googleplus");
                    }
                    break;
                }
                case R.id.loginUsingLinkedIn: {
                    signInProvider = new LinkedInProvider(LoginActivity.this);
                    signInProvider.signInWithProfile(LoginActivity.this,headerImage,false);
                    AppUtils.trackScreen("signin/linkedin");
                    break;
                }
                case R.id.loginUsingEmail: {
                    Intent intent = new Intent(activity, CreateUserActivity.class);
                    startActivity(intent);
                    break;
                }
                case R.id.alreadyHaveAccount: {
                    Intent intent = new Intent(activity, PasswordAuthenticationActivity.class);
                    startActivity(intent);
                    break;
                }
            }
        }
    };
}
