/*
 * Extends the shallow search with full details: conditions, description parts, media, places,
 * links, tags, invited and onit users, dates and like state. The constructor starts every array
 * empty and then runs setDefaultValues, which runs the parent defaults and resets conditions and
 * description. getDescription joins the description parts into one text, and getDetails passes
 * that text with the media, tags and conditions to the search details view.
 */
package selleTia.requestReplyEntities;

import java.util.Date;

import selleTia.SearchEntityInterface;
import selleTia.requestObjects.ConditionObject;
import selleTia.requestObjects.PlaceObject;
import search.views.SearchDetailsBinder;

public class SearchEntity extends ShallowSearchEntity implements SearchEntityInterface
{
    public String findId;
    public boolean invitedUsersOnly;
    public boolean anonymous;
    public boolean hideFinds;
    public ConditionObject[] conditions;
    public DescriptionEntity[] description;
    public FileObject[] attachments;
    public PlaceObject[] places;
    public String[] links;
    public String[] tags;
    public ShallowUserEntity[] invitedUsers;
    public ShallowUserEntity[] onitUsers;
    public int finderMinRank;
    public String url;
    public Date createdAt;
    public Date updatedAt;
    public Date foundAt;
    public boolean liked;
    public int likeCount;
    public int commentCount;

    //Constructor
    public SearchEntity()
    {
        //Default values
        conditions = new ConditionObject[0];
        description = new DescriptionEntity[0];
        attachments = new FileObject[0];
        places = new PlaceObject[0];
        links = new String[0];
        tags = new String[0];
        invitedUsers = new ShallowUserEntity[0];
        onitUsers = new ShallowUserEntity[0];
        // Runs after the arrays are set, so the parent defaults also apply, and conditions and
        // description are emptied a second time.
        setDefaultValues();
    }

    /**
     * Joins the parts with newlines through DescriptionEntity.toString, so the parts "Red" and
     * "Large" give "Red\nLarge" and no parts give an empty string.
     */
    @Override
    public String getDescription()
    {
        String descriptionToReturn;
        if (description.length == 0)
        {
            descriptionToReturn = "";
        }
        else
        {
            descriptionToReturn = description[0].toString();
            for (int i = 1; i < description.length; i++)
                descriptionToReturn += "\n" + description[i];
        }
        return descriptionToReturn;
    }

    @Override
    public String[] getTags()
    {
        return tags;
    }

    public SearchDetailsBinder.SearchDetailsData getDetails()
    {
        return new SearchDetailsBinder.SearchDetailsData(getDescription(), attachments, places, links, tags, conditions);
    }

    public String getLikeCount()
    {
        return "" + likeCount;
    }

    @Override
    public SearchEntity setDefaultValues()
    {
        super.setDefaultValues();
        conditions = new ConditionObject[0];
        description = new DescriptionEntity[0];
        return this;
    }

    /**
     * Scans the onit users in order and returns true at the first whose userId equals the given
     * id, or false for an empty array. Each userId must be non-null for the equals call.
     */
    public boolean hasOnItOfUser(String userId)
    {
        boolean hasIt = false;
        for (ShallowUserEntity onit : onitUsers)
            if (onit.userId.equals(userId))
            {
                hasIt = true;
                break;
            }
        return hasIt;
    }
}
