package auth;

/**
 * Scopes asked for when a user signs in; sent as the "scope" form value of the token requests.
 */
public class AuthScope {

    // Password sign-in
    public static final String PASSWORD = "user";

    // Sign-in through a social network; the user gets the same scope
    public static final String SOCIAL = PASSWORD;
}
