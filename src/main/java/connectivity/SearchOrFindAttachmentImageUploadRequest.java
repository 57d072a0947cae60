/*
 * Uploads an image file as an attachment of a search or a find, passing the file, rotation,
 * progress listener and result listeners to ImageUploadRequest. The caller names both the base
 * path and the item id, so the same class serves searches and finds. getUrl assembles the path
 * from those two strings before the base class builds the full URL.
 */
package connectivity;

import android.app.Activity;

import connectivity.base.BaseFileUploadRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import java.io.File;

/**
 * To upload an attachment from a finds or searches
 */
public class SearchOrFindAttachmentImageUploadRequest extends ImageUploadRequest {

    /**
     * Stored as given; the caller supplies it as a string, and it goes into the URL as is.
     */
    private String searchOrFindId;
    private String baseUrl;

    public SearchOrFindAttachmentImageUploadRequest(final Activity activity,
                                                    final String baseUrl,
                                                    final String searchOrFindId,
                                                    final File file, final int imageDegrees,
                                                    final BaseFileUploadRequest.FileUploadProgressListener fileUploadProgressListener,
                                                    final ServerSuccessListener serverSuccessListener,
                                                    final ServerErrorListener serverErrorListener) {
        super(activity,
                file, imageDegrees,
                fileUploadProgressListener,
                serverSuccessListener, serverErrorListener);
        // Both fields are assigned after super returns, so they hold their values only once
        // construction is done.
        this.searchOrFindId = searchOrFindId;
        this.baseUrl = baseUrl;
    }

    @Override
    public String getUrl(String params) {
        // The params argument is ignored. For example, a baseUrl of "searches" and an id of "7"
        // produce super.getUrl("searches" + withSuffix("7") + withSuffix("attachments")).
        return super.getUrl(baseUrl + withSuffix(searchOrFindId) + withSuffix("attachments"));
    }
}
