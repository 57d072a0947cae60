/*
 * Adds skill categories to a user with POST. Only each CategoryEntity's id is kept, in a list that
 * forms the JSON params, while the URL and reply type come from UserSkillsRequest.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import java.util.ArrayList;

import selleTia.requestReplyEntities.CategoryEntity;

public class UserSkillsNewRequest extends UserSkillsRequest {

    static class RequestParams extends BaseJsonServerRequest.JsonRequestParams {
        private ArrayList<Integer> skills = new ArrayList<>();

        /**
         * A null entity throws at getId, and repeated ids are kept, so the list can hold
         * duplicates.
         */
        public void add(CategoryEntity categoryEntity) {
            skills.add(categoryEntity.getId());
        }

    }

    private RequestParams requestParams;

    public UserSkillsNewRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(new RequestParams(), successListener, errorListener);
        requestParams = (RequestParams) jsonRequestParams;
    }

    public UserSkillsNewRequest add(CategoryEntity categoryEntity) {
        requestParams.add(categoryEntity);
        return this;
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.POST;
    }

}
