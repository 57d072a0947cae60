/*
 * An EditText whose layout XML can cap its line count and pick a custom font. When maxLinesCount
 * is above zero, a text watcher records the cursor before each edit. After the edit it either
 * keeps the new text as the last one that fitted, or puts back that text and the recorded cursor.
 * The font code comes from the ViewWithFont attributes and is passed to FontLoader.
 */
package customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.evlara.android.R;

import utilities.FontLoader;

public class MaxLinesEditText extends EditText {
    /**
     * Cursor position recorded in beforeTextChanged, so a reverted edit puts the cursor back where
     * it was before typing.
     */
    int selectionStart = 0;
    String lastValidText = "";

    public MaxLinesEditText(Context context) {
        super(context);
        init(context, null);
    }
    public MaxLinesEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    public MaxLinesEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    private void init(Context context, AttributeSet attrs) {
        // Views built in code, or shown in the layout preview, get neither a line limit nor a
        // custom font.
        if (isInEditMode() || attrs == null)
            return;
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MaxLinesEditText);
        // Zero, the default when the attribute is missing, means no limit and no watcher is added.
        final int maxLines = a.getInteger(R.styleable.MaxLinesEditText_maxLinesCount, 0);
        if (maxLines > 0) {
            super.setMaxLines(maxLines);
            lastValidText = getText().toString();
            // Reverts any edit that would push the text past the line limit
            this.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    // Detached while it works, so its own setText call does not fire
                    // afterTextChanged again and recurse; it is attached again at the end.
                    removeTextChangedListener(this);
                    if (getLineCount() > maxLines) {
                        // Restores the last text that fitted; the first over-limit edit reverts to
                        // the text the layout gave.
                        setText(lastValidText);
                        setSelection(selectionStart);
                    } else
                        lastValidText = getText().toString();
                    addTextChangedListener(this);
                }
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    selectionStart = getSelectionStart();
                }
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }
        a.recycle();
        a = getContext().obtainStyledAttributes(attrs, R.styleable.ViewWithFont);
        // A missing customFont gives -1, and any code outside the accepted range leaves the
        // default typeface.
        final int typefaceCustomCode = a.getInteger(R.styleable.ViewWithFont_customFont, -1);
        if (typefaceCustomCode > -1 && typefaceCustomCode < 2131361809)
            this.setTypeface(FontLoader.getTypeface(context, typefaceCustomCode));

        a.recycle();
    }
}
