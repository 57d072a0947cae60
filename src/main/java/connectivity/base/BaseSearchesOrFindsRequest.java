/*
 * Sends a GET under the path built by BaseUserRequest and reads results as ShallowSearchesArray.
 * limit, offset and status are added as query pairs. setStatus sends the enum constant's
 * @SerializedName value, the same name Gson uses for that constant, instead of its Java name.
 */
package connectivity.base;

import com.android.volley.Request;
import com.google.gson.annotations.SerializedName;

import connectivity.interfaces.PagingInterface;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.enums.SearchOrFindStatus;
import selleTia.requestReplyEntities.ShallowSearchesArray;

public abstract class BaseSearchesOrFindsRequest extends BaseUserRequest implements PagingInterface {
    /**
     * Query key for the status filter; protected so subclasses can use the same key.
     */
    protected static final String STATUS_PARAM = "status";

    public BaseSearchesOrFindsRequest() {
        super();
    }

    public BaseSearchesOrFindsRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.GET;
    }

    @Override
    protected Class<?> getResultEntityClass()   {
        return ShallowSearchesArray.class;
    }

    @Override
    public BaseSearchesOrFindsRequest setLimit(int limit) {
        addValuePair("limit", limit);
        return this;
    }

    @Override
    public BaseSearchesOrFindsRequest setOffset(int offset) {
        addValuePair("offset", offset);
        return this;
    }

    public BaseSearchesOrFindsRequest setStatus(SearchOrFindStatus status) {
        try {
            // Each enum constant is a public static field named after the constant. Its
            // @SerializedName annotation supplies the text sent as the value.
            SerializedName name = status.getClass().getField(status.name()).getAnnotation(SerializedName.class);
            addValuePair(STATUS_PARAM, name.value());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return this;
    }
}
