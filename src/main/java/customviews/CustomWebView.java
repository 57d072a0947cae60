/*
 * WebView that reports itself as a text editor and requests focus on touch down or up before
 * passing the event to WebView's normal handling.
 */
package customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CustomWebView extends WebView {
    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Returning true tells the input method framework that this view accepts text, so a soft
        // keyboard can be shown for it.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                // Focus is requested only when missing, and the event still goes on to the
                // superclass.
                if (!hasFocus()) {
                    requestFocus();
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
