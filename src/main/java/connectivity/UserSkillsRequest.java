/*
 * Requests a user's skill categories and maps the reply to CategoriesObservableArray. It mirrors
 * UserOrganizationsRequest with a skills suffix, and its delete and new subclasses reuse this URL.
 */
package connectivity;

import connectivity.base.BaseJsonServerRequest;
import connectivity.base.BaseUserCategoriesRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.CategoriesObservableArray;

public class UserSkillsRequest
        extends BaseUserCategoriesRequest {

    public UserSkillsRequest(BaseJsonServerRequest.JsonRequestParams jsonRequestParams, ServerSuccessListener successListener,
                             ServerErrorListener errorListener) {
        super(jsonRequestParams, successListener, errorListener);
    }

    public UserSkillsRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return CategoriesObservableArray.class;
    }

    /**
     * The parent base is built with an empty argument, and the incoming url goes to
     * withSuffixIfExists together with skills.
     */
    @Override
    protected String getUrl(String url) {
        return super.getUrl("") + withSuffixIfExists("skills", url);
    }

}
