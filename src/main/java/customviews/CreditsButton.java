/*
 * Counter button for choosing a number of credits, built on MickeyIncreaseDecreaseButton with its
 * own layout. Setup puts the add-credits text on top and a count of 1 in the counter.
 * getCurrentValue reads the inherited permittedValueList at the current position, while
 * setCurrentValue changes only the displayed text. selectValue inserts a missing value before the
 * first larger entry, which keeps an ascending list ascending.
 */
package customviews;

import android.content.Context;
import android.util.AttributeSet;

import com.evlara.android.R;
public class CreditsButton extends MickeyIncreaseDecreaseButton {

    public CreditsButton(Context context) {
        super(context);
    }

    public CreditsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CreditsButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Selects the given value, adding it to the permitted values if it is missing
    public int selectValue(int count) {
        int i;
        for (i = 0; i < permittedValueList.size(); i++) {
            if (permittedValueList.get(i) == count) {
                setCurrentPosition(i);
                return i;

            } else if (permittedValueList.get(i) > count) {
                // The loop stops at the first larger entry; e.g. for 1, 5, 10 and count 7 it ends
                // at index 2, giving 1, 5, 7, 10. A count above every entry leaves i equal to the
                // size, so the value is appended.
                break;
            }
        }

        // Inserted at the loop index i, before the first larger value.
        permittedValueList.add(i, count);
        // The changed list goes back through setPermittedValues before the new index is selected.
        setPermittedValues(permittedValueList);

        setCurrentPosition(i);
        return i;
    }

    @Override
    protected int layoutFor(boolean forMickeys) {
        return R.layout.custom_add_credits_button;
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        if (!isInEditMode()) {
            setTopText(getResources().getString(R.string.credits_addCredits));
            // This override only sets the counter text to "1" and leaves the selected position
            // unchanged.
            setCurrentValue(1);
        }
    }

    public int getCurrentValue() {
        // The value comes from the permitted list at the current position, not from the counter
        // text.
        return permittedValueList.get(getCurrentCountPosition());
    }

    @Override
    public void setCurrentValue(int mickeyCount) {
        setCounterText(String.valueOf(mickeyCount));
    }

    public void setPricePerCredit(String pricePerCredit) {
        // The price string fills the credits_perCredit format, e.g. a price of "0.99" becomes that
        // resource's text with 0.99 substituted.
        setBottomText(String.format(getContext().getResources().getString(R.string.credits_perCredit), pricePerCredit));
    }

}
