/*
 * Turns a Volley failure into a message for the user. A 503 response gives the maintenance-mode
 * string. Otherwise the body's "error" object is parsed with Gson, and a string resource is looked
 * up by key from most to least specific: type, reason and location; then type and reason; then
 * exception plus reason. Failing those, the server's own message is used, then a debug-only dump
 * or a generic unknown-error string. Any parse failure gives the empty-server-error string.
 * Getters expose the message, the raw body, the parsed error and the original VolleyError.
 */
package connectivity.other;

import application.App;

import com.android.volley.VolleyError;
import com.evlara.android.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import connectivity.GsonBuilderAdapters.GsonBooleanTypeAdapter;

import java.net.HttpURLConnection;

import selleTia.ServerRequestErrorJson;

import utilities.Logger;
import utilities.AppUtils;

public class ServerRequestError {
    private static final String TAG = "ServerRequestError";
    private VolleyError volleyError;

    private String errorDescription;
    private ServerRequestErrorJson serverRequestErrorJson;

    /**
     * All work happens in the constructor; the tag only appears in the debug-build fallback text.
     */
    public ServerRequestError(String tag, VolleyError volleyError) {
        this.volleyError = volleyError;
        if (volleyError.networkResponse.statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
            errorDescription = AppUtils.getAppString(R.string.error_maintenance_mode);

        } else {
            Logger.log(TAG, new String(volleyError.networkResponse.data));

            // Both the boxed and the primitive boolean type get GsonBooleanTypeAdapter, so every
            // boolean field of the error JSON is read through it.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Boolean.class, new GsonBooleanTypeAdapter())
                    .registerTypeAdapter(boolean.class, new GsonBooleanTypeAdapter())
                    .create();

            try {
                JsonObject root = gson.fromJson(new String(volleyError.networkResponse.data), JsonObject.class);
                serverRequestErrorJson = gson.fromJson(root.get("error"), ServerRequestErrorJson.class);

                String errorKeyByXPath = null;
                // Lowercasing lets the key match resource names; e.g. type Validation and reason
                // Missing give server_error__validation__missing.
                String errorKeyByTypeAndReason = ("server_error__" + serverRequestErrorJson.getType()
                        + "__" + serverRequestErrorJson.getReason()).toLowerCase();

                if (!AppUtils.isEmptyValue(serverRequestErrorJson.getLocation())) {
                    // The location becomes a third segment, e.g. location Email turns the key
                    // above into server_error__validation__missing__email.
                    errorKeyByXPath = errorKeyByTypeAndReason + ("__" + serverRequestErrorJson.getLocation())
                            .toLowerCase();
                    Logger.log(TAG, "Error ID: " + errorKeyByXPath);
                } else {
                    Logger.log(TAG, "Error ID: " + errorKeyByTypeAndReason);
                }

                // try findString by errorKeyByXPath with failed type, reason and location
                if (errorKeyByXPath != null) {
                    // A resource id of 0 is treated as no matching string. Returning early skips
                    // the debug location suffix and the final log, which is why the message is
                    // logged here.
                    int finalErrorResourceID = AppUtils.getStringResourceId(errorKeyByXPath);
                    if (finalErrorResourceID != 0) {
                        errorDescription = AppUtils.getAppString(finalErrorResourceID);
                        Logger.log(TAG, "Display Server Error Message: " + errorDescription);
                        return;
                    }
                }
                // else try findString by errorKeyByTypeAndReason with failed type and reason
                if (AppUtils.isEmptyValue(errorDescription)) {
                    int resourceID = AppUtils.getStringResourceId(errorKeyByTypeAndReason);
                    if (resourceID != 0) {
                        errorDescription = AppUtils.getAppString(resourceID);
                    } else { // else try findString by exception reason
                        // The last lookup drops the type; e.g. reason Missing gives
                        // server_error__exception__missing.
                        String errorKey = ("server_error__exception__" + serverRequestErrorJson.getReason()).toLowerCase();
                        int resourceID1 = AppUtils.getStringResourceId(errorKey);
                        if (resourceID1 != 0) {
                            errorDescription = AppUtils.getAppString(resourceID1);
                        }
                    }
                }

                // else get Message from serverRequestErrorJson
                if (AppUtils.isEmptyValue(errorDescription)) {
                    // The server's own message is the next fallback, and the raw response body is
                    // used only in debug builds.
                    errorDescription = serverRequestErrorJson.getMessage();
                    if (AppUtils.isEmptyValue(errorDescription)) {
                        if (App.isDebugBuild()) {
                            errorDescription = new String(volleyError.networkResponse.data);
                        }
                    }
                }

                // if a location was found, append it for debugging
                if (errorKeyByXPath != null) {
                    if (App.isDebugBuild()) {
                        errorDescription += " in '" + serverRequestErrorJson.getLocation() + "'";
                    }
                }

                // if no message, set default or debug
                if (AppUtils.isEmptyValue(errorDescription)) {
                    if (App.isDebugBuild()) {
                        errorDescription = "Error in " + tag + "\n" + "Type: " + serverRequestErrorJson.getType()
                                + "\nReason: " + serverRequestErrorJson.getReason();

                    } else {
                        errorDescription = AppUtils.getAppString(R.string.unknown_error);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                errorDescription = AppUtils.getAppString(R.string.server_error__empty);
            }
        }

        Logger.log(TAG, "Display Server Error Message: " + errorDescription);
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public String getErrorString() {
        // Empty when there was no network response; otherwise the body decoded with the platform
        // default charset.
        return volleyError.networkResponse == null ? "" : new String(volleyError.networkResponse.data);
    }

    public ServerRequestErrorJson getServerRequestErrorJson() {
        return serverRequestErrorJson;
    }

    public VolleyError getVolleyError() {
        return volleyError;
    }

    /**
     * Decided purely by text equality with the server_error__failed string, so it is true only
     * when the chosen message matches that text exactly.
     */
    public boolean isNoInternetError() {
        return errorDescription.equals(AppUtils.getAppString(R.string.server_error__failed));
    }
}
