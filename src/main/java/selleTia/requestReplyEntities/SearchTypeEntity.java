/*
 * Search type as Gson reads it: the JSON "name" field fills title. SelectFromListView shows it as
 * a flat list entry, with title as the text and searchTypeId as the id.
 */
package selleTia.requestReplyEntities;

import com.google.gson.annotations.SerializedName;

import customviews.SelectFromListView;

import selleTia.requestReplyEntities.base.JsonEntity;

public class SearchTypeEntity extends JsonEntity implements SelectFromListView.Entity {

    public SearchTypeEntity(){

    }

    public SearchTypeEntity(String title){
        this.title = title;
    }

    @Override
    public SearchTypeEntity setDefaultValues() {
        return this;
    }

    @SerializedName("name")
    public String title;
    public int searchTypeId;

    public void setText(String name){
        this.title = name;
    }

    @Override
    public String getText() {
        return title;
    }

    @Override
    public int getId() {
        return searchTypeId;
    }

    /**
     * Always a leaf entry, because no search type reports children.
     */
    @Override
    public boolean getHasChildren() {
        return false;
    }
}
