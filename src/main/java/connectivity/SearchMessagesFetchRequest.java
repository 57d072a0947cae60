/*
 * Builds a GET request that reads a search's messages as MessagesPagingArray, with cursor paging
 * from CursorPagingInterface. setAfter, setBefore and setLimit each add a value pair and return
 * this. getUrl passes "messages" to the base class, and requiresUserAccessToken returns true. A
 * second constructor forwards caller-supplied JSON params, which SearchMessageNewRequest uses to
 * post a message to the same URL.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.base.BaseSearchRequest;
import connectivity.interfaces.CursorPagingInterface;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.MessagesPagingArray;

/**
 * returns {@link MessagesPagingArray}
 */
public class SearchMessagesFetchRequest extends BaseSearchRequest implements CursorPagingInterface {

    /**
     * Subclasses pass their own params object here.
     */
    public SearchMessagesFetchRequest(final BaseJsonServerRequest.JsonRequestParams jsonRequestParams,
                                      final ServerSuccessListener successListener,
                                      final ServerErrorListener errorListener) {
        super(jsonRequestParams, successListener, errorListener);
    }

    public SearchMessagesFetchRequest(final ServerSuccessListener successListener,
                                      final ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return MessagesPagingArray.class;
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.GET;
    }

    @Override
    protected String getUrl(final String params) {
        // The params argument is ignored; "messages" is always passed, and subclasses inherit this
        // URL.
        return super.getUrl("messages");
    }

    @Override
    protected boolean requiresUserAccessToken() {
        // Returns true for this request and for SearchMessageNewRequest, which does not override
        // it.
        return true;
    }

    /**
     * the marker for the page after
     */
    @Override
    public SearchMessagesFetchRequest setAfter(final String marker) {
        // The after and before markers are separate pairs; setting one leaves the other untouched.
        addValuePair("after", marker);
        return this;
    }

    /**
     * the marker for the page before
     */
    @Override
    public SearchMessagesFetchRequest setBefore(final String marker) {
        addValuePair("before", marker);
        return this;
    }

    /**
     * limits of items to return
     */
    @Override
    public SearchMessagesFetchRequest setLimit(final int limit) {
        addValuePair("limit", limit);
        return this;
    }
}
