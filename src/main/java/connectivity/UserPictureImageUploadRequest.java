/*
 * Uploads a user's picture with PUT through ImageUploadRequest and maps the reply to FileObject.
 * The caller must set userId and api before execute, which checks both for null and otherwise
 * throws one of the two inner exceptions. getUrl builds the path from users, the incoming url, the
 * user id and the api suffix, then hands that whole string to the parent's getUrl.
 */
package connectivity;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Request;

import connectivity.base.BaseFileUploadRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import java.io.File;

import selleTia.requestReplyEntities.FileObject;

public class UserPictureImageUploadRequest
        extends ImageUploadRequest {

    private String userId;
    private String api;

    public UserPictureImageUploadRequest(Activity activity, File file, int previewImageSize,
                                         BaseFileUploadRequest.FileUploadProgressListener fileUploadProgressListener, ServerSuccessListener successListener,
                                         ServerErrorListener errorListener) {
        super(activity, file, previewImageSize, fileUploadProgressListener, successListener, errorListener);
    }

    @Override
    public void execute(Context context, Object requestId) {
        // Only null is rejected; an empty string passes both checks and goes into the URL as it
        // is.
        if (userId == null) {
            throw new UserIdNotSetException();
        }
        if (api == null) {
            throw new ApiNotSetException();
        }
        super.execute(context, requestId);
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.PUT;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return FileObject.class;
    }

    /**
     * The path is assembled here and passed down as one argument, so the parent sees only the
     * finished relative path.
     */
    @Override
    protected String getUrl(String url) {
        return super.getUrl("users" + withSuffix(url)
                + userId + withSuffixIfExists(api));
    }

    public UserPictureImageUploadRequest setApi(String api) {
        this.api = api;
        return this;
    }

    public UserPictureImageUploadRequest setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public class UserIdNotSetException extends RuntimeException {}

    public class ApiNotSetException extends RuntimeException {}
}
