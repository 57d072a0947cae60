/*
 * Base for the social login providers, with two flows built on the subclass hooks. login shows a
 * wait dialog, runs signIn and passes the token to a PlaceCallback, or dismisses the dialog on
 * failure. signInWithProfile runs signIn, then fetchUserInfo, then sends the network name, user id
 * and token to the server through SocialAuthenticationRequest. A successful reply starts a session
 * through SessionHelper; a missing username or email opens SocialExtraDetailsActivity so the user
 * can supply it. Subclasses must receive activity results through onActivityResult. The Activity
 * and LoginCallback fields are transient, so they are dropped when a provider is serialized.
 */
package social.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evlara.android.R;
import com.google.gson.annotations.SerializedName;

import connectivity.SocialAuthenticationRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;
import connectivity.other.ServerRequestError;

import java.io.Serializable;

import selleTia.ServerRequestErrorJson;
import selleTia.requestReplyEntities.SocialAuthenticationEntity;
import selleTia.requestReplyEntities.base.JsonEntity;

import app.accounts.SessionHelper;

import ui.activities.SocialExtraDetailsActivity;

import utilities.AppUtils;
import utilities.PlaceCallback;

public abstract class SocialProvider implements Serializable {

    protected transient Activity activity;
    private UserInfo userInfo;
    protected transient LoginCallback callback;

    /**
     * initSdk runs before the subclass constructor body, so an override cannot rely on the
     * subclass's own fields being set yet.
     */
    public SocialProvider(Activity activity) {
        this.activity = activity;
        initSdk(activity);
    }

    public abstract boolean initSdk(Activity activity);

    public abstract String getProviderName();

    public abstract UserInfo fetchUserInfo(Activity activity, ImageView imageView, UserInfoCallback callback);

    protected abstract void signIn(Activity activity, LoginCallback loginCallback);

    /**
     * The dialog is posted to the UI thread because signIn may report from a background thread. On
     * success the dialog is left open and placeCallback takes over; when placeCallback is null the
     * token is ignored.
     */
    public final void login(final Activity activity, final PlaceCallback placeCallback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.showWaitDialog(activity);
            }
        });

        signIn(activity, new LoginCallback() {
            @Override
            public void onResult(boolean success, final String token) {
                if (!success) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.dismissProgressDialog();
                        }
                    });
                } else {
                    if (placeCallback != null) {
                        placeCallback.onResult(token);
                    }
                }

            }
        });

    }

    public abstract boolean onActivityResult(int requestCode, int responseCode, Intent data);

    /**
     * includeToken only decides whether the provider token goes to SessionHelper.signIn and into
     * the extra-details intent. The token is always sent to the server and stored in
     * info.accessToken.
     */
    public final boolean signInWithProfile(final Activity activity, ImageView imageView, final boolean includeToken) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.showProgressDialogById(activity, R.string.pleaseWaitSigningIn);
            }
        });
        signIn(activity, new LoginCallback() {
            @Override
            public void onResult(boolean success, final String token) {
                if (!success) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.dismissProgressDialog();
                        }
                    });
                }

                else {
                    // Stores fetchUserInfo's return value, which Facebook and LinkedIn give as
                    // null and Google gives as the profile from an earlier fetch. The current
                    // profile is the info passed to the callback.
                    userInfo = fetchUserInfo(activity, imageView, new UserInfoCallback() {
                        @Override
                        public void onUserInfo(final UserInfo info) {
                            new SocialAuthenticationRequest(activity, new ServerSuccessListener<SocialAuthenticationEntity>() {
                                @Override
                                public void onSuccessResponse(String resultJson, SocialAuthenticationEntity requestReplyEntity) {
                                    SessionHelper.signIn(activity, requestReplyEntity.getUserId(), requestReplyEntity.getAccessToken(),
                                            requestReplyEntity.getExpiresIn(), requestReplyEntity.getRefreshToken(),
                                            includeToken ? token : null);
                                }
                            }, new ServerErrorListener() {
                                @Override
                                public void onErrorResponse(ServerRequestError error) {
                                    // Only the first error entry is read, and its reason chooses
                                    // between the extra-details screen and a general error.
                                    ServerRequestErrorJson.ServerRequestErrorDetails requestErrorDetails = error.getServerRequestErrorJson().getErrors().get(0);
                                    if (requestErrorDetails.getReason().equals("usernameMissing") || requestErrorDetails.getReason().equals("emailMissing")) {
                                        info.provider = getProviderName();
                                        info.accessToken = token;
                                        Intent intent = new Intent(activity, SocialExtraDetailsActivity.class);
                                        // UserInfo travels as a Serializable extra. Its avatar is
                                        // transient, so the bitmap is not sent.
                                        intent.putExtra("social_user_extra", info);
                                        intent.putExtra("extra_missing_field", requestErrorDetails.getLocation());
                                        if (includeToken) {
                                            intent.putExtra("access_token_extra", token);
                                        }
                                        activity.startActivity(intent);
                                    } else {
                                        AppUtils.showServerError(activity, error);
                                    }
                                    // Dismissed on both error branches. On success the dialog is
                                    // not closed here.
                                    AppUtils.dismissProgressDialog();
                                }
                            }).setNetworkName(getProviderName())
                                    .setNetworkUserId(info.userId)
                                    .setNetworkAccessToken(token)
                                    .setMarketingSource("app_android")
                                    .execute(activity, null);
                        }
                    });
                }
            }
        });
        return false;

    }

    public interface LoginCallback {
        void onResult(boolean success, String token);
    }

    public interface UserInfoCallback {
        void onUserInfo(UserInfo userInfo);
    }

    /**
     * Filled by Gson from provider JSON, where "id" maps to userId, or built by hand. The
     * transient avatar is skipped by both Java serialization and Gson. accessToken and provider
     * are set only on the missing-field path in signInWithProfile.
     */
    public static class UserInfo implements Serializable {
        public String name;
        public String email;
        public transient Bitmap avatar;
        @SerializedName("id")
        public String userId;
        public String accessToken;
        public String provider;

        public UserInfo(String name, String email, String userId, Bitmap avatar) {
            this.name = name;
            this.email = email;
            this.userId = userId;
            this.avatar = avatar;

        }
    }


}
