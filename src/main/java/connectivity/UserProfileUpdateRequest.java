/*
 * Updates the user's profile with PUT, using a UserProfileEntity as the JSON params body.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.UserProfileEntity;

public class UserProfileUpdateRequest extends UserEntityRequest {

    private UserProfileEntity userProfileEntity;

    public UserProfileUpdateRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(new UserProfileEntity(), successListener, errorListener);
        userProfileEntity = (UserProfileEntity) jsonRequestParams;
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.PUT;
    }

    /**
     * Values are copied into the entity given to the parent rather than replacing the field,
     * because reassigning the field would leave jsonRequestParams pointing at the original entity.
     */
    public UserProfileUpdateRequest setUserProfileEntity(UserProfileEntity userProfileEntity) {
        this.userProfileEntity.copyValuesFrom(userProfileEntity);
        return this;
    }
}
