package session;

import android.app.Activity;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Loads a picture from a URL into an ImageView through the Picasso instance App installs.
 */
public class ImageLoader {

    /**
     * scale is the fraction of the view's size the picture is decoded at (1.0 = the view's size);
     * a view not yet measured gets the picture at its own size. callback may be null.
     */
    public static void loadImage(Activity activity, String url, ImageView target, Callback callback, double scale) {
        RequestCreator request = Picasso.with(activity).load(url);
        int width = (int) (target.getWidth() * scale);
        int height = (int) (target.getHeight() * scale);
        if (width > 0 && height > 0) {
            request.resize(width, height).centerCrop();
        }
        request.into(target, callback);
    }
}
