/*
 * EditText that can take a font from the customFont attribute through FontLoader, and an Enter-key
 * action from the imeActionName attribute. initAttributes reads both attributes once, and only
 * when attributes exist outside the layout editor. onCreateInputConnection later rewrites the
 * editor options sent to the input method whenever a connection is made.
 */
package customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.evlara.android.R;

import utilities.FontLoader;

public class EditTextWithFont extends EditText {

    /**
     * Stays empty for views built without attributes; TypedArray.getString sets it to null when
     * the attribute is missing.
     */
    String imeActionName = "";

    public EditTextWithFont(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public EditTextWithFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public EditTextWithFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null && !isInEditMode()) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ViewWithFont);
            int fontCode = a.getInteger(R.styleable.ViewWithFont_customFont, -1);
            // -1 means no customFont was given, and that case keeps the default typeface.
            if (fontCode > -1 && fontCode < 2131361809) {
                Typeface tf = FontLoader.getTypeface(context, fontCode);
                setTypeface(tf);
            }
            imeActionName = a.getString(R.styleable.ViewWithFont_imeActionName);
            a.recycle();
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection conn = super.onCreateInputConnection(outAttrs);
        if (imeActionName != null) {
            // Any name other than the three cases, including the empty default, leaves outAttrs as
            // the superclass filled it.
            switch (imeActionName) {
                case "actionSend":
                    // Clearing the no-enter-action flag lets Enter trigger the action. The bits
                    // under IME_MASK_ACTION are then replaced, so only IME_ACTION_SEND remains as
                    // the action.
                    outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
                    outAttrs.imeOptions = (outAttrs.imeOptions & ~EditorInfo.IME_MASK_ACTION) | EditorInfo.IME_ACTION_SEND;
                    break;

                case "actionNext":
                    outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
                    outAttrs.imeOptions = (outAttrs.imeOptions & ~EditorInfo.IME_MASK_ACTION) | EditorInfo.IME_ACTION_NEXT;
                    break;

                case "actionDone":
                    outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
                    outAttrs.imeOptions = (outAttrs.imeOptions & ~EditorInfo.IME_MASK_ACTION) | EditorInfo.IME_ACTION_DONE;
                    break;
            }
        }
        // The superclass connection is returned as is; only outAttrs was changed.
        return conn;
    }
}
