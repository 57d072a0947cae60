// A stand-in replacement for the app's backend: people (follows, blocks, likes, badges, skills, places, feedback, leaderboard), notifications, settings, contacts and categories, for tests and local runs.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static stubserver.ReplacementServer.date;
import static stubserver.ReplacementServer.empty;
import static stubserver.ReplacementServer.invalid;
import static stubserver.ReplacementServer.missing;
import static stubserver.ReplacementServer.notFound;
import static stubserver.ReplacementServer.o;

/** users/{id}/follow|unfollow|block|unblock|followers|following|likes|report|badges|feedbacks|skills|organizations|places|notifications|contacts|invite|dontShowAgain, leaderboard, categories, contact. */
final class People {
    private People() {
    }

    /** id, name, description, what is counted, target. */
    private static final String[][] BADGES = {
            {"1", "First search", "Publish your first search", "searches", "1"},
            {"2", "Finder", "Offer finds to 5 searches", "finds", "5"},
            {"3", "Winner", "Have a find chosen as the winner", "wins", "1"},
            {"4", "Popular", "Get 5 followers", "followers", "5"},
            {"5", "Chatty", "Write 10 comments", "comments", "10"}};
    /** code, name, description. */
    static final String[][] NOTIFICATIONS = {
            {"new_find", "New finds", "Someone offers a find for my search"},
            {"new_comment", "Comments", "Someone comments on my searches, finds or comments"},
            {"new_follower", "New followers", "Someone follows me"},
            {"radar", "Radar matches", "A new search matches one of my radars"},
            {"winner", "Winning finds", "My find is chosen as the winner"}};
    private static final byte[] BADGE_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    static void register(ReplacementServer s) {
        // ---- follows, blocks, likes, reports (the token's user acts; {userId} may be a viewed profile)
        s.api("POST", "users/{userId}/follow/{followId}", r -> {
            Store.User me = r.user();
            Store.User other = r.store.userOr404(r.p("followId"));
            if (other.id.equals(me.id)) throw invalid("cannotFollowSelf", "followId", "You cannot follow yourself");
            if (other.blocked.contains(me.id)) throw ReplacementServer.forbidden("This user has blocked you");
            if (me.following.add(other.id))
                r.store.notify(other, "follower", "<b>" + me.username + "</b> follows you", "profile", me.username, me);
            return null;
        });
        s.api("PUT", "users/{userId}/unfollow/{followId}", r -> {
            r.user().following.remove(r.p("followId"));
            return null;
        });
        s.api("PUT", "users/{userId}/block/{blockId}", r -> {
            Store.User me = r.user();
            Store.User other = r.store.userOr404(r.p("blockId"));
            if (other.id.equals(me.id)) throw invalid("cannotBlockSelf", "blockId", "You cannot block yourself");
            me.blocked.add(other.id);
            other.following.remove(me.id);
            return null;
        });
        s.api("PUT", "users/{userId}/unblock/{blockId}", r -> {
            r.user().blocked.remove(r.p("blockId"));
            return null;
        });
        s.api("GET", "users/{userId}/followers", r -> {
            Store.User me = r.user();
            return users(r.store, followersOf(r.store, r.pathUser()), me);
        });
        s.api("GET", "users/{userId}/following", r -> {
            Store.User me = r.user();
            List<Store.User> list = new ArrayList<>();
            String q = r.q("q") == null ? null : r.q("q").toLowerCase(Locale.ROOT);
            for (Store.User u : followingOf(r.store, r.pathUser()))
                if (q == null || (u.username + " " + u.firstname + " " + u.lastname).toLowerCase(Locale.ROOT).contains(q)) list.add(u);
            return users(r.store, list, me);
        });
        s.api("POST", "users/{userId}/likes", r -> {
            Store.User me = r.user();
            Store.User u = r.pathUser();
            if (u.id.equals(me.id)) throw invalid("cannotLikeSelf", "userId", "You cannot like yourself");
            return Searches.like(r, u.likes);
        });
        s.api("DELETE", "users/{userId}/likes", r -> Searches.unlike(r, r.pathUser().likes));
        s.api("PUT", "users/{userId}/report", r -> Searches.report(r, "user", r.pathUser().id));

        // ---- profile parts
        s.api("GET", "users/{userId}/badges", r -> {
            r.user();
            String status = r.q("status") == null ? "all" : r.q("status");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : badges(r.store, r.pathUser())) {
                boolean earned = Boolean.TRUE.equals(b.get("active"));
                if (status.equals("all") || (status.equals("earned") && earned) || (status.equals("progress") && !earned)) out.add(b);
            }
            return o("data", out);
        });
        s.api("GET", "users/{userId}/feedbacks", r -> {
            Store.User me = r.user();
            return r.page(r.pathUser().feedbacks, f -> o("from", Accounts.shallowUser(r.store, r.store.users.get(f.fromId), me),
                    "rating", f.rating, "findId", f.findId, "comment", f.comment, "createdAt", date(f.createdAt), "updatedAt", date(f.updatedAt)));
        });
        for (String kind : new String[]{"skills", "organizations"}) {
            s.api("GET", "users/{userId}/" + kind, r -> {
                r.user();
                return categoryPage(r, categoriesOf(r.pathUser(), kind));
            });
            s.api("POST", "users/{userId}/" + kind, r -> {
                Set<Integer> set = categoriesOf(Accounts.self(r), kind);
                for (JsonElement e : r.a(kind)) {
                    if (!r.store.categories.containsKey(e.getAsInt())) throw invalid("categoryNotValid", kind, "Unknown category");
                    set.add(e.getAsInt());
                }
                return categoryPage(r, set);
            });
            s.api("DELETE", "users/{userId}/" + kind + "/{categoryId}", r -> {
                Set<Integer> set = categoriesOf(Accounts.self(r), kind);
                try {
                    set.remove(Integer.valueOf(r.p("categoryId")));
                } catch (NumberFormatException e) {
                    throw notFound("category");
                }
                return categoryPage(r, set);
            });
        }
        s.api("GET", "users/{userId}/places", r -> {
            r.user();
            return r.pathUser().places;
        });
        s.api("POST", "users/{userId}/places", r -> {
            Store.User me = Accounts.self(r);
            for (JsonElement e : r.a("places")) {
                if (!e.isJsonObject()) continue;
                JsonObject p = Searches.withPlaceId(r.store, e.getAsJsonObject());
                if (!p.has("apiPlaceId") || p.get("apiPlaceId").isJsonNull()) p.addProperty("apiPlaceId", p.get("placeId").getAsString());
                String apiPlaceId = p.get("apiPlaceId").getAsString();
                me.places.removeIf(x -> x.get("apiPlaceId").getAsString().equals(apiPlaceId));
                me.places.add(p);
            }
            return me.places;
        });
        s.api("DELETE", "users/{userId}/places/{placeId}", r -> {
            Store.User me = Accounts.self(r);
            if (!me.places.removeIf(p -> p.get("placeId").getAsString().equals(r.p("placeId")))) throw notFound("place");
            return null;
        });

        // ---- notifications and their settings
        s.api("GET", "users/{userId}/notifications", r -> {
            Store.User me = Accounts.self(r);
            Map<String, Object> page = r.page(me.notifications, n -> o("iconType", n.iconType, "iconUrl", n.iconUrl,
                    "iconRedirectValue", n.iconRedirectValue, "text", n.text, "type", n.type, "status", n.status,
                    "redirectTo", n.redirectTo, "redirectValue", n.redirectValue, "createdAt", date(n.createdAt)));
            for (Store.Notification n : r.slice(me.notifications)) n.status = "read";
            return page;
        });
        s.api("GET", "users/{userId}/notifications/settings", r -> {
            Store.User me = Accounts.self(r);
            String media = r.q("media") == null ? "push" : r.q("media");
            List<Object> out = new ArrayList<>();
            for (String[] n : NOTIFICATIONS)
                out.add(o("code", n[0], "name", n[1], "description", n[2], "type", n[0], "media", media,
                        "subscribed", me.notificationSettings.getOrDefault(media + ":" + n[0], "1")));
            return out;
        });
        s.api("PUT", "users/{userId}/notifications/settings", r -> {
            Store.User me = Accounts.self(r);
            for (JsonElement e : r.a("notifications")) {
                JsonObject n = e.getAsJsonObject();
                String code = n.has("code") ? n.get("code").getAsString() : null;
                boolean known = false;
                for (String[] k : NOTIFICATIONS) known |= k[0].equals(code);
                if (!known) throw invalid("notificationNotValid", "code", "Unknown notification");
                String media = n.has("media") ? n.get("media").getAsString() : "push";
                me.notificationSettings.put(media + ":" + code, n.has("subscribed") && "1".equals(n.get("subscribed").getAsString()) ? "1" : "0");
            }
            return null;
        });

        // ---- contacts and invites
        s.api("POST", "users/{userId}/contacts", r -> {
            Store.User me = Accounts.self(r);
            List<Object> out = new ArrayList<>();
            for (JsonElement e : r.a("contacts")) {
                JsonObject c = e.getAsJsonObject();
                Store.User match = null;
                for (JsonElement m : arr(c, "emailAddresses")) if (match == null) match = r.store.userByName(str(m.getAsJsonObject(), "address"));
                for (JsonElement p : arr(c, "phoneNumbers")) if (match == null) match = byPhone(r.store, str(p.getAsJsonObject(), "number"));
                if (match != null && !match.deactivated && !match.id.equals(me.id))
                    out.add(o("userId", match.id, "identifier", str(c, "identifier"), "provider", str(c, "provider"), "following", me.following.contains(match.id)));
            }
            return o("contacts", out);
        });
        s.api("POST", "users/{userId}/invite", r -> {
            Store.User me = Accounts.self(r);
            if (r.a("emails").size() == 0 && r.a("phones").size() == 0) throw missing("emails");
            for (JsonElement e : r.a("emails")) r.store.invites.add(o("userId", me.id, "email", e.getAsString(), "createdAt", date(r.store.now())));
            for (JsonElement e : r.a("phones")) r.store.invites.add(o("userId", me.id, "phone", e.getAsString(), "createdAt", date(r.store.now())));
            return null;
        });
        s.api("POST", "users/{userId}/dontShowAgain", r -> {
            Store.User me = Accounts.self(r);
            if (empty(r.s("type"))) throw missing("type");
            if (!me.dontShowAgain.contains(r.s("type"))) me.dontShowAgain.add(r.s("type"));
            return null;
        });

        // ---- public lists (client token)
        s.api("GET", "leaderboard", r -> {
            r.client();
            Store.Token t = r.store.token(r.bearer());
            Store.User me = t.userId == null ? null : r.store.users.get(t.userId);
            List<Store.User> all = new ArrayList<>();
            for (Store.User u : r.store.users.values()) if (!u.deactivated) all.add(u);
            all.sort(Comparator.comparing((Store.User u) -> -u.points).thenComparing(u -> u.createdAt));
            return r.page(all, u -> {
                Map<String, Object> m = Accounts.shallowUser(r.store, u, me);
                m.put("position", all.indexOf(u) + 1);
                return m;
            });
        });
        s.api("GET", "categories", r -> {
            r.client();
            return categories(r.store, 0, null);
        });
        s.api("GET", "categories/search", r -> {
            r.client();
            return categories(r.store, -1, r.q("q") == null ? "" : r.q("q"));
        });
        s.api("GET", "categories/{categoryId}", r -> {
            r.client();
            try {
                int id = Integer.parseInt(r.p("categoryId"));
                if (!r.store.categories.containsKey(id)) throw notFound("category");
                return categories(r.store, id, null);
            } catch (NumberFormatException e) {
                throw notFound("category");
            }
        });
        s.api("POST", "contact", r -> {
            r.client();
            if (empty(r.s("email"))) throw missing("email");
            if (empty(r.s("message"))) throw missing("message");
            r.store.contactMessages.add(o("userId", r.s("userId"), "department", r.s("department"), "email", r.s("email"),
                    "name", r.s("name"), "subject", r.s("subject"), "message", r.s("message"), "createdAt", date(r.store.now())));
            return null;
        });
        s.raw("GET", "files/badge/{name}", r -> new ReplacementServer.Raw("image/png", BADGE_PNG));
    }

    // ------------------------------------------------------------------ helpers

    static List<Store.User> followersOf(Store store, Store.User u) {
        List<Store.User> out = new ArrayList<>();
        for (Store.User x : store.users.values()) if (!x.deactivated && x.following.contains(u.id)) out.add(x);
        return out;
    }

    static List<Store.User> followingOf(Store store, Store.User u) {
        List<Store.User> out = new ArrayList<>();
        for (String id : u.following) if (store.users.containsKey(id) && !store.users.get(id).deactivated) out.add(store.users.get(id));
        return out;
    }

    private static List<Object> users(Store store, List<Store.User> list, Store.User me) {
        List<Object> out = new ArrayList<>();
        for (Store.User u : list) out.add(Accounts.shallowUser(store, u, me));
        return out;
    }

    private static Set<Integer> categoriesOf(Store.User u, String kind) {
        return kind.equals("skills") ? u.skills : u.organizations;
    }

    private static Object categoryPage(ReplacementServer.Req r, Set<Integer> ids) {
        return r.page(new ArrayList<>(ids), id -> Searches.category(r.store, id));
    }

    /** Children of parentId, or (parentId -1) every category whose title contains q. */
    private static List<Object> categories(Store store, int parentId, String q) {
        List<Object> out = new ArrayList<>();
        for (Store.Category c : store.categories.values())
            if (parentId >= 0 ? c.parentId == parentId : c.title.toLowerCase(Locale.ROOT).contains(q.trim().toLowerCase(Locale.ROOT)))
                out.add(Searches.category(store, c.id));
        return out;
    }

    /** BadgeObjects with the user's progress; earned ones are active (and preferred). */
    static List<Map<String, Object>> badges(Store store, Store.User u) {
        int searches = 0, finds = 0, wins = 0, comments = 0;
        for (Store.Search x : store.searches.values()) if (x.ownerId.equals(u.id) && !x.status.equals("draft")) searches++;
        for (Store.Find f : store.finds.values()) {
            if (f.ownerId.equals(u.id) && f.status.equals("submitted")) finds++;
            if (f.ownerId.equals(u.id) && f.rating.equals("accepted")) wins++;
        }
        for (Store.Comment c : store.comments.values()) if (c.ownerId.equals(u.id)) comments++;
        int followers = followersOf(store, u).size();
        List<Map<String, Object>> out = new ArrayList<>();
        for (String[] b : BADGES) {
            int have;
            switch (b[3]) {
                case "searches": have = searches; break;
                case "finds": have = finds; break;
                case "wins": have = wins; break;
                case "followers": have = followers; break;
                default: have = comments;
            }
            BigDecimal progress = BigDecimal.valueOf(Math.min(1.0, have / Double.parseDouble(b[4]))).setScale(2, RoundingMode.DOWN);
            boolean earned = progress.compareTo(BigDecimal.ONE) == 0;
            out.add(o("badgeId", Integer.parseInt(b[0]), "name", b[1], "description", b[2], "shortDescription", b[2],
                    "progress", progress, "weight", Integer.parseInt(b[0]), "active", earned, "preferred", earned,
                    "image", store.baseUrl + "/files/badge/" + b[0] + ".png"));
        }
        return out;
    }

    private static Store.User byPhone(Store store, String number) {
        String digits = tail(number);
        if (digits.length() < 6) return null;
        for (Store.User u : store.users.values()) if (!u.phone.isEmpty() && tail(u.phone).equals(digits)) return u;
        return null;
    }

    /** The last 9 digits: national and international forms of one number agree on them. */
    private static String tail(String number) {
        String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
        return digits.length() > 9 ? digits.substring(digits.length() - 9) : digits;
    }

    private static Iterable<JsonElement> arr(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : null;
    }
}
