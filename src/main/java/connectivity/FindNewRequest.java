/*
 * Creates a find under a search with POST and parses the reply into NewFindEntity. Callers set the
 * search id through the base setter, then fill description, status, attachment ids, links and
 * places in the params object. Each setter returns this, so the calls chain into one expression.
 */
package connectivity;

import com.android.volley.Request;
import com.google.gson.annotations.SerializedName;

import connectivity.base.BaseSearchFindsRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.enums.SubmitStatus;
import selleTia.requestObjects.PlaceObject;
import selleTia.requestReplyEntities.NewFindEntity;

public class FindNewRequest extends BaseSearchFindsRequest {
    public static class RequestParams extends JsonRequestParams {
        /**
         * Written under the JSON name "attachments". It holds an empty array, not null, until
         * setAttachmentIds replaces it, and setAttachmentIds(null) would make it null.
         */
        @SerializedName("attachments")
        public int[] attachmentIds = new int[0];
        String description;
        String[] links;
        public SubmitStatus status;
        PlaceObject[] places;
    }

    private RequestParams requestParams;
    public FindNewRequest(ServerSuccessListener listener, ServerErrorListener errorListener) {
        super(new RequestParams(), listener, errorListener);
        requestParams = (RequestParams) jsonRequestParams;
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.POST;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return NewFindEntity.class;
    }

    /**
     * Narrows the return type to FindNewRequest so that chained calls keep access to the setters
     * below.
     */
    @Override
    public FindNewRequest setSearchId(String id) {
        super.setSearchId(id);
        return this;
    }

    public FindNewRequest setDescription(String description) {
        requestParams.description = description;
        return this;
    }

    public FindNewRequest setStatus(SubmitStatus status) {
        requestParams.status = status;
        return this;
    }

    public FindNewRequest setAttachmentIds(int[] attachmentIds) {
        requestParams.attachmentIds = attachmentIds;
        return this;
    }

    public FindNewRequest setLinks(String[] links) {
        requestParams.links = links;
        return this;
    }

    public FindNewRequest setPlaces(PlaceObject[] places) {
        requestParams.places = places;
        return this;
    }
}
