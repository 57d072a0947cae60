package selleTia.requestReplyEntities;

import com.google.gson.annotations.SerializedName;

import selleTia.requestReplyEntities.base.JsonEntity;

/**
 * Token reply of the oauth2/token endpoints: the access token and its lifetime in seconds.
 */
public class AuthenticationEntity extends JsonEntity {

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("expires_in")
    private int expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    @Override
    public AuthenticationEntity setDefaultValues() {
        return this;
    }
}
