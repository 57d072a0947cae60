/*
 * Runs the LinkedIn OAuth 2 authorization-code flow inside a WebView and hands the resulting
 * access token back to the calling activity. onCreate loads the authorization URL. The
 * WebViewClient intercepts every navigation: it loads ordinary URLs itself, and for the redirect
 * URI it checks the state value and the code parameter. A valid code is exchanged for a token by
 * LinkedInTokenTask, which sends a POST off the main thread. That task then sets RESULT_OK or
 * RESULT_CANCELED, with the token in the access_token_extra extra, and finishes. A state mismatch
 * or a missing code finishes without calling setResult, so the caller sees RESULT_CANCELED.
 */
package ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import application.App;

import com.evlara.android.R;

import java.io.IOException;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ui.activities.base.BaseActivity;

import utilities.Logger;

public class LinkedInOAuthActivity extends BaseActivity {
    private WebView webView;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_webview;
    }


    @Override
    protected int getTitleResId() {
        return R.string.toolbar_signIn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = ((WebView) findViewById(R.id.webView));
        webView.requestFocus(View.FOCUS_DOWN);
        webView.clearCache(true);
        webView.clearHistory();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // The indicator stays up until the first onPageFinished; LinkedInTokenTask shows it again
        // and hides it when the exchange completes.
        showLoading();

        webView.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();
            }

            // Returning true for every URL means the WebView never navigates on its own.
            // Non-redirect URLs are loaded explicitly with loadUrl, while the redirect URI is
            // never loaded, only parsed for its query parameters.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // We take the url and check if is the same as we set, then there is
                // a new token and we make the request for a new accessToken

                if (url.startsWith("http://oauth-redirect.example")) {
                    Logger.info("Authorize", "");

                    Uri uri = Uri.parse(url);


                    // Must equal the state value sent by buildAuthorizationUrl. A missing or
                    // different value finishes the activity, and any code parameter is ignored.
                    String state = uri.getQueryParameter("state");

                    // We check the state
                    if (state == null || !state.equals("E3ZYKC1T6H2yP4z")) {
                        Logger.warn("Authorize", "State token doesn't match");
                        finish();

                    } else {

                        // If the user doesn't allow authorization to our application
                        String authorizationToken = uri.getQueryParameter("code");
                        // With no code parameter the flow ends with the default cancelled result
                        // and no token request is made.
                        if (authorizationToken == null) {
                            Logger.info("Authorize", "The user doesn't allow authorization.");
                            finish();
                        } else {
                            Logger.info("Authorize", "Auth token received");
                            // Generate URL for requesting Access Token
                            String accessTokenUrl = buildAccessTokenUrl(authorizationToken);
                            // The exchange performs network I/O, so it runs in an AsyncTask, and
                            // the task's result decides how this activity finishes.
                            new LinkedInTokenTask().execute(accessTokenUrl);
                        }
                    }
                } else {
                    // Default behaviour
                    Logger.info("Authorize", "Redirecting to: " + url);
                    webView.loadUrl(url);
                }
                return true;
            }
        });
        // Redirect to the authorization url
        String authUrl = buildAuthorizationUrl();
        Logger.info("Authorize", "Loading Auth Url: " + authUrl);
        webView.loadUrl(authUrl);
    }

    /**
     * Puts every parameter in the query string of the token endpoint: the grant type, the received
     * code, the client id, the redirect URI and the client secret. OAuth 2 requires the redirect
     * URI here to match the one sent in buildAuthorizationUrl exactly.
     */
    private static String buildAccessTokenUrl(String authToken) {
        return App.getInstance().getString(R.string.linkedin_access_token_url) + "?grant_type=authorization_code&code=" + authToken
                + "&client_id=" + App.getInstance().getLinkedInApiKey()
                + "&redirect_uri=http://oauth-redirect.example&client_secret=" + App.getInstance().getLinkedInApiSecret();
    }

    /**
     * Requests a code response with three scopes joined by %20 (an encoded space). It also sends
     * the fixed state value that shouldOverrideUrlLoading checks, and the redirect URI that the
     * WebViewClient intercepts.
     */
    private static String buildAuthorizationUrl() {
        String authURLString = App.getInstance().getString(R.string.linkedin_authorization_url) + "?response_type=code&client_id="
                + App.getInstance().getLinkedInApiKey()
                + "&scope=r_basicprofile%20r_emailaddress%20w_share&state=E3ZYKC1T6H2yP4z&redirect_uri=http://oauth-redirect.example";
        Logger.info("authorization URL", "" + authURLString);
        return authURLString;
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, and requestAccessToken runs in the
     * background. accessToken is a field so that finishWithResult can return it whatever the
     * outcome, possibly as null.
     */
    private class LinkedInTokenTask extends AsyncTask<String, Void, Boolean> {
        String accessToken;

        @Override
        protected Boolean doInBackground(String... urls) {
            return requestAccessToken(urls);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            finishWithResult(result);
        }

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        /**
         * Only urls[0] is used, and a call with no URLs returns false. Success needs HTTP 200 plus
         * a JSON body with a positive expires_in and an access_token. For example, a 200 body with
         * expires_in 0 returns false even though accessToken may already be set, so the caller
         * receives RESULT_CANCELED with a token in the extra. I/O, parse and JSON failures are
         * logged and also return false.
         */
        protected Boolean requestAccessToken(String... urls) {
            if (urls.length > 0) {
                String url = urls[0];

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);

                try {
                    HttpResponse httpResponse = httpClient.execute(httpPost);


                    if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        String response = EntityUtils.toString(httpResponse.getEntity());

                        JSONObject jsonObject = new JSONObject(response);
                        int expiresIn = 0;
                        if (jsonObject.has("expires_in")) {
                            expiresIn = jsonObject.getInt("expires_in");
                        }
                        if (jsonObject.has("access_token")) {
                            accessToken = jsonObject.getString("access_token");

                        }
                        Logger.warn("Token", accessToken != null ? "received" : "missing");
                        if (expiresIn > 0 && accessToken != null) {
                            Logger.info("Authorize", "Access Token received. It will expires in " + expiresIn + " secs");

                            Calendar calendar = Calendar.getInstance();
                            calendar.add(Calendar.SECOND, expiresIn);
                            calendar.getTimeInMillis();

                            return true;
                        }
                    }


                } catch (IOException e) {
                    Logger.warn("Authorize", "Error Http response " + e.getLocalizedMessage());
                } catch (ParseException e) {
                    Logger.warn("Authorize", "Error Parsing Http response " + e.getLocalizedMessage());
                } catch (JSONException e) {
                    Logger.warn("Authorize", "Error Parsing Http response " + e.getLocalizedMessage());
                }
            }
            return false;
        }

        /**
         * Always attaches access_token_extra, which is null when no token was parsed; only the
         * result code tells the caller whether the exchange met the success conditions.
         */
        protected void finishWithResult(Boolean result) {
            hideLoading();

            Intent data = new Intent();
            data.putExtra("access_token_extra", accessToken);
            setResult(result ? RESULT_OK : RESULT_CANCELED, data);
            finish();
        }
    }
}
