// A stand-in replacement for the app's backend: status, tokens, accounts and user records, for tests and local runs.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.ReplacementServer.EMPTY;
import static stubserver.ReplacementServer.date;
import static stubserver.ReplacementServer.empty;
import static stubserver.ReplacementServer.error;
import static stubserver.ReplacementServer.invalid;
import static stubserver.ReplacementServer.missing;
import static stubserver.ReplacementServer.o;

/** status, oauth2/token/*, users (create, reset, logout, read, update, password, deactivate, pictures), devices. */
final class Accounts {
    private Accounts() {
    }

    /**
     * Binds each route below to the server. A handler gets the parsed request and reads the shared
     * Store through r.store. It either returns the reply body (a map, null or EMPTY) or throws one
     * of ReplacementServer's error values, which stops it before its later steps run.
     */
    static void register(ReplacementServer s) {
        // The reply is fixed except minVersion, which is read from the store on each call.
        s.api("GET", "status", r -> o("status", "ok", "evlaraApiVersion", "1", "evlaraApiVersionDate", "2016-01-01",
                "evlaraAndroidApp", List.of(o("packageName", "com.evlara.android", "minVersion", r.store.minAndroidVersion,
                        "popupInviteStarredInAndroid", 1))));

        // Client credentials give a token of kind client with no user. tokenReply gets no refresh
        // token, so refresh_token and user_id come back null.
        s.api("POST", "oauth2/token/client", r -> {
            checkClient(r);
            return tokenReply(r.store, r.store.issue("client", null), null);
        });
        // The username is trimmed but the password is compared exactly. An unknown name, a
        // deactivated account and a wrong or absent password all end in the same 400
        // invalid_grant, so the reply never says which check failed.
        s.api("POST", "oauth2/token/password", r -> {
            r.client();
            Store.User u = r.store.userByName(r.f("username") == null ? null : r.f("username").trim());
            if (u == null || u.deactivated || !u.password.equals(r.f("password")))
                throw error(400, "authentication", "invalid_grant", "password", "Wrong username or password");
            return userTokens(r.store, u);
        });
        s.api("POST", "oauth2/token/social", Accounts::social);
        // Only a token of kind refresh is accepted, and only for an active user. The reply carries
        // a new user access token alone: the refresh token is neither replaced nor returned, so
        // refresh_token and user_id are null.
        s.api("POST", "oauth2/token/refresh", r -> {
            Store.Token refresh = r.store.token(r.f("refresh_token"));
            if (refresh == null || !refresh.kind.equals("refresh")) throw ReplacementServer.invalidToken();
            Store.User u = r.store.users.get(refresh.userId);
            if (u == null || u.deactivated) throw ReplacementServer.invalidToken();
            return tokenReply(r.store, r.store.issue("user", u.id), null);
        });

        s.api("POST", "users", Accounts::createUser);
        // Nothing about the account changes: the user's id is only added to store.passwordResets.
        // Unlike the password grant, the name is not trimmed first.
        s.api("POST", "users/reset_password", r -> {
            r.client();
            Store.User u = r.store.userByName(r.f("username"));
            if (u == null) throw error(404, "validation", "userNotFound", "username", "No account with this username or e-mail");
            r.store.passwordResets.add(u.id);
            return null;
        });
        // Removes every token of the caller whose kind is not client. The reply is EMPTY rather
        // than null.
        s.api("POST", "users/logout", r -> {
            Store.User u = r.user();
            r.store.tokens.values().removeIf(t -> u.id.equals(t.userId) && !t.kind.equals("client"));
            return EMPTY;
        });
        // Each call takes a fresh id from the store and keeps it as text under the device token.
        // Registering the same token again replaces its id with the new one.
        s.api("POST", "devices/register", r -> {
            Store.User u = r.user();
            if (empty(r.s("token"))) throw missing("token");
            int id = r.store.newIntId();
            u.devices.put(r.s("token"), String.valueOf(id));
            return o("deviceId", id);
        });
        // Sent after the sign-out has revoked the user's token: the device token alone says whose it is.
        s.api("POST", "devices/unregister", r -> {
            // Every user is visited, but once one of them has given up the token, id is set and
            // later users are left alone. With no token or no match, the reply is deviceId 0.
            String id = null;
            for (Store.User u : r.store.users.values())
                if (id == null && r.s("token") != null) id = u.devices.remove(r.s("token"));
            return o("deviceId", id == null ? 0 : Integer.parseInt(id));
        });

        // includeCounts must be exactly the string true to add the counts; any other value, or
        // none, leaves them out.
        s.api("GET", "users/{userId}", r -> userJson(r.store, r.pathUser(), r.user(), "true".equals(r.q("includeCounts"))));
        // A deactivated account is reported as not found, the same as an unknown name.
        s.api("GET", "users/profile/{username}", r -> {
            Store.User viewer = r.user();
            Store.User u = r.store.userByName(r.p("username"));
            if (u == null || u.deactivated) throw ReplacementServer.notFound("user");
            return userJson(r.store, u, viewer, "true".equals(r.q("includeCounts")));
        });
        s.api("PUT", "users/{userId}", Accounts::updateUser);
        // The checks run in order: a missing new password, then the old password, then the
        // 6-character minimum. With a wrong old password and a 4-character new one, the error is
        // wrongPassword. Tokens already issued stay valid.
        s.api("PUT", "users/{userId}/password", r -> {
            Store.User u = self(r);
            if (empty(r.s("password"))) throw missing("password");
            if (!u.password.equals(r.s("oldPassword")))
                throw invalid("wrongPassword", "oldPassword", "The current password is wrong");
            if (r.s("password").length() < 6) throw invalid("passwordTooShort", "password", "The password needs at least 6 characters");
            u.password = r.s("password");
            u.updatedAt = r.store.now();
            return null;
        });
        // The password must match before anything changes. Every token bound to the user is
        // removed; client tokens have no user and stay. Afterwards the password grant, refresh and
        // social sign-in all refuse this account through its deactivated flag.
        s.api("PUT", "users/{userId}/deactivate", r -> {
            Store.User u = self(r);
            if (!u.password.equals(r.s("password"))) throw invalid("wrongPassword", "password", "The password is wrong");
            u.deactivated = true;
            u.deletedReason = r.s("deletedReason");
            r.store.tokens.values().removeIf(t -> u.id.equals(t.userId));
            return null;
        });
        // The picture and cover routes share one handler. Each lambda captures its own image value
        // from the loop, so a PUT to the cover path sets u.cover. The upload becomes a new file,
        // and the previous file is not removed from the store here.
        for (String image : new String[]{"picture", "cover"})
            s.api("PUT", "users/{userId}/" + image, r -> {
                Store.User u = self(r);
                Store.FileRec f = r.store.addFile(decodeUpload(r.raw));
                if (image.equals("picture")) u.picture = f;
                else u.cover = f;
                u.updatedAt = r.store.now();
                return fileJson(r.store, f);
            });
    }

    // ------------------------------------------------------------------ tokens

    private static void checkClient(ReplacementServer.Req r) {
        // Both the id and the secret must equal the server's constants; either one wrong or absent
        // gives 401 invalid_client.
        if (!ReplacementServer.CLIENT_ID.equals(r.f("client_id")) || !ReplacementServer.CLIENT_SECRET.equals(r.f("client_secret")))
            throw error(401, "authentication", "invalid_client", "client_id", "Unknown client");
    }

    private static Map<String, Object> tokenReply(Store store, Store.Token access, Store.Token refresh) {
        // Seconds left on the access token, cut down by integer division and floored at 0. An
        // expiresAt 3,600,900 ms after now gives 3600, and an expired token gives 0.
        long left = (access.expiresAt.getTime() - store.now().getTime()) / 1000;
        // user_id is only sent alongside a refresh token, so a reply with an access token alone
        // leaves both null.
        return o("access_token", access.value, "token_type", "Bearer", "expires_in", (int) Math.max(left, 0),
                "refresh_token", refresh == null ? null : refresh.value, "user_id", refresh == null ? null : refresh.userId);
    }

    static Map<String, Object> userTokens(Store store, Store.User u) {
        // Each sign-in issues a new user token and a new refresh token; earlier tokens are not
        // revoked.
        Store.Token access = store.issue("user", u.id);
        return tokenReply(store, access, store.issue("refresh", u.id));
    }

    /**
     * Social sign-in trusts the network's id and token. A first sign-in needs an e-mail and a
     * username; they may come in separate attempts (the client sends only the field it asked
     * for), so they are kept per network identity until both are known.
     */
    private static Object social(ReplacementServer.Req r) {
        r.client();
        String network = r.f("social_name"), identifier = r.f("social_identifier");
        if (empty(network)) throw missing("social_name");
        if (empty(identifier)) throw missing("social_identifier");
        if (empty(r.f("social_token"))) throw missing("social_token");
        // Networks match ignoring case, but identifiers match exactly: Facebook and 123 give the
        // key facebook:123. socialLogins and pendingSocial both use this key.
        String key = network.toLowerCase() + ":" + identifier;
        Store.User known = r.store.users.get(r.store.socialLogins.get(key));
        // An identity already linked signs straight in, and any e-mail or username sent with it is
        // ignored.
        if (known != null) {
            if (known.deactivated) throw error(403, "authentication", "userDeactivated", "", "This account is deactivated");
            return userTokens(r.store, known);
        }
        // The pending entry outlives a failed request, so fields that passed their checks are kept
        // even when the request ends in emailMissing or usernameMissing. For example, a first call
        // with only an e-mail stores it and throws usernameMissing; a second call with only a
        // username then completes the account.
        Map<String, String> pending = r.store.pendingSocial.computeIfAbsent(key, k -> new HashMap<>());
        String email = r.f("email"), username = r.f("username");
        if (email != null) {
            // Each field is checked when it arrives, not again when the account is made. The
            // e-mail needs only an @ and must not already be in use.
            if (!email.contains("@")) throw invalid("emailNotValid", "email", "The e-mail address is not valid");
            if (r.store.userByName(email) != null) throw invalid("emailAlreadyTaken", "email", "This e-mail is already used");
            pending.put("email", email);
        }
        if (username != null) {
            if (r.store.userByName(username) != null) throw invalid("usernameAlreadyTaken", "username", "This username is taken");
            pending.put("username", username);
        }
        if (!pending.containsKey("email")) throw invalid("emailMissing", "email", "An e-mail address is needed");
        if (!pending.containsKey("username")) throw invalid("usernameMissing", "username", "A username is needed");
        // The account is created with an empty password. The marketing source is taken from the
        // request that completes it.
        Store.User u = r.store.addUser(pending.get("username"), pending.get("email"), "");
        u.marketingSource = r.f("mrkt_src");
        // Linking the key and dropping the pending entry sends the next sign-in down the known
        // branch above.
        r.store.socialLogins.put(key, u.id);
        r.store.pendingSocial.remove(key);
        return userTokens(r.store, u);
    }

    // ------------------------------------------------------------------ users

    private static Object createUser(ReplacementServer.Req r) {
        r.client();
        String username = r.s("username"), email = r.s("email"), password = r.s("password");
        // All three fields must be non-empty, the e-mail must contain @, and neither value may be
        // in use. The in-use checks use the raw values but the stored ones are trimmed, so " ann "
        // is looked up with its spaces and saved as "ann".
        if (empty(username)) throw missing("username");
        if (empty(email)) throw missing("email");
        if (empty(password)) throw missing("password");
        if (!email.contains("@")) throw invalid("emailNotValid", "email", "The e-mail address is not valid");
        if (r.store.userByName(username) != null) throw invalid("usernameAlreadyTaken", "username", "This username is taken");
        if (r.store.userByName(email) != null) throw invalid("emailAlreadyTaken", "email", "This e-mail is already used");
        Store.User u = r.store.addUser(username.trim(), email.trim(), password);
        // Only the optional fields that were sent go through setField, untrimmed. Middlename,
        // country, bio and currencyCode are not taken at sign-up.
        for (String k : new String[]{"firstname", "lastname", "gender", "locale", "phone", "timezone", "birthday"})
            if (r.s(k) != null) setField(u, k, r.s(k));
        u.marketingSource = r.s("mrktSrc");
        // No body is returned and no token is issued; signing in is a separate request.
        return null;
    }

    /** The caller, who must be the {userId} of the path. */
    static Store.User self(ReplacementServer.Req r) {
        Store.User u = r.user();
        // A signed-in caller who names another user's id in the path gets forbidden.
        if (!u.id.equals(r.p("userId"))) throw ReplacementServer.forbidden("Only your own account can be changed");
        return u;
    }

    /**
     * updateUser copies only these fields from the body. email is among them, which is why it is
     * validated before the copy.
     */
    private static final String[] PROFILE_FIELDS = {"firstname", "middlename", "lastname", "gender", "birthday", "locale",
            "country", "email", "timezone", "phone", "bio", "currencyCode"};

    private static Object updateUser(ReplacementServer.Req r) {
        // Every check runs before any field is written, so a rejected request leaves the user
        // unchanged.
        Store.User u = self(r);
        JsonObject b = r.body();
        String email = r.s("email");
        // A new e-mail is checked only if it differs from the current one ignoring case, so
        // sending one's own address back, even upper-cased, passes.
        if (email != null && !email.equalsIgnoreCase(u.email)) {
            if (!email.contains("@")) throw invalid("emailNotValid", "email", "The e-mail address is not valid");
            if (r.store.userByName(email) != null) throw invalid("emailAlreadyTaken", "email", "This e-mail is already used");
        }
        String currency = r.s("currencyCode");
        // The currency must be a key of creditPrice after upper-casing: usd is accepted when USD
        // is priced.
        if (currency != null && !r.store.creditPrice.containsKey(currency.toUpperCase()))
            throw invalid("currencyNotSupported", "currencyCode", "This currency is not supported");
        String birthday = r.s("birthday");
        // The birthday must parse as yyyy-MM-dd with strict parsing, so 2021-02-30 is rejected. An
        // empty value skips the check and then clears the birthday through setField.
        if (!empty(birthday)) {
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                f.setLenient(false);
                f.parse(birthday.trim());
            } catch (ParseException e) {
                throw invalid("birthdayNotValid", "birthday", "The birthday is not a date");
            }
        }
        // A field is copied only if the body has it and r.s gives a non-null value, which is
        // trimmed; an absent field keeps its old value. place is stored as the JSON object given,
        // and any other kind of value is ignored.
        for (String k : PROFILE_FIELDS) if (b.has(k) && r.s(k) != null) setField(u, k, r.s(k).trim());
        JsonElement place = b.get("place");
        if (place != null && place.isJsonObject()) u.place = place.getAsJsonObject();
        u.updatedAt = r.store.now();
        // The reply is the caller's full record with counts, seen as by the caller themself.
        return userJson(r.store, u, u, true);
    }

    private static void setField(Store.User u, String k, String v) {
        // Unknown keys fall through and are ignored. An empty birthday becomes null, which
        // userJson shows as 0000-00-00. The currency is upper-cased, and the balance currency
        // follows it only while the balance is 0, so a balance already held keeps its currency.
        switch (k) {
            case "firstname": u.firstname = v; break;
            case "middlename": u.middlename = v; break;
            case "lastname": u.lastname = v; break;
            case "gender": u.gender = v; break;
            case "birthday": u.birthday = v.isEmpty() ? null : v; break;
            case "locale": u.locale = v; break;
            case "country": u.country = v; break;
            case "email": u.email = v; break;
            case "timezone": u.timezone = v; break;
            case "phone": u.phone = v; break;
            case "bio": u.bio = v; break;
            case "currencyCode":
                u.currencyCode = v.toUpperCase();
                if (u.balance == 0) u.balanceCurrencyCode = u.currencyCode;
                break;
            default: break;
        }
    }

    /** ShallowUserEntity, with following/liked/blocked relative to the viewer. */
    static Map<String, Object> shallowUser(Store store, Store.User u, Store.User viewer) {
        List<Map<String, Object>> preferred = new ArrayList<>();
        int earned = 0;
        // Only active badges are counted. The first three active ones, in the order People.badges
        // lists them, become preferredBadges.
        for (Map<String, Object> badge : People.badges(store, u)) {
            if (Boolean.TRUE.equals(badge.get("active"))) {
                earned++;
                if (preferred.size() < 3) preferred.add(badge);
            }
        }
        // With no viewer, every viewer-relative flag is false. followerBlocked means the viewer
        // blocked this user, blocked means this user blocked the viewer, and liked means this
        // user's likes hold the viewer's id.
        return o("userId", u.id, "username", u.username, "rank", u.rank, "pro", u.pro, "points", u.points,
                "picture", u.picture == null ? null : fileJson(store, u.picture),
                "cover", u.cover == null ? null : fileJson(store, u.cover),
                "followerBlocked", viewer != null && viewer.blocked.contains(u.id),
                "blocked", viewer != null && u.blocked.contains(viewer.id),
                "liked", viewer != null && u.likes.containsKey(viewer.id),
                "firstname", u.firstname, "middlename", u.middlename, "lastname", u.lastname,
                "updatedAt", date(u.updatedAt), "createdAt", date(u.createdAt), "online", isOnline(store, u),
                "following", viewer != null && viewer.following.contains(u.id), "likeCount", u.likes.size(),
                "badgeCount", earned, "preferredBadges", preferred);
    }

    private static boolean isOnline(Store store, Store.User u) {
        // A user is online while holding at least one token of kind user that store.token still
        // returns; refresh and client tokens do not count.
        for (Store.Token t : store.tokens.values())
            if (u.id.equals(t.userId) && t.kind.equals("user") && store.token(t.value) != null) return true;
        return false;
    }

    /** UserEntity (counts only when asked for); e-mail and phone only for the user themself. */
    static Map<String, Object> userJson(Store store, Store.User u, Store.User viewer, boolean counts) {
        Map<String, Object> m = shallowUser(store, u, viewer);
        // Unread and alert counts, e-mail and phone are given only when the viewer is the user;
        // anyone else gets 0 and empty strings. Alerts are the unread notifications that redirect
        // to radar, so they never exceed unread.
        boolean me = viewer != null && viewer.id.equals(u.id);
        int unread = 0, alerts = 0;
        for (Store.Notification n : u.notifications) {
            if (n.status.equals("unread")) {
                unread++;
                if ("radar".equals(n.redirectTo)) alerts++;
            }
        }
        m.putAll(o("unreadNotificationCount", me ? unread : 0, "unreadAlertCount", me ? alerts : 0,
                "email", me ? u.email : "", "phone", me ? u.phone : "", "locale", u.locale, "country", u.country,
                "currencyCode", u.currencyCode, "timezone", u.timezone, "birthday", u.birthday != null ? u.birthday : "0000-00-00", "bio", u.bio,
                "dontShowAgain", u.dontShowAgain, "gender", u.gender, "confirmed", u.confirmed,
                "confirmedAt", date(u.confirmedAt), "blockedAt", date(u.blockedAt),
                "follower", viewer != null && u.following.contains(viewer.id)));
        // Counts of the user's own searches and finds are given only to the user themself. Profile
        // and follow counts are given to any viewer, and each count builds its full list and takes
        // its size.
        if (counts) {
            for (String st : new String[]{"live", "expired", "drafts", "archived"})
                m.put(st + "SearchesCount", me ? Searches.ownSearches(store, u, st).size() : 0);
            for (String st : new String[]{"onit", "done", "archived", "saved"})
                m.put(st + "FindsCount", me ? Searches.findsOf(store, u, st).size() : 0);
            m.put("profileSearchesCount", Searches.profileSearches(store, u, viewer).size());
            m.put("profileFindsCount", Searches.profileFinds(store, u, viewer).size());
            m.put("followingCount", People.followingOf(store, u).size());
            m.put("followersCount", People.followersOf(store, u).size());
        }
        return m;
    }

    // ------------------------------------------------------------------ files

    /** Upload bodies are Base64 text (with line breaks) under an image Content-Type. */
    static byte[] decodeUpload(byte[] raw) {
        try {
            // The MIME decoder skips line breaks and other characters outside the Base64 alphabet.
            // Only when decoding throws, as on bad padding, are the bytes kept exactly as they
            // came.
            return Base64.getMimeDecoder().decode(raw);
        } catch (IllegalArgumentException e) {
            return raw;
        }
    }

    static Map<String, Object> fileJson(Store store, Store.FileRec f) {
        Map<String, Object> sizes = o();
        // Each of the six size names gets its own URL from store.fileUrl. mediaType is always
        // image, whatever f.type holds.
        for (String size : new String[]{"big", "large", "medium", "normal", "small", "thumb"}) sizes.put(size, store.fileUrl(f, size));
        return o("fileId", f.id, "mediaType", "image", "type", f.type, "sizes", sizes);
    }
}
