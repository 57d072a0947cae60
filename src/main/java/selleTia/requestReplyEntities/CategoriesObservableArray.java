/*
 * Holds a page of categories read from the "data" key and keeps a bindable comma-separated text of
 * them in step with the array. Both postDeserialise and set refresh that text, so code that
 * assigns categoryEntities directly leaves the text as it was.
 */
package selleTia.requestReplyEntities;

import android.databinding.ObservableField;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import selleTia.requestReplyEntities.base.PageableEntity;

public class CategoriesObservableArray extends PageableEntity
{
    @SerializedName("data") public CategoryEntity[] categoryEntities;
    public ObservableField<String> categories = new ObservableField<>();

    @Override
    public CategoriesObservableArray postDeserialise(Context context, String jsonText)
    {
        super.postDeserialise(context, jsonText);
        // Joining calls each entry's toString, which is the category title, so two entries titled
        // "Cars" and "Bikes" give "Cars, Bikes".
        categories.set(TextUtils.join(", ", categoryEntities));
        return this;
    }

    @Override
    public CategoriesObservableArray setDefaultValues()
    {
        categoryEntities = new CategoryEntity[0];
        return this;
    }

    public void set(CategoryEntity[] categoryEntities)
    {
        this.categoryEntities = categoryEntities;
        categories.set(TextUtils.join(", ", categoryEntities));
    }
}
