/*
 * Sends a GET under the path built by BaseUserRequest, with "profile" added after it, and reads
 * results as ShallowSearchesArray. Paging values are added through addValuePair.
 */
package connectivity.base;

import com.android.volley.Request;

import connectivity.interfaces.PagingInterface;

import selleTia.requestReplyEntities.ShallowSearchesArray;

public abstract class BaseProfileSearchesOrFindsRequest extends BaseUserRequest implements PagingInterface {
    @Override
    protected int getRequestMethod() {
        return Request.Method.GET;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return ShallowSearchesArray.class;
    }

    @Override
    protected String getUrl(String suffix) {
        // "profile" is appended after whatever the parent built from the suffix.
        return super.getUrl(suffix) + withSuffix("profile");
    }

    @Override
    public BaseProfileSearchesOrFindsRequest setLimit(int limit) {
        // Stored through addValuePair. Calling it again with another value goes through the same
        // key.
        addValuePair("limit",limit);
        return this;
    }

    @Override
    public BaseProfileSearchesOrFindsRequest setOffset(int offset) {
        addValuePair("offset",offset);
        return this;
    }
}
