/*
 * Holds the search types from a reply's "array" field and hands them to SelectFromListView as list
 * entries that cannot be modified.
 */
package selleTia.requestReplyEntities;

import com.google.gson.annotations.SerializedName;

import customviews.SelectFromListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import selleTia.requestReplyEntities.base.JsonEntity;

public class SearchTypesArray extends JsonEntity implements  SelectFromListView.EntitiesProvider{

    @SerializedName("array")
    private ArrayList<SearchTypeEntity> types;

    @Override
    public SearchTypesArray setDefaultValues() {
        types = new ArrayList<>();
        return this;
    }

    /**
     * Needs types to be filled first, either by setDefaultValues or by the reply.
     */
    public void addType(SearchTypeEntity type){
        types.add(type);
    }

    @Override
    public List<SelectFromListView.Entity> getEntities() {
        // Returns a view over types, so later addType calls show through it. If types was never
        // set, an empty list comes back instead of null.
        return Collections.unmodifiableList(types != null? types: new ArrayList<SelectFromListView.Entity>());
    }
}
