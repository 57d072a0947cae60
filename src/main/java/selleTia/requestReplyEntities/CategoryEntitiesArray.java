/*
 * Wraps the category list read from the "array" key and offers it to a selection list view as its
 * entities.
 */
package selleTia.requestReplyEntities;

import com.google.gson.annotations.SerializedName;

import customviews.SelectFromListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import selleTia.requestReplyEntities.base.JsonEntity;

public class CategoryEntitiesArray extends JsonEntity implements SelectFromListView.EntitiesProvider
{
    @SerializedName ("array") private ArrayList<CategoryEntity> categories;

    @Override
    public CategoryEntitiesArray setDefaultValues()
    {
        categories = new ArrayList<>();
        return this;
    }

    public ArrayList<CategoryEntity> getCategories()
    {
        return categories;
    }

    @Override
    public List<SelectFromListView.Entity> getEntities()
    {
        // Never returns null, because a missing list becomes an empty one. The returned list
        // cannot be modified, but it reflects later changes made to the backing list.
        return Collections.unmodifiableList(categories != null ? categories : new ArrayList<>());
    }
}
