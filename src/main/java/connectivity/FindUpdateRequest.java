/*
 * The find to edit is chosen with setFindId, and the body fields are filled through setters that
 * each return this. The reply is parsed into NewFindEntity, the same entity FindNewRequest uses
 * for a create.
 */
package connectivity;

import com.android.volley.Request;
import com.google.gson.annotations.SerializedName;

import connectivity.base.BaseFindRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.enums.SubmitStatus;
import selleTia.requestObjects.PlaceObject;
import selleTia.requestReplyEntities.NewFindEntity;

/**
 * Edits an existing find. It has the same body fields as FindNewRequest but sends them with method
 * PUT to the find's URL.
 */
public class FindUpdateRequest extends BaseFindRequest {
    public static class RequestParams extends JsonRequestParams {
        /**
         * Written under the JSON name "attachments". It starts as an empty array, so it stays
         * non-null unless setAttachmentIds is given null.
         */
        @SerializedName("attachments")
        public int[] attachmentIds = new int[0];
        /**
         * Unlike attachmentIds, description, links and places have no default and stay null until
         * their setters run.
         */
        String description;
        String[] links;
        public SubmitStatus status;
        PlaceObject[] places;
    }

    private RequestParams requestParams;
    public FindUpdateRequest(ServerSuccessListener resultListener, ServerErrorListener errorListener) {
        super(new RequestParams(), resultListener, errorListener);
        requestParams = (RequestParams) jsonRequestParams;
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.PUT;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return NewFindEntity.class;
    }

    /**
     * Returns FindUpdateRequest instead of the base type, so a chain can start with setFindId and
     * continue with the setters here.
     */
    @Override
    public FindUpdateRequest setFindId(String id) {
        super.setFindId(id);
        return this;
    }

    public FindUpdateRequest setDescription(String description) {
        requestParams.description = description;
        return this;
    }

    public FindUpdateRequest setStatus(SubmitStatus status) {
        requestParams.status = status;
        return this;
    }

    public FindUpdateRequest setAttachmentIds(int[] attachmentIds) {
        requestParams.attachmentIds = attachmentIds;
        return this;
    }

    public FindUpdateRequest setLinks(String[] links) {
        requestParams.links = links;
        return this;
    }

    public FindUpdateRequest setPlaces(PlaceObject[] places) {
        requestParams.places = places;
        return this;
    }
}
