/*
 * Application-wide hub: it builds a shared Volley request queue on demand, tracks the foreground
 * activity through lifecycle callbacks, and holds process-wide static state such as the server
 * clock offset and the unread badge count. Static helpers reach instance state through the
 * singleton set in onCreate, so they work only after the Application has been created. Purchase
 * listeners chain a finances refresh, a confirmation dialog and an optional draft submission. File
 * uploads run in parallel and share one counter that decides when to close the progress dialog and
 * finish the activity.
 */
package application;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.evlara.android.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import connectivity.SearchExpressSubmitDraftRequest;
import connectivity.SearchOrFindAttachmentImageUploadRequest;
import connectivity.UserFinancesRequest;
import connectivity.base.BaseFileUploadRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;
import connectivity.other.ServerRequestError;

import session.UserSession;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import selleTia.requestReplyEntities.UserFinancesEntity;
import selleTia.requestReplyEntities.base.JsonEntity;

import ui.activities.CreditsActivity;
import ui.activities.MainActivity;
import ui.activities.base.SingleFragmentActivity;

import utilities.AppUtils;
import utilities.Logger;
import utilities.StartupUtils;

public class App extends Application {

    public static final String TAG = App.class.getSimpleName();

    /**
     * Assigned in onCreate; getInstance and every static helper that goes through it see null
     * before then.
     */
    private static App sInstance;
    /**
     * Milliseconds to add to the device clock to get server time; it stays 0 until syncServerTime
     * parses a server header.
     */
    private static long serverTimeOffset = 0;
    /**
     * Shared count behind the badge; increment and reset push the new value to MainActivity, but
     * setBadgeCount does not.
     */
    private static int badgeCount = 0;

    private RequestQueue requestQueue;
    private RequestQueue pendingRequestQueue;

    /**
     * Updated by the lifecycle callbacks registered in onCreate; null whenever no activity is
     * between resume and pause.
     */
    private Activity currentActivity;
    private boolean popupInviteStarred = false;
    private Tracker tracker;

    public static synchronized App getInstance() {
        return sInstance;
    }


    /**
     * The activity must be a SingleFragmentActivity, because the dialog's click handler casts it
     * unconditionally. On success the user's finances are fetched and stored in UserSession before
     * the dialog appears, so the dialog only shows once that second request succeeds; both inner
     * requests pass a null error listener.
     */
    public static ServerSuccessListener createPurchaseSuccessListener(final Activity activity) {
        return new ServerSuccessListener<JsonEntity>() {
            @Override
            public void onSuccessResponse(String resultJson, JsonEntity result) {
                new UserFinancesRequest(new ServerSuccessListener<UserFinancesEntity>() {
                    @Override
                    public void onSuccessResponse(String resultJson, UserFinancesEntity result) {
                        UserSession.setUserFinances(result);
                        AppUtils.showOkDialogById(activity, 0, R.string.credits_purchaseSucceeded, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((SingleFragmentActivity) activity).resetToFirstFragment();
                                // Only CreditsActivity carries a draft search id; when it is
                                // non-empty, the purchased credits are used at once to submit that
                                // draft.
                                if (activity instanceof CreditsActivity) {
                                    String draftSearchId = ((CreditsActivity) activity).getDraftSearchId();
                                    if (!AppUtils.isEmptyValue(draftSearchId)) {
                                        //submit draft
                                        AppUtils.showProgressDialogById(activity, R.string.search_fetching);
                                        new SearchExpressSubmitDraftRequest(activity, new ServerSuccessListener<JsonEntity>() {
                                            @Override
                                            public void onSuccessResponse(String resultJson, JsonEntity result) {
                                                AppUtils.dismissProgressDialog();
                                                AppUtils.showShortToast(activity.getString(R.string.your_search_submitted));
                                            }
                                        }, null)
                                                .setSearchId(draftSearchId)
                                                .execute(activity, null);
                                    }
                                }
                            }
                        });
                    }
                }, null).setUserId(UserSession.getUserId())
                        .execute(activity, null);
            }
        };
    }

    /**
     * Starts one upload request per file without waiting between them, so they run concurrently
     * under a single progress dialog.
     */
    public static void uploadFiles(final Activity activity, boolean isSearch, String resourceId, ArrayList<File> files) {
        AppUtils.trackScreen("files/sending");
        AppUtils.showProgressDialogById(activity, R.string.uploading_files);
        // A one-element array so the anonymous listeners can increment a shared counter. Success
        // and failure both count, so the dialog closes and the activity finishes once every file
        // has answered. For example, with 3 files where one fails, the third response of any kind
        // brings the count to 3 and triggers the finish.
        final int[] doneFiles = {0};
        for (int i = 0; i < files.size(); i++) {
            new SearchOrFindAttachmentImageUploadRequest(activity, isSearch ? "searches" : "finds", resourceId, files.get(i), 1, new BaseFileUploadRequest.FileUploadProgressListener() {
                @Override
                public void transferred(long transferredSize, int progress) {
                    Logger.debug("Upload", "progress = " + progress);
                }
            }, new ServerSuccessListener<JsonEntity>() {
                @Override
                public void onSuccessResponse(String resultJson, JsonEntity result) {
                    if (++doneFiles[0] == files.size()) {
                        AppUtils.dismissProgressDialog();
                        activity.finish();
                    }
                }
            }, new ServerErrorListener() {
                @Override
                public void onErrorResponse(ServerRequestError e) {
                    if (++doneFiles[0] == files.size()) {
                        AppUtils.dismissProgressDialog();
                        activity.finish();
                    }
                }
            }).execute(activity, null);
        }
    }

    /**
     * Reads the server's time header in the device's default time zone. For example, if the header
     * says 12:00:05 and the device clock reads 12:00:00, the offset becomes +5000 ms. If the
     * header is absent or unparsable, the exception is swallowed and the previous offset is kept.
     */
    public static void syncServerTime(NetworkResponse networkResponse) {
        String serverTime = networkResponse.headers.get("X-Server-Datetime");
        SimpleDateFormat writtenFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date serverDate;
        try {
            serverDate = writtenFormat.parse(serverTime);
            serverTimeOffset = serverDate.getTime() - System.currentTimeMillis();
        } catch (Exception e) {

        }
    }

    /**
     * The tag is what cancelPendingRequests later matches with equals, so callers should pass the
     * same object or an equal one to cancel.
     */
    public static <T> void addToRequestQueue(Request<T> request, Object tag) {
        request.setTag(tag);
        // The queue is created on first use, and the url argument does not choose between queues.
        getInstance().getRequestQueue(request.getUrl()).add(request);
    }

    /**
     * Each queue is checked for null first, so cancelling before any request was queued does
     * nothing.
     */
    public static void cancelPendingRequests(Object tag) {
        if (getInstance().requestQueue != null) {
            getInstance().requestQueue.cancelAll(createTagFilter(tag));
        }
        if (getInstance().pendingRequestQueue != null) {
            getInstance().pendingRequestQueue.cancelAll(createTagFilter(tag));
        }
    }

    public static int getBadgeCount() {
        return badgeCount;
    }

    public static ServerErrorListener createPurchaseErrorListener(final Activity activity) {
        return new ServerErrorListener() {
            @Override
            public void onErrorResponse(ServerRequestError e) {
                AppUtils.showOkDialogById(activity, 0, R.string.credits_purchaseFailed, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((SingleFragmentActivity) activity).resetToFirstFragment();
                    }
                });
            }
        };
    }

    /**
     * A request matches only when its tag is non-null and equal to the given tag; untagged
     * requests are never cancelled. Every tagged request inspected is logged, whether it matches
     * or not.
     */
    private static RequestQueue.RequestFilter createTagFilter(final Object tag) {
        return new RequestQueue.RequestFilter() {

            @Override
            public boolean apply(Request<?> request) {
                if (request.getTag() != null) {
                    Logger.debug(">>>>", "Pending request of: " + request.getTag().toString() + " " + request.getUrl());
                    if (request.getTag().equals(tag)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /**
     * Returns null for zero so callers can hide the badge; otherwise the count as text, e.g. 3
     * gives "3".
     */
    public static String getBadgeText() {
        if (badgeCount == 0) {
            return null;
        } else {
            return "" + badgeCount;
        }
    }

    /**
     * MainActivity is refreshed only if its instance exists; otherwise the new count is picked up
     * whenever the badge is next read.
     */
    public static void incrementBadge() {
        badgeCount++;
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().updateBadge();
        }
    }

    public static void setBadgeCount(int count) {
        badgeCount = count;
    }

    public static void resetBadge() {
        badgeCount = 0;
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().updateBadge();
        }
    }

    /**
     * For callers that want failures ignored silently while still passing a non-null listener.
     */
    public static ServerErrorListener createEmptyErrorListener() {
        return new ServerErrorListener() {
            @Override
            public void onErrorResponse(ServerRequestError e) {
                //do nothing
            }
        };
    }

    public static long getServerTimeOffset() {
        return serverTimeOffset;
    }

    public static boolean isDebugBuild() {
        return "release".equals("debug");
    }

    /**
     * Lazily created with the application context so the queue does not hold on to any activity.
     */
    public RequestQueue getRequestQueue(String url) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public void setPopupInviteStarred(boolean popupInviteStarred) {
        this.popupInviteStarred = popupInviteStarred;
    }

    /**
     * Compares exact classes, so a subclass of activityClass in the foreground does not count as a
     * match.
     */
    public boolean isCurrentActivity(Class activityClass) {
        return currentActivity != null && currentActivity.getClass().equals(activityClass);
    }

    /**
     * Synchronized so that concurrent first calls create only one tracker.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(R.xml.global_tracker);
            tracker.setAppVersion("com.example.android 1.9.1.291");
        }
        return tracker;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Joins the server URL resource with a version segment. For example, a server_url of S and an
     * api_version_nb of 3 give S/v3/, so endpoint paths appended to it need no leading slash.
     */
    public String getApiBaseUrl() {
        String server_url = getApplicationContext().getString(R.string.server_url);
        String apiVersion = "/v" + getApplicationContext().getString(R.string.api_version_nb) + "/";
        return server_url + apiVersion;
    }

    public String getClientId() {
        return getApplicationContext().getString(R.string.client_id);
    }

    public String getClientSecret() {
        return getApplicationContext().getString(R.string.client_secret);
    }

    public String getLinkedInApiKey() {
        return getApplicationContext().getString(R.string.linkedIn_api_key);
    }

    public String getLinkedInApiSecret() {
        return getApplicationContext().getString(R.string.linkedIn_api_secret);
    }

    @Override
    public void onCreate() {
        Logger.info(">>>>", "App->onCreate");
        super.onCreate();
        // Set right after super.onCreate, before the startup work below, so that code calling
        // getInstance during startup gets this instance.
        sInstance = this;
        if (App.isDebugBuild()) {
            CustomActivityOnCrash.install(this);
            CaocConfig.Builder.create().restartActivity(MainActivity.class).trackActivities(true).apply();
            CustomActivityOnCrash.getConfig().setShowErrorDetails(App.isDebugBuild());
        }

        Picasso.Builder builder = new Picasso.Builder(this);
        // Integer.MAX_VALUE is passed as the size of the disk cache; the memory cache takes
        // Picasso's default share of the heap, so it evicts old bitmaps.
        builder.downloader(new OkHttpDownloader(this, Integer.MAX_VALUE));
        builder.memoryCache(new LruCache(this));
        Picasso picasso = builder.build();
        picasso.setIndicatorsEnabled(false);
        picasso.setLoggingEnabled(false);
        // Installs the configured instance as the global Picasso singleton. This has to happen
        // before any code asks Picasso for its default instance, or the configuration is ignored.
        Picasso.setSingletonInstance(picasso);
        StartupUtils.init();
        // this is to get currently opened activity in any activity
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Resume marks the foreground activity.
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Pause clears it, so during a transition there is a short window where
                // getCurrentActivity returns null before the next activity resumes.
                currentActivity = null;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }
        });
    }

    /**
     * Plain in-memory flag; it is not persisted, so it resets to false whenever the process
     * restarts.
     */
    public boolean isPopupInviteStarred() {
        return popupInviteStarred;
    }
}
