/*
 * Deletes one skill category from the user with DELETE, adding the category id after the skills
 * URL of UserSkillsRequest. execute throws a RuntimeException if AppUtils.isEmptyValue reports the
 * id as empty.
 */
package connectivity;

import android.content.Context;

import com.android.volley.Request;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import utilities.AppUtils;

public class UserSkillsDeleteRequest
        extends UserSkillsRequest {

    /**
     * Starts at 0 and changes only through setCategoryId; execute checks it before the parent
     * runs.
     */
    private int categoryId = 0;

    public UserSkillsDeleteRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    public void execute(Context context, Object requestId) {
        if (AppUtils.isEmptyValue(categoryId)) {
            throw new RuntimeException("categoryId not specified");
        }
        super.execute(context, requestId);
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.DELETE;
    }

    @Override
    protected String getUrl(String url) {
        return super.getUrl(url) + withSuffix(categoryId);
    }

    public UserSkillsDeleteRequest setCategoryId(int categoryId) {
        this.categoryId = categoryId;
        return this;
    }
}
