/*
 * Uploads an image file by decoding it from disk into a Bitmap and re-encoding it as JPEG at
 * quality 100 into an in-memory stream. The progress part size and progress listener go straight
 * to the base upload class, and the reply is parsed into FileObject.
 */
package connectivity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import connectivity.base.BaseFileUploadRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import java.io.ByteArrayOutputStream;
import java.io.File;

import selleTia.requestReplyEntities.FileObject;

public class ImageUploadRequest extends BaseFileUploadRequest {
    private File file;

    public ImageUploadRequest(Activity activity, File file, int progressPartSize, FileUploadProgressListener progressListener, ServerSuccessListener resultListener, ServerErrorListener errorListener) {
        super(activity, progressPartSize, progressListener, resultListener, errorListener);
        this.file = file;
    }

    @Override
    protected ByteArrayOutputStream getFileStream() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        // Re-encoding makes the uploaded bytes JPEG whatever the file's format was. The whole
        // image is held in memory twice, once as a bitmap and once as bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        return bos;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return FileObject.class;
    }
}
