package ui.fragments.interfaces;

import customviews.SelectFromListView;

/**
 * Implemented by the activity that shows the pick lists (SelectionActivity). listType: 0 search
 * types, 1 categories, 2 and 3 the activity's own items.
 */
public interface ItemSelectionListener {

    // An item of list listType was chosen
    void onItemChosen(int listType, SelectFromListView.Entity item);

    // Open list listType, under parent when the list has levels (parent may be null)
    void onSubListRequested(int listType, SelectFromListView.Entity parent);
}
