package selleTia.requestReplyEntities;

import com.google.gson.annotations.SerializedName;

/**
 * This class represents the reply the user gets from the server when signing in.
 * Besides the inherited data it carries a refresh token and the user id.
 */
public class UserAuthenticationEntity extends AuthenticationEntity {

    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("user_id")
    private String userId;

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUserId() {
        return userId;
    }
}
