/*
 * Shows a search's paid or free image and its credits, finds and on-it counts. Click listeners for
 * the finds and on-it rows are set apart from bind, so they stay in place across rebinds.
 */
package search.views;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlara.android.R;

import selleTia.SearchEntityInterface;

public class SearchStatsBinder {
  private ImageView image;
  private TextView credits, findsCount, onItCount;
  private LinearLayout findsLayout, onItLayout;

  public SearchStatsBinder(View layout) {
    image = (ImageView) layout.findViewById(R.id.diglerImage);
    credits = (TextView) layout.findViewById(R.id.evlaraValue);
    findsCount = (TextView) layout.findViewById(R.id.findsSoFar);
    onItCount = (TextView) layout.findViewById(R.id.onItCount);
    findsLayout = (LinearLayout) layout.findViewById(R.id.finds_layout);
    onItLayout = (LinearLayout) layout.findViewById(R.id.onit_layout);
  }

  public void bind(Activity activity, SearchEntityInterface search) {
    // isPaid alone chooses between the two drawables.
    image.setImageDrawable(activity.getResources().getDrawable(
        search.isPaid() ? R.drawable.diglar_paid : R.drawable.diglar_free));

    // Counts are shown as plain decimal text, so 12 becomes "12".
    credits.setText(String.valueOf(search.getCredits()));
    findsCount.setText(String.valueOf(search.getFindsCount()));
    onItCount.setText(String.valueOf(search.getOnItCount()));
  }

  /**
   * Attaches the listener to the whole finds row, not just the count text.
   */
  public void setFindsClickListener(View.OnClickListener clickListener) {
    findsLayout.setOnClickListener(clickListener);
  }

  public void setOnItClickListener(View.OnClickListener clickListener) {
    onItLayout.setOnClickListener(clickListener);
  }
}
