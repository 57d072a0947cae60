/*
 * Requests a user's organization categories and maps the reply to CategoriesObservableArray; the
 * delete and new requests extend it and change only the verb, the params or the URL tail.
 */
package connectivity;

import connectivity.base.BaseJsonServerRequest;
import connectivity.base.BaseUserCategoriesRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.CategoriesObservableArray;

public class UserOrganizationsRequest
        extends BaseUserCategoriesRequest {

    public UserOrganizationsRequest(BaseJsonServerRequest.JsonRequestParams jsonRequestParams, ServerSuccessListener successListener,
                                    ServerErrorListener errorListener) {
        super(jsonRequestParams, successListener, errorListener);
    }

    public UserOrganizationsRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return CategoriesObservableArray.class;
    }

    /**
     * The incoming url is handed to withSuffixIfExists together with organizations rather than
     * dropped, which lets the delete subclass pass its url through before adding the id.
     */
    @Override
    protected String getUrl(String url) {
        return super.getUrl("") + withSuffixIfExists("organizations", url);
    }
}
