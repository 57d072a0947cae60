// Stand-in for CreditCardEntry's CreditCardForm view (com.devmarvel.creditcardentry), not served.
package com.devmarvel.creditcardentry.library;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of four fields: card number, expiry (MM/YY), security code and zip code. Each field is
 * tagged ("cc_card", "cc_exp", "cc_ccv", "cc_zip") so it can be found with findViewWithTag.
 */
public class CreditCardForm extends LinearLayout {

    private final EditText cardNumberView;
    private final EditText expDateView;
    private final EditText securityCodeView;
    private final EditText zipCodeView;

    public CreditCardForm(Context context) {
        this(context, null);
    }

    public CreditCardForm(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreditCardForm(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        cardNumberView = addField(context, "cc_card", "1234 5678 9012 3456", 19, 4f, InputType.TYPE_CLASS_NUMBER);
        expDateView = addField(context, "cc_exp", "MM/YY", 5, 2f, InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
        securityCodeView = addField(context, "cc_ccv", "CVV", 4, 1.5f, InputType.TYPE_CLASS_NUMBER);
        zipCodeView = addField(context, "cc_zip", "ZIP", 10, 2f, InputType.TYPE_CLASS_TEXT);
    }

    private EditText addField(Context context, String tag, String hint, int maxLength, float weight, int inputType) {
        EditText field = new EditText(context);
        field.setTag(tag);
        field.setHint(hint);
        field.setSingleLine(true);
        field.setInputType(inputType);
        field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return field;
    }

    /** The card as entered; the number keeps only its digits. */
    public CreditCard getCreditCard() {
        return new CreditCard(cardNumberView.getText().toString().replaceAll("[^0-9]", ""),
                expDateView.getText().toString().trim(),
                securityCodeView.getText().toString().trim(),
                zipCodeView.getText().toString().trim());
    }
}
