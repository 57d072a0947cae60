package utilities;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * General purpose callback: each caller overrides only the methods it is called back on; the
 * others do nothing.
 */
public class PlaceCallback {

    public PlaceCallback() {
    }

    // A task finished
    public void onComplete() {
    }

    // A task finished with a value (a token, a search id; "" on failure)
    public void onResult(String value) {
    }

    // An image load for url finished; bitmap is null when it failed
    public void onResult(String url, Bitmap bitmap) {
    }

    // A place was saved; null when saving failed
    public void onPlaceResult(Object place) {
    }

    // A list finished loading
    public void onLoaded(ArrayList list) {
    }

    // A menu item was chosen
    public void run() {
    }
}
