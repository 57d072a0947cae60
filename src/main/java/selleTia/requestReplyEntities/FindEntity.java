/*
 * Holds one find linked to a search, with its owner, attachments, places, links, counts, status,
 * rating and fields marked @Hidden. setDefaultValues fills the ids with empty strings, the owner
 * with a blank user, the arrays with empty arrays and both dates with the current time, so these
 * fields start non-null. getDetails hands the description and media to the search details view,
 * passing null for the tags and conditions.
 */
package selleTia.requestReplyEntities;

import java.util.Date;

import annotations.Hidden;
import selleTia.enums.SearchFindRating;
import selleTia.enums.SubmitStatus;
import selleTia.requestObjects.PlaceObject;
import selleTia.requestReplyEntities.base.JsonEntity;
import search.views.SearchDetailsBinder;

public class FindEntity extends JsonEntity
{
    public String findId;
    public String searchId;
    public ShallowUserEntity owner;
    public String description;
    public FileObject[] attachments;
    public PlaceObject[] places;
    public String[] links;
    public int likeCount;
    public int commentCount;
    public SubmitStatus status;
    public SearchFindRating rating;
    public Date createdAt;
    public Date updatedAt;
    public boolean liked;

    //hidden
    public @Hidden boolean flaggedReport;
    public @Hidden boolean flaggedWrong;
    public @Hidden boolean flaggedRight;

    @Override
    public FindEntity setDefaultValues()
    {
        findId = "";
        searchId = "";
        owner = new ShallowUserEntity();
        attachments = new FileObject[0];
        places = new PlaceObject[0];
        links = new String[0];
        createdAt = new Date();
        updatedAt = new Date();
        return this;
    }

    public SearchDetailsBinder.SearchDetailsData getDetails()
    {
        return new SearchDetailsBinder.SearchDetailsData(description, attachments, places, links, null, null);
    }

    public String getLikeCount()
    {
        return "" + likeCount;
    }
}
