/*
 * A TextView that reads ViewWithFont attributes from layout XML and either sets HTML text or
 * applies a custom font from FontLoader; views built in code and the layout preview skip this.
 */
package customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evlara.android.R;

import utilities.FontLoader;

public class TextViewWithFont extends TextView {
    public TextViewWithFont(Context context) {
        super(context);
        init(context, null);
    }
    public TextViewWithFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context , attrs);
    }
    public TextViewWithFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context , attrs);
    }
    private void init(Context context, AttributeSet attrs) {
        if (attrs == null || isInEditMode())
            return;
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ViewWithFont);
        try {
            // In HTML mode fontText is parsed as HTML and the font code is ignored, so no
            // custom typeface is applied.
            if (a.getBoolean(R.styleable.ViewWithFont_isHtml, false)) {
                String text = a.getString(R.styleable.ViewWithFont_fontText);
                if (text != null)
                    this.setText(Html.fromHtml(text));
            } else {
                final int typefaceCustomCode = a.getInteger(R.styleable.ViewWithFont_customFont, -1);
                // -1 when customFont is missing; only codes from 0 up to below the fixed bound
                // reach FontLoader.
                if (typefaceCustomCode > -1 && typefaceCustomCode < 2131361809)
                    this.setTypeface(FontLoader.getTypeface(context , typefaceCustomCode));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Recycled on every path, including after an exception.
            a.recycle();
        }
    }
}
