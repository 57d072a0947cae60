/*
 * A row that shows a label and a comma-separated word list, with an edit control that hands the
 * current words to a listener. The list is held in two forms, an ArrayList and a joined string.
 * Each setWords overload derives the other form and updates the shown text. The label comes from
 * the wordsType attribute.
 */
package customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlara.android.R;

import java.util.ArrayList;
import java.util.Arrays;

public class RadarIncludeExcludeView extends LinearLayout {
    private EditRequestListener editRequestListener;
    private ArrayList<String> words;
    private String wordsCommaSeparated;
    private TextView wordsView;

    public RadarIncludeExcludeView(Context context) {
        this(context, null);
    }

    public RadarIncludeExcludeView(Context context, AttributeSet attrs) {
        // Construction with attributes only applies the platform action-bar-tab style as the
        // default style attribute.
        this(context, attrs, android.R.attr.actionBarTabStyle);
    }

    public RadarIncludeExcludeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Starts empty; until setWords runs, wordsCommaSeparated stays null, and the edit listener
        // receives that null.
        words = new ArrayList<>();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_radar_include_exclude, this, true);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RadarIncludeExcludeView);
        String type = a.getString(R.styleable.RadarIncludeExcludeView_wordsType);
        a.recycle();

        TextView typeEditText = (TextView) findViewById(R.id.radarIncludeExcludeType);
        typeEditText.setText(type);
        findViewById(R.id.radarIncludeExcludeEdit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks with no listener set do nothing.
                if (editRequestListener != null)
                    editRequestListener.onEditRequest(words, wordsCommaSeparated);
            }
        });
        wordsView = (TextView) findViewById(R.id.radarIncludeExcludeList);
    }
    public ArrayList<String> getWords() {
        return words;
    }
    public String getWordsCommaSeparated() {
        return wordsCommaSeparated;
    }
    public void setOnEditRequestListener(EditRequestListener editRequestListener) {
        this.editRequestListener = editRequestListener;
    }
    public void setWords(String commaSeparatedString) {
        this.wordsCommaSeparated = commaSeparatedString;
        wordsView.setText(commaSeparatedString);
        // Splits on commas and trims the spaces around them: "a , b,c" gives [a, b, c], while the
        // shown text keeps the raw string.
        words = new ArrayList<>(Arrays.asList(commaSeparatedString.split("\\s*,\\s*")));
    }
    public void setWords(ArrayList<String> words) {
        // The caller's list is stored as given and joined with ", ", so [a, b] shows as "a, b".
        this.words = words;
        wordsCommaSeparated = TextUtils.join(", ", words);
        wordsView.setText(wordsCommaSeparated);
    }
    public interface EditRequestListener {
        void onEditRequest(ArrayList<String> list, String commaSeparatedList);
    }
}
