/*
 * A labelled value row, used to pick from a list, with tap targets on the value and on an arrow.
 * init inflates a default or attribute-chosen layout and finds the title, value and arrow views.
 * It routes their clicks to a SelectionListener and applies the title, prefix and value from XML.
 * setValue shows a value behind the prefix and clears error colors, and getValue strips the prefix
 * off again. The Entity and EntitiesProvider interfaces describe list items and their source.
 */
package customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlara.android.R;

import java.io.Serializable;
import java.util.List;

import utilities.AppUtils;

public class SelectFromListView extends LinearLayout {
    public TextView titleView, valueView;
    /**
     * Put before each value shown through setValue, and removed again in getValue.
     */
    private String prefix = "";
    private ImageView arrowView;
    /**
     * No-op default, so taps before a listener is set do nothing.
     */
    private SelectionListener selectionListener = new SelectionListener() {
        @Override public void onValueClicked() {}
        @Override public void onArrowClicked() {}
    };
    public SelectFromListView(Context context) {
        super(context);
        init(null);
    }
    public SelectFromListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }
    public SelectFromListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }
    private void init(AttributeSet attrs) {
        int layout = R.layout.custom_select_from_list_view;
        // selectLayout may swap in another layout, which must still hold title, value and arrow
        // ids.
        if (attrs != null) {
            TypedArray layoutAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.SelectFromListView);
            layout = layoutAttrs.getResourceId(R.styleable.SelectFromListView_selectLayout, R.layout.custom_select_from_list_view);
            layoutAttrs.recycle();
        }
        ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layout, this, true);

        titleView = (TextView) findViewById(com.evlara.android.R.id.title);
        valueView = (TextView) findViewById(R.id.value);
        valueView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectionListener.onValueClicked();
            }
        });
        arrowView = (ImageView) findViewById(R.id.arrow);
        arrowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectionListener.onArrowClicked();
            }
        });

        // Without attributes the layout keeps its own title and value texts, and the prefix stays
        // empty.
        if (attrs == null) return;
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SelectFromListView);
        if (a.getBoolean(R.styleable.SelectFromListView_selectShowTitle, true)) {
            titleView.setText(a.getString(R.styleable.SelectFromListView_selectTitle));
            setTitleVisible(true);
        } else
            setTitleVisible(false);

        prefix = a.getString(R.styleable.SelectFromListView_selectPrefix);
        // A missing prefix and the literal text "null" both become an empty prefix.
        if (prefix == null || prefix.equals("null")) prefix = "";
        // The XML value is shown without the prefix and without the color reset that setValue
        // does.
        valueView.setText(a.getString(R.styleable.SelectFromListView_selectValue));
        a.recycle();
    }
    public SelectFromListView setValue(String value) {
        valueView.setText(prefix + value);
        valueView.invalidate();
        // Both views go back to their normal colors, ending any error coloring shown before.
        AppUtils.setErrorColor(false, titleView, R.color.lightText);
        AppUtils.setErrorColor(false, valueView, R.color.deepEggplant);
        return this;
    }
    public SelectFromListView setTitleVisible(boolean visible) {
        titleView.setVisibility(visible? View.VISIBLE : GONE);
        return this;
    }
    /**
     * GONE removes the arrow's space, while setArrowVisible(false) uses INVISIBLE and keeps that
     * space.
     */
    public void hideArrow() {
        arrowView.setVisibility(GONE);
    }
    public SelectFromListView setArrowVisible(boolean visible) {
        arrowView.setVisibility(visible? View.VISIBLE : INVISIBLE);
        return this;
    }
    public String getValue() {
        // replace removes every occurrence of the prefix, not only the leading one: prefix "$" and
        // text "$5" give "5".
        return valueView.getText().toString().replace(prefix, "");
    }
    /**
     * Overloads View.setOnClickListener with a SelectionListener. It replaces the handler for
     * value and arrow taps, not the click handler of the whole view.
     */
    public void setOnClickListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }
    public interface SelectionListener {
        void onValueClicked();
        void onArrowClicked();
    }
    /**
     * Extends Serializable, so items and providers can be written out with Java serialization.
     */
    public interface Entity extends Serializable {
        int getId();
        String getText();
        boolean getHasChildren();
    }

    public interface EntitiesProvider extends Serializable {
        List<Entity> getEntities();
    }
}
