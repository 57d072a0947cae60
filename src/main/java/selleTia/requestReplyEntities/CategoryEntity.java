/*
 * Describes one category as read from JSON, mapping "title" to its name and "parent" to the flag
 * that getHasChildren reports. It serves the selection list view through getId, getText and
 * getHasChildren. toString and getText both return the name, so joined text and list rows show the
 * same words.
 */
package selleTia.requestReplyEntities;

import com.google.gson.annotations.SerializedName;

import customviews.SelectFromListView;

import selleTia.requestReplyEntities.base.JsonEntity;

public class CategoryEntity extends JsonEntity implements SelectFromListView.Entity
{
    public int categoryId;
    @SerializedName ("title") private String categoryName;
    @SerializedName ("parent") private boolean hasChildren;
    private String parentTitle;

    @Override
    public CategoryEntity setDefaultValues()
    {
        return this;
    }

    public String getParentTitle()
    {
        return parentTitle;
    }

    @Override
    public String toString()
    {
        return categoryName;
    }

    @Override
    public int getId()
    {
        return categoryId;
    }

    public void setId(int id)
    {
        this.categoryId = id;
    }

    @Override
    public String getText()
    {
        return categoryName;
    }

    @Override
    public boolean getHasChildren()
    {
        return hasChildren;
    }

    public void setHasChildren(boolean hasChildren)
    {
        this.hasChildren = hasChildren;
    }

    public void setText(String text)
    {
        this.categoryName = text;
    }
}
