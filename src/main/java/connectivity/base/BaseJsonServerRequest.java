/*
 * Builds and queues a Volley string request whose body is the Gson JSON of a params object. The
 * constructors store the params, using an empty JsonRequestParams when given null, and add a JSON
 * Content-Type header pair. execute serializes the params and builds the URL from getUrl("") plus
 * the inherited nameValuePairs as query parameters. It logs the call under a numbered id and hands
 * the request to App's queue. Subclasses shape the URL by overriding getUrl and chaining to super.
 * Responses go to the inherited success and error handlers.
 */
package connectivity.base;

import android.content.Context;
import android.net.Uri;

import application.App;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import java.io.Serializable;
import java.util.Map;

import utilities.Logger;

public abstract class BaseJsonServerRequest extends BaseServerRequest implements Serializable {
    private static final String TAG = "JsonServerRequest";

    protected JsonRequestParams jsonRequestParams;

    /**
     * Passes null, so the params become an empty JsonRequestParams. No listeners are assigned
     * here; set them with setListeners before execute.
     */
    public BaseJsonServerRequest() {this(null);}

    public BaseJsonServerRequest(JsonRequestParams jsonRequestParams) {
        this.jsonRequestParams = jsonRequestParams == null ? new JsonRequestParams() : jsonRequestParams;
        addHeaderPair("Content-Type","Application/json");
    }

    /**
     * Repeats the params and header setup instead of chaining to the one-argument constructor, so
     * both must be changed together.
     */
    public BaseJsonServerRequest(JsonRequestParams jsonRequestParams, ServerSuccessListener successListener, ServerErrorListener errorListener) {
        this.jsonRequestParams = jsonRequestParams == null ? new JsonRequestParams() : jsonRequestParams;
        this.successListener = successListener;
        this.errorListener = errorListener;
        addHeaderPair("Content-Type", "Application/json");
    }

    public BaseJsonServerRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {this(null, successListener, errorListener);}

    /**
     * The context doubles as the queue tag.
     */
    public void execute(Context context) {
        execute(context, context);
    }

    @Override
    public void execute(final Context context, Object tag) {
        StringRequest request = null;
        try {
            // Gson serializes the runtime class of jsonRequestParams, so fields declared in
            // subclasses are included. An empty JsonRequestParams gives "{}".
            final String json = new Gson().toJson(jsonRequestParams);
            // getUrl is called with an empty suffix; each subclass override adds its own path
            // segments as the call passes up the chain.
            Uri.Builder builder = Uri.parse(getUrl("")).buildUpon();
            for (Map.Entry<String, String> entry : nameValuePairs.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            Uri uri = builder.build();
            final String url = uri.toString();
            // Each call takes a fresh id from the shared counter, so log lines and handler calls
            // for one request can be matched.
            final int id = requestCallIdCounter.getAndIncrement();
            final String requestName = this.getClass().getSimpleName();
            Logger.log(TAG, "Request (" + id + ") Type:   " + requestName);
            Logger.log(TAG, "Request (" + id + ") Method: " + getRequestMethodString());
            Logger.log(TAG, "Request (" + id + ") url:    " + url);
            Logger.log(TAG, "Request (" + id + ") Json:   " + json);

            /*******************  Responses *****************/

            request = new StringRequest(getRequestMethod(), url, new Response.Listener<String>() {
                @Override
                public void onResponse(String string) {
                    // The success handler receives the same id and context that were logged above.
                    handleSuccessResponse(successListener, string, id, context, true);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    handleErrorResponse(requestName, errorListener, error, id, context);
                }
            }) {

                /*******************  Body and headers *****************/
                @Override
                public byte[] getBody() {
                    // Returns the JSON captured before the request was built, so params changed
                    // after execute do not reach this request.
                    return json.toString().getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json";
                }

                @Override
                public Map<String, String> getHeaders() {
                    // Includes the Content-Type pair that the constructors added through
                    // addHeaderPair.
                    return getRequestHeaderPairs();
                }

                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
                    // Server time is synced from every network response before Volley's normal
                    // string parsing runs.
                    App.syncServerTime(networkResponse);
                    return super.parseNetworkResponse(networkResponse);
                }

            };

            // When retryRequestWhenLong returns false, Volley's default policy is replaced with a
            // 0 ms initial timeout, -1 retries and a backoff multiplier of 1.
            if (!retryRequestWhenLong())
                request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.f));
        } catch (Exception e) {
            // Exceptions are only printed; execution still reaches the queue call below.
            e.printStackTrace();
        }

        // A null tag falls back to the context.
        App.addToRequestQueue(request, tag == null ? context : tag);
    }


    /**
     * Replaces both listeners and returns this, so it can be chained before execute.
     */
    public BaseJsonServerRequest setListeners(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        this.successListener = successListener;
        this.errorListener = errorListener;
        return this;
    }

    /**
     * Empty base for request bodies; subclasses add the fields that Gson writes into the body.
     */
    public static class JsonRequestParams implements Serializable {
    }
}
