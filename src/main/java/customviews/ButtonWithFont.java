/*
 * Button that can take its typeface from the customFont XML attribute through FontLoader and can
 * underline its text. Every constructor calls initAttributes, which reads the attribute only
 * outside the layout editor and only when attributes were supplied. As a result, a button created
 * in code keeps the default typeface.
 */
package customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.evlara.android.R;

import utilities.FontLoader;

public class ButtonWithFont extends Button {

    public ButtonWithFont(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ButtonWithFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ButtonWithFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (!isInEditMode() && attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ViewWithFont);
            int fontCode = a.getInteger(R.styleable.ViewWithFont_customFont, -1);
            // The default of -1 means the attribute is absent, and that case leaves the theme
            // typeface in place.
            if (fontCode > -1 && fontCode < 2131361809) {
                Typeface tf = FontLoader.getTypeface(context, fontCode);
                setTypeface(tf);
            }
            // The TypedArray is recycled once read, as the Android API requires.
            a.recycle();
        }
    }


    public ButtonWithFont underline() {
        // The underline flag is ORed in so the existing paint flags are kept; the button itself is
        // returned for chaining.
        setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        return this;
    }
}
