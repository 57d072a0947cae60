/*
 * Summary of a search as shown in lists, read from JSON and also Java-serialisable. status,
 * expiresIn and findsCount drive the state checks: expired, active, draft, has finds, and not
 * closed or found. setValuesFrom refreshes the shown counters and status from a full SearchEntity
 * and leaves id, owner, type and categories as they were.
 */
package selleTia.requestReplyEntities;

import java.io.Serializable;

import selleTia.SearchEntityInterface;
import selleTia.enums.SubmitStatus;
import selleTia.requestReplyEntities.base.JsonEntity;

public class ShallowSearchEntity extends JsonEntity implements Serializable, SearchEntityInterface {

    @Override
    public ShallowSearchEntity setDefaultValues() {
        searchId = "";
        owner = new ShallowUserEntity().setDefaultValues();
        searchType = new SearchTypeEntity();
        categories = new CategoryEntity[0];
        return this;
    }

    /**
     * Counts as expired when the status is EXPIRED or ENDED, or when expiresIn has gone negative.
     * For example, a DRAFT with expiresIn of -1 counts as expired.
     */
    public boolean isExpired() {
        return status == SubmitStatus.EXPIRED || status == SubmitStatus.ENDED || expiresIn < 0;
    }

    /**
     * This is just the negation, so a draft or closed search that has not expired still counts as
     * active.
     */
    public boolean isActive() {
        return !isExpired();
    }

    public boolean isDraft() {
        return status == SubmitStatus.DRAFT;
    }

    public SearchTypeEntity searchType;
    public CategoryEntity[] categories = new CategoryEntity[0];

    @Override
    public int getCredits() {
        return credits;
    }

    public int credits;
    public int findsCount;
    public int onitCount;
    public boolean saved;
    /**
     * Read only through isPaid, which is true just for the exact value "paid". A null value counts
     * as unpaid.
     */
    private String creditType;
    public String searchId = "";
    public String title;
    public SubmitStatus status;
    public long expiresIn;

    public boolean hasFinds() {
        return findsCount>0;
    }

    public ShallowUserEntity owner = new ShallowUserEntity();

    @Override
    public String getSearchId() {
        return searchId;
    }

    @Override
    public boolean isPaid() {
        return creditType != null && creditType.equals("paid");
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public  int getFindsCount() {
        return findsCount;
    }

    @Override
    public int getOnItCount() {
        return onitCount;
    }

    @Override
    public SearchTypeEntity getType() {
        return searchType;
    }

    @Override
    public ShallowUserEntity getOwner() {
        return owner;
    }

    @Override
    public CategoryEntity[] getCategories() {
        return categories;
    }

    @Override
    public long getExpiresIn() {
        return expiresIn;
    }

    @Override
    public String[] getTags() {
        return null;
    }

    /**
     * Copies only title, expiresIn, credits, findsCount, onitCount and status. id, owner, type,
     * categories and saved keep their current values.
     */
    public void setValuesFrom(SearchEntity search) {
        title = search.title;
        expiresIn = search.expiresIn;
        credits = search.credits;
        findsCount = search.findsCount;
        onitCount = search.onitCount;
        status = search.status;
    }

    /**
     * True for every other status, null included.
     */
    public boolean isNotClosedOrFound() {
        return status != SubmitStatus.CLOSED && status != SubmitStatus.FOUND;
    }
}
