/*
 * Reads and writes the signed-in state through one app-private SharedPreferences file, looked up
 * on each access. The user and finances are stored as JSON through one Gson with a fixed date
 * format. Parsed copies are cached in static fields, and setUserData and setUserFinances clear
 * those caches so the next read parses again. getCurrentUser merges the finances into the user on
 * every call. The single-field setters read the current user, change one field and store the whole
 * entity again, so they do nothing until a user has been stored.
 */
package session;

import android.content.Context;
import android.content.SharedPreferences;

import application.App;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import selleTia.requestReplyEntities.UserEntity;
import selleTia.requestReplyEntities.UserFinancesEntity;

/**
 * Signed-in state kept across launches: the tokens, the user id, the user entity and the user's
 * finances (both stored as JSON), and a few user choices. Everything lives in one
 * SharedPreferences file of the application.
 */
public class UserSession {

    private static final String PREFS_NAME = "user_session";

    /**
     * Keys of the values in the preferences file; renaming one leaves whatever was stored under
     * the old key unread.
     */
    private static final String KEY_CLIENT_TOKEN = "client_access_token";
    private static final String KEY_CLIENT_TOKEN_EXPIRES_IN = "client_token_expires_in";
    private static final String KEY_USER_TOKEN = "user_access_token";
    private static final String KEY_USER_TOKEN_EXPIRES_IN = "user_token_expires_in";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_DEVICE_TOKEN = "device_token";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_DATA = "user_data";
    private static final String KEY_USER_FINANCES = "user_finances";
    private static final String KEY_COUNT = "count";
    private static final String KEY_LOCATION_PROMPT_DISABLED = "location_prompt_disabled";

    // Dates are written in the same form the server sends them.
    private static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    // Parsed copies of the stored JSON, dropped whenever the JSON is written.
    private static UserEntity currentUser;
    private static UserFinancesEntity userFinances;

    // "Cancel" on the location prompt only silences it until the app is started again.
    private static boolean locationPromptCancelled = false;

    private static SharedPreferences getPreferences() {
        return App.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null for a key never written; an empty string is a separate stored value that
     * callers check for themselves.
     */
    private static String getString(String key) {
        return getPreferences().getString(key, null);
    }

    /**
     * apply saves to disk in the background but updates the in-memory preferences at once, so a
     * read right after sees the new value.
     */
    private static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    private static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    // Tokens

    public static String getClientAccessToken() {
        return getString(KEY_CLIENT_TOKEN);
    }

    public static void setClientAccessToken(String token) {
        putString(KEY_CLIENT_TOKEN, token);
    }

    /**
     * Stored as the token reply gives it, a lifetime in seconds, not converted to a point in time.
     */
    public static void setClientTokenExpiresIn(int expiresIn) {
        putInt(KEY_CLIENT_TOKEN_EXPIRES_IN, expiresIn);
    }

    public static String getUserAccessToken() {
        return getString(KEY_USER_TOKEN);
    }

    public static void setUserAccessToken(String token) {
        putString(KEY_USER_TOKEN, token);
    }

    public static void setUserTokenExpiresIn(int expiresIn) {
        putInt(KEY_USER_TOKEN_EXPIRES_IN, expiresIn);
    }

    public static String getRefreshToken() {
        return getString(KEY_REFRESH_TOKEN);
    }

    public static void setRefreshToken(String token) {
        putString(KEY_REFRESH_TOKEN, token);
    }

    public static String getDeviceToken() {
        return getString(KEY_DEVICE_TOKEN);
    }

    // User

    public static String getUserId() {
        return getString(KEY_USER_ID);
    }

    public static void setUserId(String userId) {
        putString(KEY_USER_ID, userId);
    }

    /**
     * False for a null id, and false while no id is stored, since equals(null) is false.
     */
    public static boolean isCurrentUser(String userId) {
        return userId != null && userId.equals(getUserId());
    }

    /**
     * The stored user with the stored finances copied in, or null when no user is stored. The
     * same instance is returned until the user is stored again.
     */
    public static UserEntity getCurrentUser() {
        // Parses only on the first call after a write; an empty string, which setUser(null)
        // writes, counts as no user.
        if (currentUser == null) {
            String userData = getString(KEY_USER_DATA);
            if (userData == null || userData.isEmpty()) {
                return null;
            }
            currentUser = gson.fromJson(userData, UserEntity.class);
        }
        // Copied on every call, not only after parsing, so finances stored later still reach the
        // cached user: balance, its currency code and credits are overwritten. Without stored
        // finances, the values from the user JSON stay.
        UserFinancesEntity finances = getWallet();
        if (finances != null) {
            currentUser.balance = finances.balance;
            currentUser.balanceCurrencyCode = finances.balanceCurrencyCode;
            currentUser.credits = finances.credits;
        }
        return currentUser;
    }

    public static void setUser(UserEntity user) {
        // null is written as "" rather than removing the key, and getCurrentUser reads that as no
        // user.
        setUserData(user == null ? "" : gson.toJson(user));
    }

    /**
     * Stores the user entity as JSON; "" forgets the user.
     */
    public static void setUserData(String userData) {
        // Dropping the cache first makes the next getCurrentUser parse the new JSON instead of
        // returning the old instance.
        currentUser = null;
        putString(KEY_USER_DATA, userData);
    }

    public static String getUsername() {
        UserEntity user = getCurrentUser();
        return user == null ? null : user.username;
    }

    public static String getName() {
        UserEntity user = getCurrentUser();
        return user == null ? null : user.firstname;
    }

    public static void setName(String name) {
        setFirstName(name);
    }

    /**
     * Read, modify and store the whole entity. Storing drops the cache, so an instance held from
     * an earlier getCurrentUser is no longer the one returned.
     */
    public static void setFirstName(String firstName) {
        UserEntity user = getCurrentUser();
        if (user != null) {
            user.firstname = firstName;
            setUser(user);
        }
    }

    public static String getEmail() {
        UserEntity user = getCurrentUser();
        return user == null ? null : user.email;
    }

    public static void setEmail(String email) {
        UserEntity user = getCurrentUser();
        if (user != null) {
            user.email = email;
            setUser(user);
        }
    }

    public static String getCurrencyCode() {
        UserEntity user = getCurrentUser();
        return user == null ? null : user.currencyCode;
    }

    public static void setCurrencyCode(String currencyCode) {
        UserEntity user = getCurrentUser();
        if (user != null) {
            user.currencyCode = currencyCode;
            setUser(user);
        }
    }

    public static void setCount(int count) {
        putInt(KEY_COUNT, count);
    }

    // Finances

    public static UserFinancesEntity getWallet() {
        // Cached like the user: parsed once after each setUserFinances, and null for a missing or
        // empty value.
        if (userFinances == null) {
            String finances = getString(KEY_USER_FINANCES);
            if (finances == null || finances.isEmpty()) {
                return null;
            }
            userFinances = gson.fromJson(finances, UserFinancesEntity.class);
        }
        return userFinances;
    }

    /**
     * null is stored as "" and the cache dropped, so getWallet returns null and getCurrentUser
     * stops copying finances into the user.
     */
    public static void setUserFinances(UserFinancesEntity finances) {
        userFinances = null;
        putString(KEY_USER_FINANCES, finances == null ? "" : gson.toJson(finances));
    }

    // Location prompt

    public static boolean isLocationPromptDisabled() {
        // True if the prompt was turned off in preferences or cancelled during this run; the
        // cancel flag is static, so it starts false again after a new process start.
        return locationPromptCancelled || getPreferences().getBoolean(KEY_LOCATION_PROMPT_DISABLED, false);
    }

    public static void disableLocationPrompt() {
        // Saved to preferences, unlike onLocationPromptCancelled; nothing in this class sets it
        // back to false.
        getPreferences().edit().putBoolean(KEY_LOCATION_PROMPT_DISABLED, true).apply();
    }

    public static void onLocationPromptCancelled() {
        locationPromptCancelled = true;
    }
}
