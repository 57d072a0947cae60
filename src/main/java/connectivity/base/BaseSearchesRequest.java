/*
 * Roots requests under "searches" and marks them as needing the user access token.
 * SearchRequestParams is a JSON body type with fluent setters for a search's fields. setParams
 * keeps it in searchRequestParams, which is separate from the jsonRequestParams that
 * BaseJsonServerRequest.execute serializes.
 */
package connectivity.base;

import com.google.gson.annotations.SerializedName;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestObjects.ConditionObject;
import selleTia.requestObjects.PlaceObject;

public abstract class BaseSearchesRequest extends BaseJsonServerRequest {
    /**
     * Held apart from jsonRequestParams; the shown execute serializes only jsonRequestParams.
     */
    protected SearchRequestParams searchRequestParams;

    /**
     * Package-private. It implicitly calls the no-argument super constructor, so an empty
     * JsonRequestParams and the JSON header are still set up.
     */
    BaseSearchesRequest() {
    }

    public BaseSearchesRequest(JsonRequestParams jsonRequestParams, ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(jsonRequestParams, successListener, errorListener);
    }

    public BaseSearchesRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    protected String getUrl(String suffix) {
        // The suffix goes through withSuffixIfExists before being joined to "searches";
        // BaseSearchRequest passes the search id in here.
        return super.getUrl("searches" + withSuffixIfExists(suffix));
    }

    @Override
    protected boolean requiresUserAccessToken() {
        return true;
    }

    /**
     * Stores the reference given and returns this; null is accepted.
     */
    public BaseSearchesRequest setParams(SearchRequestParams searchRequestParams) {
        this.searchRequestParams = searchRequestParams;
        return this;
    }

    public static class SearchRequestParams extends JsonRequestParams {
        public int[] categories = new int[0];
        /**
         * Only set through setNewCategoryName.
         */
        String[] categoriesName = new String[0];
        public ConditionObject[] conditions = new ConditionObject[0];
        /**
         * Sent under the JSON name "attachments".
         */
        @SerializedName("attachments")
        int[] attachmentIds = new int[0];
        public String description;
        public long expiresIn;
        int finderMinRank;
        boolean hideFinds;
        boolean invitedUsersOnly;
        public PlaceObject[] places = new PlaceObject[0];
        public String[] links = new String[0];
        public String[] tags = new String[0];
        public String title;
        /**
         * Sent under the JSON name "credits".
         */
        @SerializedName("credits")int willingToPay;
        boolean anonymous;
        String[] invitedUsers = new String[0];
        int searchTypeId;
        /**
         * Sent under the JSON name "status".
         */
        @SerializedName("status") String sendType;

        public SearchRequestParams setAnonymous(boolean anonymous) {
            this.anonymous = anonymous;
            return this;
        }

        /**
         * Like the other array setters, this keeps the caller's array itself, so later changes to
         * that array show up when it is serialized. A null array is left out of the JSON.
         */
        public SearchRequestParams setAttachmentIds(int[] attachmentIds) {
            this.attachmentIds = attachmentIds;
            return this;
        }

        public SearchRequestParams setCategories(int[] categories) {
            this.categories = categories;
            return this;
        }

        public SearchRequestParams setConditions(ConditionObject[] conditions) {
            this.conditions = conditions;
            return this;
        }

        public SearchRequestParams setDescription(String description) {
            this.description = description;
            return this;
        }

        public SearchRequestParams setExpiresIn(long expiresIn) {
            this.expiresIn = expiresIn;
            return this;
        }

        public SearchRequestParams setFinderMinRank(int finderMinRank) {
            this.finderMinRank = finderMinRank;
            return this;
        }

        public SearchRequestParams setHideFinds(boolean hideFinds) {
            this.hideFinds = hideFinds;
            return this;
        }

        public SearchRequestParams setInvitedUsers(String[] invitedUsers) {
            this.invitedUsers = invitedUsers;
            return this;
        }

        public SearchRequestParams setInvitedUsersOnly(boolean invitedUsersOnly) {
            this.invitedUsersOnly = invitedUsersOnly;
            return this;
        }

        public SearchRequestParams setLinks(String[] links) {
            this.links = links;
            return this;
        }

        /**
         * Replaces any earlier name with a one-element array instead of adding to it.
         */
        public SearchRequestParams setNewCategoryName(String newCategoryName) {
            this.categoriesName = new String[]{newCategoryName};
            return this;
        }

        public SearchRequestParams setPlaces(PlaceObject[] places) {
            this.places = places;
            return this;
        }

        public SearchRequestParams setSearchTypeId(int searchTypeId) {
            this.searchTypeId = searchTypeId;
            return this;
        }

        /**
         * The value is written under the "status" key in the body.
         */
        public SearchRequestParams setSendType(String sendType) {
            this.sendType = sendType;
            return this;
        }

        public SearchRequestParams setTags(String[] tags) {
            this.tags = tags;
            return this;
        }

        public SearchRequestParams setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Written to the body as "credits".
         */
        public SearchRequestParams setWillingToPay(int willingToPay) {
            this.willingToPay = willingToPay;
            return this;
        }
    }

}
