/*
 * Adds organization categories to a user with POST. Only each CategoryEntity's id is kept, in an
 * integer list that forms the JSON params, while the URL and the CategoriesObservableArray reply
 * type come from UserOrganizationsRequest.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import java.util.ArrayList;

import selleTia.requestReplyEntities.CategoryEntity;

public class UserOrganizationsNewRequest extends UserOrganizationsRequest {

    private static class RequestParams extends BaseJsonServerRequest.JsonRequestParams {
        private ArrayList<Integer> organizations = new ArrayList<>();

        /**
         * A null entity throws at getId, and the same id added twice appears twice in the list.
         */
        public void add(CategoryEntity categoryEntity) {
            organizations.add(categoryEntity.getId());
        }

    }

    private RequestParams requestParams;

    public UserOrganizationsNewRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(new RequestParams(), successListener, errorListener);
        requestParams = (RequestParams) jsonRequestParams;
    }

    public UserOrganizationsNewRequest add(CategoryEntity categoryEntity) {
        requestParams.add(categoryEntity);
        return this;
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.POST;
    }

}
