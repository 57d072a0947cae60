/*
 * Uploads an image as a Base64-encoded request body over HttpURLConnection and hands the server's
 * reply to the shared success or error handling. A subclass supplies the bytes through
 * getFileStream, the address comes from getUrl, and the file type fixed in the constructor selects
 * the Content-Type. execute runs the whole exchange on an AsyncTask background thread, so the
 * listeners are called from that thread. CountingOutputStream is a stream wrapper that reports
 * bytes written and percent done to a FileUploadProgressListener.
 */
package connectivity.base;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import com.android.volley.Request;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import session.UserSession;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import utilities.AppUtils;
import utilities.Logger;

public abstract class BaseFileUploadRequest extends BaseServerRequest {
    private static final String TAG = "FileUploadRequest";

    /**
     * Passes every byte through to the wrapped stream and, when a listener is set, adds them to a
     * running total and reports it with a whole-number percentage of fileLength.
     */
    public static class CountingOutputStream extends FilterOutputStream {

        private final FileUploadProgressListener progListener;
        private long transferred;
        private long fileLength;

        public CountingOutputStream(final OutputStream out, long fileLength, final FileUploadProgressListener listener) {
            super(out);
            this.fileLength = fileLength;
            progListener = listener;
            transferred = 0;
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            if (progListener != null) {
                this.transferred += 1;
                // Long division truncates, e.g. 512 of 2048 bytes gives 25; a fileLength of 0
                // makes this throw ArithmeticException.
                int transPercentage = (int) ((this.transferred * 100) / fileLength);

                progListener.transferred(this.transferred, transPercentage);
            }
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            // The whole chunk is written before the listener hears of it and the count grows by
            // len, e.g. three writes of 1000 bytes into a 4000-byte file report 25, 50 and 75.
            out.write(b, off, len);

            if (progListener != null) {
                this.transferred += len;
                int transPercentage = (int) ((this.transferred * 100) / fileLength);

                progListener.transferred(this.transferred, transPercentage);
            }
        }

    }

    public interface FileUploadProgressListener {
        void transferred(long transferredBytes, int percentage);
    }

    protected Activity activity;

    protected FileUploadProgressListener fileUploadProgressListener;

    /**
     * These constants index fileMIMETypes, so GIF maps to image/gif, JPG to image/jpeg and PNG to
     * image/png.
     */
    public static final int FILE_TYPE_GIF = 0, FILE_TYPE_JPG = 1, FILE_TYPE_PNG = 2;

    public String[] fileMIMETypes = new String[] {"image/gif", "image/jpeg", "image/png"};

    /**
     * Any value outside 0 to 2 makes the Content-Type lookup in execute throw, which the catch
     * there turns into an error callback.
     */
    protected int fileType = -1;

    protected abstract ByteArrayOutputStream getFileStream();

    public BaseFileUploadRequest(Activity activity, int fileType, FileUploadProgressListener listener,
            ServerSuccessListener successListener, ServerErrorListener errorListener) {
        this.activity = activity;
        this.fileType = fileType;
        this.fileUploadProgressListener = listener;

        this.successListener = successListener;
        this.errorListener = errorListener;
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.POST;
    }

    @Override
    protected boolean requiresUserAccessToken() {
        return true;
    }

    @Override
    public void execute(final Context context, final Object identifier) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                try {
                    URL connectUrl = new URL(getUrl(""));
                    HttpURLConnection connection = (HttpURLConnection) connectUrl.openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", fileMIMETypes[fileType]);
                    connection.setRequestMethod(getRequestMethodString());
                    if (requiresClientAccessToken()) {
                        // When both token flags are true, the second setRequestProperty replaces
                        // this header, so the user token is the one sent.
                        connection.setRequestProperty("Authorization", "Bearer " + UserSession.getClientAccessToken());
                    }
                    if (requiresUserAccessToken()) {
                        connection.setRequestProperty("Authorization", "Bearer " + UserSession.getUserAccessToken());
                    }

                    // The file is sent Base64-encoded as the request body
                    OutputStream stream = connection.getOutputStream();
                    // Base64.DEFAULT breaks the encoded text into lines, so the body is not one
                    // unbroken string.
                    stream.write(Base64.encode(getFileStream().toByteArray(), Base64.DEFAULT));
                    stream.close();

                    Logger.debug(TAG, "Request Type: " + this.getClass().getSimpleName());

                    // getResponseCode sends the request and waits for the status; any code below
                    // 400 takes the success path.
                    int responseCode = connection.getResponseCode();
                    String responseMessage = connection.getResponseMessage();

                    if (responseCode < 400) {

                        BufferedReader rd = new BufferedReader(new InputStreamReader(
                                connection.getInputStream()));
                        String line;
                        StringBuffer stringBuffer = new StringBuffer();
                        // readLine drops line breaks, so the body is joined into one string with
                        // no separators before it is passed on.
                        while ((line = rd.readLine()) != null) {
                            stringBuffer.append(line);
                        }

                        rd.close();

                        Logger.debug(TAG, "Response Json: " + stringBuffer);
                        Logger.debug(TAG, stringBuffer.toString());

                        // Takes the next id from the shared counter so these log lines can be
                        // matched to this upload.
                        int requestId = requestCallIdCounter.getAndIncrement();

                        Logger.debug(TAG, "Request (" + requestId + ") Type:   " + this.getClass().getSimpleName());
                        Logger.debug(TAG, "Request (" + requestId + ") Method: " + getRequestMethodString());
                        Logger.debug(TAG, "Request (" + requestId + ") url:    " + connectUrl);
                        Logger.debug(TAG, "Request (" + requestId + ") Json:   " + stringBuffer.toString());

                        // The success handler is called here on the background thread, not the
                        // main thread.
                        handleSuccessResponse(successListener, stringBuffer.toString(), requestId, context, true);
                    } else {

                        InputStream errorStream = connection.getErrorStream();
                        String jsonString = "";

                        if (errorStream != null) {
                            // The \A delimiter matches only at the start of input, so the
                            // scanner's single token is the whole error body.
                            Scanner s = new Scanner(errorStream).useDelimiter("\\A");
                            jsonString = s.hasNext() ? s.next() : "";

                            Logger.debug(TAG, jsonString);
                        }

                        // With or without an error body; the error listener gets null, not the
                        // server's error text.
                        AppUtils.dismissProgressDialog();
                        errorListener.onErrorResponse(null);
                    }

                    Logger.debug(TAG, responseMessage);

                } catch (Exception e) {
                    // Any failure, including a bad file type, a connection error or an exception
                    // from getFileStream, ends here with the dialog dismissed and a null error.
                    AppUtils.dismissProgressDialog();
                    errorListener.onErrorResponse(null);

                    e.printStackTrace();
                }

                return null;
            }

        }.execute();

    }

}
