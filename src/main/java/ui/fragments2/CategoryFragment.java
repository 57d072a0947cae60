package ui.fragments2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlara.android.R;

import customviews.SelectFromListView;

import selleTia.requestReplyEntities.CategoryEntity;

/**
 * Subclasses supply the layout, which must contain searchTypeSelector, searchCategorySelector and,
 * for getSearchText, lookingFor.
 */
public abstract class CategoryFragment extends BaseFragment {
    protected SelectFromListView typeSelector, categorySelector;

    private CategoryEntity selectedCategory;
    protected SelectFromListView.Entity selectedType;
    protected View rootView;

    /**
     * Must be called after onCreateView, since typeSelector is only assigned there; type must not
     * be null.
     */
    public void setSelectedType(SelectFromListView.Entity type) {
        selectedType = type;
        typeSelector.setValue(type.getText().trim());
    }

    public void setSelectedCategory(CategoryEntity category) {
        selectedCategory = category;
        categorySelector.setValue(category.getText().trim());
    }

    protected abstract int getLayoutResId();

    /**
     * Throws if called while the fragment has no view.
     */
    public String getSearchText() {
        return ((TextView) getView().findViewById(R.id.lookingFor)).getText().toString().trim();
    }

    public CategoryEntity getSelectedCategory() {
        return selectedCategory;
    }

    public SelectFromListView.Entity getSelectedType() {
        return selectedType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(getLayoutResId(), container, false);

        typeSelector = (SelectFromListView) rootView.findViewById(R.id.searchTypeSelector);
        categorySelector = (SelectFromListView) rootView.findViewById(R.id.searchCategorySelector);

        return rootView;
    }
}
