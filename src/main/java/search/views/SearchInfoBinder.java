/*
 * Writes a search's type and first category, title, description and tags into a card's text views,
 * which the constructor finds once.
 */
package search.views;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evlara.android.R;

import selleTia.SearchEntityInterface;

public class SearchInfoBinder {
  private TextView type, tags, title, description;

  public SearchInfoBinder(View layout) {
    type = (TextView) layout.findViewById(R.id.type_and_category);
    tags = (TextView) layout.findViewById(R.id.tags);
    title = (TextView) layout.findViewById(R.id.search_title);
    description = (TextView) layout.findViewById(R.id.search_description);
  }

  public void bind(Activity activity, SearchEntityInterface search) {
    try {
      // For example, type " Lost " and first category "Pets" become "Lost - Pets". A null type or
      // an empty categories array throws; the exception is printed and the previous text stays.
      type.setText(search.getType().getText().trim() + " - " + search.getCategories()[0].getText());
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Title
    title.setText(search.getTitle());

    // Description
    if (description != null) {
      // A null description hides the view with GONE, so it takes no space.
      String searchDescription = search.getDescription();
      if (searchDescription != null) {
        description.setVisibility(View.VISIBLE);
        description.setText(searchDescription);
      } else
        description.setVisibility(View.GONE);
    }

    // Tags
    if (tags != null) {
      String[] searchTags = search.getTags();
      if (searchTags != null && searchTags.length > 0) {
        tags.setVisibility(View.VISIBLE);
        // Tags are joined with single spaces, so {"red", "bike"} shows "red bike"; null or empty
        // tags hide the view.
        tags.setText(TextUtils.join(" ", searchTags));
      } else
        tags.setVisibility(View.GONE);
    }

  }
}
