/*
 * Runs the launch sequence behind a splash screen with a three-dot progress bar. After a short
 * delay it checks connectivity and asks the server for app status, and it stops when the built-in
 * version is below the server's minimum. It then makes sure UserSession holds an access token,
 * fetching one through a client authentication request if needed, and finally refreshes the stored
 * user. Each step starts the next only from its success callback, so the order status, token, user
 * is fixed. Every path ends by opening the login or main screen, sending the user to the store,
 * finishing, or showing an error.
 */
package ui.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import app.accounts.SessionHelper;

import application.App;

import com.evlara.android.R;

import connectivity.AppStatusRequest;
import connectivity.ClientAuthenticationRequest;
import connectivity.UserEntityRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;
import connectivity.other.ServerRequestError;

import customviews.DotsProgressBar;

import session.UserSession;

import selleTia.requestReplyEntities.AppStatusEntity;
import selleTia.requestReplyEntities.ClientAuthenticationEntity;
import selleTia.requestReplyEntities.UserEntity;
import selleTia.requestReplyEntities.base.JsonEntity;

import utilities.AppUtils;
import utilities.Logger;
import utilities.VersionNumber;

public class StartUpActivity extends AppCompatActivity {
    /**
     * Alias of this activity so the anonymous listeners below can pass it as a Context without
     * writing StartUpActivity.this.
     */
    StartUpActivity activity=this;

    /**
     * Entry point of the chain, called once from onCreate and again from the retry button, so each
     * retry repeats the connectivity check and may open a fresh dialog.
     */
    private void checkAppStatus(){
        if (!AppUtils.isNetworkAvailable(activity)) {
            AlertDialog dialog=AppUtils.showDialog(activity, getString(R.string.no_internet_title), getString(R.string.no_internet_msg), getString(R.string.try_again),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int which) {
                            checkAppStatus();
                        }
                    });

            // Backing out of the offline dialog closes the splash screen, since without a
            // connection nothing else can move the launch forward.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    StartUpActivity.this.finish();
                }
            });

            // Touches outside the dialog must not dismiss it, otherwise the splash would stay open
            // with no request pending and no retry button left.
            dialog.setCanceledOnTouchOutside(false);
        } else {
            // No error listener is given for the status request, so only its success path drives
            // the launch further.
            new AppStatusRequest(new ServerSuccessListener() {
                public void onSuccess(String resultJson,AppStatusEntity reply) {
                    // Continue only if the installed version meets the server's minimum version
                    if(new VersionNumber("1.9.1.291").isAtLeast(new VersionNumber(reply.getMinVersion("com.evlara.android")))) {

                        App.getInstance().setPopupInviteStarred(reply.popupInviteStarredInAndroid==1);

                        // Reached only when the version check passes; the rest of the sequence
                        // runs from here.
                        authenticate();
                    } else {
                        AppUtils.showConfirmDialog(activity,
                                getString(R.string.title_new_ver_available),
                                getString(R.string.msg_new_ver_available),
                                getString(R.string.update),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            // Opens the store listing through the market scheme;
                                            // when no app on the device handles that scheme the
                                            // call throws ActivityNotFoundException and the web
                                            // listing is opened instead.
                                            StartUpActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.evlara.android")));
                                        } catch (ActivityNotFoundException anfe) {
                                            StartUpActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.evlara.android")));
                                        }

                                        // The activity finishes after either store intent, and the
                                        // negative button below also finishes, so an install below
                                        // the minimum never goes past this dialog.
                                        StartUpActivity.this.finish();
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        StartUpActivity.this.finish();
                                    }
                                }).setCanceledOnTouchOutside(false);
                    }
                }

                @Override
                public void onSuccessResponse(String resultJson, JsonEntity reply) {
                    // The base listener hands back a generic JsonEntity; casting it routes the
                    // reply to the typed onSuccess above.
                    onSuccess(resultJson, (AppStatusEntity) reply);
                }
            },null).execute(activity,null);
        }
    }

    private void authenticate(){
        // A token already kept in UserSession is reused as is; only a null token triggers a client
        // authentication request.
        if(UserSession.getClientAccessToken()==null) {
            new ClientAuthenticationRequest(new ServerSuccessListener() {
                public void onSuccess(String resultJson, ClientAuthenticationEntity reply) {
                    // The token is stored before loadUser runs, so the user request that follows
                    // can use it.
                    UserSession.setClientAccessToken(reply.getAccessToken());
                    loadUser();
                }

                @Override
                public void onSuccessResponse(String resultJson, JsonEntity reply) {
                    onSuccess(resultJson, (ClientAuthenticationEntity) reply);
                }
            }, new ServerErrorListener() {
                @Override
                public void onErrorResponse(ServerRequestError error) {
                    // A network failure only shows a toast and leaves the splash open; any other
                    // failure goes to the shared server error display.
                    if(error.isNoInternetError()){
                        showNoInternet();
                    } else {
                        AppUtils.showServerError(activity,error);
                    }
                }
            }).execute(activity,null);
        } else {
            loadUser();
        }
    }

    private void loadUser(){
        // With no stored user there is nobody to refresh, so the login screen replaces the splash.
        if(AppUtils.isEmptyValue(UserSession.getCurrentUser())){
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            new UserEntityRequest(new ServerSuccessListener() {
                public void onSuccess(String resultJson, UserEntity response) {
                    // A null reply means the body could not be parsed; the dialog is shown and the
                    // activity stays on the splash with no further step.
                    if (response == null)
                        AppUtils.showDialog(activity, null, getString(R.string.error_problem_in_parsing_server_response), null, null);
                    else {
                        UserSession.setUser(response);

                        // NEW_TASK together with CLEAR_TASK drops the splash and anything under it
                        // from the back stack, so Back from the main screen leaves the app.
                        startActivity(new Intent(activity, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
                    }
                }

                @Override
                public void onSuccessResponse(String resultJson, JsonEntity reply) {
                    onSuccess(resultJson, (UserEntity) reply);
                }
            }, new ServerErrorListener() {
                @Override
                public void onErrorResponse(ServerRequestError error) {
                    if (error.isNoInternetError())
                        showNoInternet();
                    else {
                        // Any non-network failure while refreshing the user wipes the session
                        // before the login screen opens on a cleared back stack.
                        SessionHelper.clearSession(activity);
                        startActivity(new Intent(activity, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
                    }
                }
            }).setIncludeCounts(true).setUserId(UserSession.getUserId()).execute(activity,null);
        }
    }

    private void showNoInternet(){
        AppUtils.showShortToast("NO INTERNET!");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_up);
        // Portrait is locked here, before the delayed status check is posted.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AppUtils.trackScreen("loading");

        Logger.d(">>>>", "StartUp->onCreate");

        ((DotsProgressBar)(findViewById(R.id.dotsProgressBar))).setDotsCount(3);

        // The first check is posted on this thread's looper: at once in debug builds and after
        // 1000 ms otherwise, so in release the splash stays visible for at least a second.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                checkAppStatus();
            }
        }, App.isDebugBuild()?0:1000);
    }
}
