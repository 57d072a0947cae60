/*
 * A stepper control that walks a fixed ladder of amounts with increase and decrease buttons.
 * RoundIncreaseDecreaseButton attributes choose the layout, the button texts and the label texts.
 * init inflates the layout, builds the ladder from getPermittedValues through setPermittedValues,
 * and shows index 0. Every move goes through setCurrentPosition, which updates the counter, the
 * singular or plural label and the enabled state of both buttons, then calls the
 * ValueChangeListener. A minimum index blocks steps below it with a toast, and the amount-based
 * setters map an amount to the first index whose amount is at least that large.
 */
package customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evlara.android.R;

import java.util.ArrayList;

import utilities.AppUtils;

public class MickeyIncreaseDecreaseButton extends LinearLayout {
    /**
     * No-op default, so setCurrentPosition can call the listener before one is set, as it does
     * from init.
     */
    private ValueChangeListener valueChangeListener = new ValueChangeListener() {
        @Override public void onValueChanged(int currentPosition , int amount) {}
    };
    /**
     * Both are indexes into positions, not amounts; adjustPosition never moves currentPosition
     * below minCountPosition.
     */
    private int minCountPosition = 0 , currentPosition = 0;

    ArrayList<Integer> permittedValueList;
    private ArrayList<Position> positions;
    private TextViewWithFont counterText , topText , bottomText;
    private ButtonWithFont increaseButton , decreaseButton;

    public MickeyIncreaseDecreaseButton(Context context) {
        super(context);
        init(context , null);
    }
    public MickeyIncreaseDecreaseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context , attrs);
    }
    public MickeyIncreaseDecreaseButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context , attrs);
    }
    /**
     * Subclasses may supply other layouts; smallLayout chooses the rotated one.
     */
    protected int layoutFor(boolean isRotated) {
        return isRotated? R.layout.custom_mickey_increase_decrease_button_rotated : R.layout.custom_mickey_increase_decrease_button;
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without attributes nothing is inflated, and the child view fields stay null.
        if (attrs == null)
            return;
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RoundIncreaseDecreaseButton);
        inflater.inflate(layoutFor(a.getBoolean(R.styleable.RoundIncreaseDecreaseButton_smallLayout, false)), this, true);
        // The layout preview shows the inflated layout but skips the listeners and the value
        // setup.
        if (isInEditMode()) {
            a.recycle();
            return;
        }

        // With no outline provider the text container has no outline, so it casts no elevation
        // shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) findViewById(R.id.textContainer).setOutlineProvider(null);
        increaseButton = AppUtils.loadButtonWithFont(this, a, R.id.increase, R.styleable.RoundIncreaseDecreaseButton_increaseText);
        decreaseButton = AppUtils.loadButtonWithFont(this, a, R.id.decrease, R.styleable.RoundIncreaseDecreaseButton_decreaseText);
        topText = AppUtils.loadTextViewWithFont(this, a, R.id.topText, R.styleable.RoundIncreaseDecreaseButton_topText);
        bottomText = AppUtils.loadTextViewWithFont(this, a, R.id.bottomText, R.styleable.RoundIncreaseDecreaseButton_bottomText);
        counterText = (TextViewWithFont) findViewById(R.id.counterText);

        setPermittedValues(getPermittedValues());
        findViewById(R.id.increase).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustPosition(1);
            }
        });
        findViewById(R.id.decrease).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustPosition(-1);
            }
        });

        // Shows index 0 (amount 1, singular label) and disables the decrease button.
        adjustPosition(0);
        a.recycle();
    }
    protected void adjustPosition(int diff) {
        // A step that lands at or above the minimum is taken. A step that lands between 0 and the
        // minimum shows the increase-only toast. A step below 0 is ignored. For example, with the
        // minimum and current index both 3, decrease only shows the toast.
        if (currentPosition + diff >= minCountPosition)
            setCurrentPosition(currentPosition + diff);
        else if (currentPosition + diff >= 0)
            AppUtils.showShortToast(R.string.increase_only);
    }
    public int getAmount() {
        return positions.get(currentPosition).amount;
    }
    public int getCurrentCountPosition() {
        return currentPosition;
    }
    protected ArrayList<Integer> getPermittedValues() {
        permittedValueList = new ArrayList<>();
        // Builds 1 to 9, then 10 to 995 in steps of 5: 9 + 198 = 207 amounts, so index 9 holds 10
        // and index 10 holds 15.
        for (int i = 1; i < 10; i++)
            permittedValueList.add(i);
        for (int i = 10; i < 999; i+=5)
            permittedValueList.add(i);
        return permittedValueList;
    }
    protected static class Position {
        public int amount , labelRes;
        public Position(int amount, int labelRes) {
            this.amount = amount;
            this.labelRes = labelRes;
        }
    }
    public void setBottomText(String txt) {
        bottomText.setText(txt);
    }
    public void setCounterText(String text) {
        this.counterText.setText(text);
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        int amount = positions.get(currentPosition).amount;
        counterText.setText(String.valueOf(amount));
        int labelRes = positions.get(currentPosition).labelRes;
        // A label of -1 leaves the bottom text as it is.
        if (labelRes != -1)
            bottomText.setText(labelRes);
        // Each end of the ladder disables its button, so clicks cannot step below index 0 or past
        // the last index.
        decreaseButton.setEnabled(currentPosition != 0);
        increaseButton.setEnabled(currentPosition != positions.size() - 1);
        valueChangeListener.onValueChanged(position , amount);
    }
    public void setCurrentValue(int amount) {
        // Picks the first amount at least as large: 12 selects 15 at index 10, and anything above
        // 995 changes nothing. This path does not check minCountPosition.
        for (int i = 0; i < positions.size(); i++)
            if (positions.get(i).amount >= amount) {
                setCurrentPosition(i);
                break;
            }
    }
    public void setMinCountPosition(int position) {
        minCountPosition = position;
        // Raising the minimum moves the counter up to it; lowering it leaves the counter where it
        // is.
        if (currentPosition < position)
            setCurrentPosition(position);
    }
    public void setMinValue(int amount) {
        for (int i = 0; i < positions.size(); i++)
            if (positions.get(i).amount >= amount) {
                setMinCountPosition(i);
                break;
            }
    }
    public void setOnValueChangeListener(ValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }
    /**
     * Replaces the whole ladder without moving currentPosition, so callers show a position
     * afterwards, as init does with adjustPosition(0).
     */
    protected void setPermittedValues(ArrayList<Integer> values) {
        positions = new ArrayList<>();
        for (int i : values)
            positions.add(new Position(i , i == 1? R.string.credit_one : R.string.credit_plural));
    }
    public void setTopText(String text) {
        topText.setText(text);
    }
    /**
     * Receives the new index and its amount after every setCurrentPosition call.
     */
    public interface ValueChangeListener {
        public void onValueChanged(int position , int amount);
    }
}
