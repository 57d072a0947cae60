/*
 * Deletes one organization category from the user with DELETE, appending the category id to the
 * organizations URL of the parent; execute refuses to run when AppUtils.isEmptyValue reports the
 * id as empty.
 */
package connectivity;

import android.content.Context;

import com.android.volley.Request;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import utilities.AppUtils;

public class UserOrganizationsDeleteRequest
        extends UserOrganizationsRequest {

    private int categoryId = 0;

    public UserOrganizationsDeleteRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    /**
     * Throws before handing off to the parent's execute, so a category id that isEmptyValue
     * rejects reaches the caller as an exception instead of going into the URL.
     */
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

    public UserOrganizationsDeleteRequest setCategoryId(int categoryId) {
        this.categoryId = categoryId;
        return this;
    }
}
