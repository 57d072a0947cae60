// A stand-in replacement for the app's backend: searches, finds, comments, likes, on-it, chat, feed and explore, for tests and local runs.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.ReplacementServer.date;
import static stubserver.ReplacementServer.empty;
import static stubserver.ReplacementServer.error;
import static stubserver.ReplacementServer.forbidden;
import static stubserver.ReplacementServer.invalid;
import static stubserver.ReplacementServer.missing;
import static stubserver.ReplacementServer.notFound;
import static stubserver.ReplacementServer.o;

/** searches/*, finds/*, comments/*, their likes, and the users/{id} search lists, feed and chat poll. */
final class Searches {
    private Searches() {
    }

    static final long DEFAULT_DURATION = 7 * 24 * 3600;
    private static final List<String> RATINGS = Arrays.asList("notrated", "accepted", "wrong", "right", "banned");

    static void register(ReplacementServer s) {
        s.api("GET", "searches/types", r -> {
            r.client();
            List<Object> out = new ArrayList<>();
            for (Map.Entry<Integer, String> t : r.store.searchTypes.entrySet()) out.add(o("searchTypeId", t.getKey(), "name", t.getValue()));
            return out;
        });
        s.api("GET", "searches", r -> {
            Store.User me = r.user();
            List<Store.Search> hits = new ArrayList<>();
            for (Store.Search x : visibleLive(r.store, me)) if (matchesText(x, r.q("q"))) hits.add(x);
            return r.page(hits, x -> shallowSearch(r.store, x, me));
        });
        s.api("GET", "searches/trends", r -> {
            Store.User me = r.user();
            Map<String, Integer> count = new LinkedHashMap<>();
            for (Store.Search x : visibleLive(r.store, me))
                for (String tag : x.tags) {
                    String t = tag.trim().toLowerCase(Locale.ROOT);
                    if (!t.isEmpty() && (r.q("q") == null || t.startsWith(r.q("q").toLowerCase(Locale.ROOT)))) count.merge(t, 1, Integer::sum);
                }
            List<String> tags = new ArrayList<>(count.keySet());
            tags.sort(Comparator.comparing((String t) -> -count.get(t)));
            return tags.subList(0, Math.min(10, tags.size()));
        });
        s.api("POST", "searches", r -> {
            Store.User me = r.user();
            Store.Search x = new Store.Search();
            x.id = r.store.newId();
            x.ownerId = me.id;
            x.createdAt = r.store.now();
            apply(r, x);
            if ("submitted".equals(r.s("status"))) submit(r.store, x, me);
            r.store.searches.put(x.id, x);
            return o("searchId", x.id);
        });
        s.api("GET", "searches/{searchId}", r -> {
            Store.User me = r.user();
            return searchJson(r.store, search(r, me), me);
        });
        s.api("PUT", "searches/{searchId}", r -> {
            Store.User me = r.user();
            Store.Search x = ownSearch(r, me);
            if (!x.status.equals("draft") && !x.status.equals("submitted"))
                throw invalid("searchNotEditable", "status", "This search has ended and cannot be changed");
            if ("submitted".equals(r.s("status"))) checkCredits(r.i("credits", 0) - x.creditsHeld, me);
            apply(r, x);
            if ("submitted".equals(r.s("status"))) submit(r.store, x, me);
            else if ("draft".equals(r.s("status"))) toDraft(x);
            return searchJson(r.store, x, me);
        });
        s.api("DELETE", "searches/{searchId}", r -> {
            Store.User me = r.user();
            Store.Search x = ownSearch(r, me);
            release(r.store, x, me, "credit_refund");
            for (String f : x.finds) r.store.finds.remove(f);
            r.store.comments.values().removeIf(c -> x.id.equals(c.searchId) || x.finds.contains(c.findId));
            r.store.searches.remove(x.id);
            return null;
        });
        s.api("PUT", "searches/{searchId}/draft", r -> {
            Store.User me = r.user();
            Store.Search x = ownSearch(r, me);
            if (!x.status.equals("draft") && !x.status.equals("submitted"))
                throw invalid("searchNotEditable", "status", "This search has ended and cannot be changed");
            toDraft(x);
            return searchJson(r.store, x, me);
        });
        s.api("PUT", "searches/{searchId}/express", r -> {
            Store.User me = r.user();
            Store.Search x = ownSearch(r, me);
            boolean send = "submitted".equals(r.s("status"));
            int credits = r.i("credits", 0) > 0 ? r.i("credits", 0) : x.credits;
            if (send && !x.status.equals("draft") && !x.status.equals("submitted"))
                throw invalid("searchNotEditable", "status", "This search has ended and cannot be changed");
            if (send) checkCredits(credits - x.creditsHeld, me);
            x.credits = credits;
            if (r.i("expiresIn", 0) > 0) x.duration = r.i("expiresIn", 0);
            if (send) submit(r.store, x, me);
            return searchJson(r.store, x, me);
        });
        s.api("PUT", "searches/{searchId}/save", r -> {
            Store.User me = r.user();
            search(r, me).savedBy.add(me.id);
            return null;
        });
        s.api("DELETE", "searches/{searchId}/save", r -> {
            Store.User me = r.user();
            search(r, me).savedBy.remove(me.id);
            return null;
        });
        s.api("PUT", "searches/{searchId}/notforme", r -> {
            Store.User me = r.user();
            Store.Search x = search(r, me);
            x.notForMe.add(me.id);
            x.savedBy.remove(me.id);
            return searchJson(r.store, x, me);
        });
        s.api("PUT", "searches/{searchId}/onit", r -> {
            Store.User me = r.user();
            Store.Search x = search(r, me);
            if (x.ownerId.equals(me.id)) throw forbidden("You cannot join your own search");
            if (!x.status.equals("submitted")) throw invalid("searchNotLive", "searchId", "This search is not live");
            mayFind(x, me);
            x.onit.add(me.id);
            return null;
        });
        s.api("DELETE", "searches/{searchId}/onit", r -> {
            Store.User me = r.user();
            search(r, me).onit.remove(me.id);
            return null;
        });
        s.api("PUT", "searches/{searchId}/report", r -> report(r, "search", search(r, r.user()).id));
        s.api("POST", "searches/{searchId}/attachments", r -> {
            Store.User me = r.user();
            Store.FileRec f = r.store.addFile(Accounts.decodeUpload(r.raw));
            ownSearch(r, me).attachments.add(f);
            return Accounts.fileJson(r.store, f);
        });
        s.api("POST", "finds/{findId}/attachments", r -> {
            Store.User me = r.user();
            Store.Find f = ownFind(r, me);
            Store.FileRec file = r.store.addFile(Accounts.decodeUpload(r.raw));
            f.attachments.add(file);
            return Accounts.fileJson(r.store, file);
        });

        // ---- chat
        s.api("GET", "searches/{searchId}/messages", r -> messages(r, search(r, r.user())));
        s.api("POST", "searches/{searchId}/messages", r -> {
            Store.User me = r.user();
            Store.Search x = search(r, me);
            if (empty(r.s("message"))) throw missing("message");
            Store.Message m = new Store.Message();
            m.id = r.store.newId();
            m.searchId = x.id;
            m.ownerId = me.id;
            m.text = r.s("message");
            m.createdAt = r.store.now();
            x.messages.add(m);
            return o("messageId", m.id);
        });
        s.api("GET", "users/{userId}/pull", r -> {
            Store.User me = Accounts.self(r);
            int unread = 0;
            for (Store.Notification n : me.notifications) if (n.status.equals("unread")) unread++;
            Store.Search x = r.q("searchId") == null ? null : r.store.searches.get(r.q("searchId"));
            Store.Message last = x == null || x.messages.isEmpty() ? null : x.messages.get(x.messages.size() - 1);
            return o("newNotificationCount", unread, "newFlashNoticeCount", 0,
                    "lastMessage", last == null ? null : o("searchId", last.searchId, "messageId", last.id));
        });

        // ---- lists of a user
        s.api("GET", "users/{userId}/searches", r -> {
            Store.User me = r.user();
            Store.User u = r.pathUser();
            if (!u.id.equals(me.id)) throw forbidden("These lists are private");
            return r.page(ownSearches(r.store, u, r.q("status") == null ? "live" : r.q("status")), x -> shallowSearch(r.store, x, me));
        });
        s.api("GET", "users/{userId}/finds", r -> {
            Store.User me = r.user();
            Store.User u = r.pathUser();
            if (!u.id.equals(me.id)) throw forbidden("These lists are private");
            return r.page(findsOf(r.store, u, r.q("status") == null ? "saved" : r.q("status")), x -> shallowSearch(r.store, x, me));
        });
        s.api("GET", "users/{userId}/profile/searches", r -> {
            Store.User me = r.user();
            return r.page(profileSearches(r.store, r.pathUser(), me), x -> shallowSearch(r.store, x, me));
        });
        s.api("GET", "users/{userId}/profile/finds", r -> {
            Store.User me = r.user();
            return r.page(profileFinds(r.store, r.pathUser(), me), x -> shallowSearch(r.store, x, me));
        });
        s.api("GET", "users/{userId}/feed", r -> {
            Store.User me = Accounts.self(r);
            // the list is made at the first page, and later pages page over it, so that searches
            // saved or joined meanwhile do not shift the pages under the client's offset
            if (r.qi("offset", 0) <= 0) {
                me.feed.clear();
                for (Store.Search x : visibleLive(r.store, me))
                    if (!x.ownerId.equals(me.id) && !x.savedBy.contains(me.id) && !x.notForMe.contains(me.id) && !x.onit.contains(me.id))
                        me.feed.add(x);
            }
            List<Object> out = new ArrayList<>();
            for (Store.Search x : r.slice(me.feed)) out.add(shallowSearch(r.store, x, me));
            return out;
        });

        // ---- finds
        s.api("GET", "searches/{searchId}/finds", r -> {
            Store.User me = r.user();
            Store.Search x = search(r, me);
            List<Object> out = new ArrayList<>();
            for (String id : x.finds) {
                Store.Find f = r.store.finds.get(id);
                boolean mine = f.ownerId.equals(me.id);
                if (mine || (f.status.equals("submitted") && (x.ownerId.equals(me.id) || !x.hideFinds))) out.add(findJson(r.store, f, me));
            }
            return out;
        });
        s.api("POST", "searches/{searchId}/finds", r -> {
            Store.User me = r.user();
            Store.Search x = search(r, me);
            if (x.ownerId.equals(me.id)) throw forbidden("You cannot offer a find to your own search");
            if (!x.status.equals("submitted")) throw invalid("searchNotLive", "searchId", "This search is not live");
            mayFind(x, me);
            for (String id : x.finds)
                if (r.store.finds.get(id).ownerId.equals(me.id)) throw invalid("findAlreadyExists", "searchId", "You already offered a find");
            Store.Find f = new Store.Find();
            f.id = r.store.newId();
            f.searchId = x.id;
            f.ownerId = me.id;
            f.createdAt = r.store.now();
            applyFind(r, f);
            r.store.finds.put(f.id, f);
            x.finds.add(f.id);
            if (f.status.equals("submitted")) findSubmitted(r.store, x, f, me);
            return o("findId", f.id);
        });
        s.api("GET", "finds/{findId}", r -> {
            Store.User me = r.user();
            Store.Find f = find(r);
            if (!f.status.equals("submitted") && !f.ownerId.equals(me.id)) throw notFound("find");
            return findJson(r.store, f, me);
        });
        s.api("PUT", "finds/{findId}", r -> {
            Store.User me = r.user();
            Store.Find f = ownFind(r, me);
            Store.Search x = r.store.searches.get(f.searchId);
            settle(r.store, x);
            if (!x.status.equals("submitted")) throw invalid("searchNotLive", "searchId", "This search is not live");
            boolean wasDraft = !f.status.equals("submitted");
            applyFind(r, f);
            if (wasDraft && f.status.equals("submitted")) findSubmitted(r.store, x, f, me);
            return o("findId", f.id);
        });
        s.api("DELETE", "finds/{findId}", r -> {
            Store.User me = r.user();
            Store.Find f = ownFind(r, me);
            if (f.rating.equals("accepted")) throw forbidden("A winning find cannot be deleted");
            r.store.searches.get(f.searchId).finds.remove(f.id);
            r.store.comments.values().removeIf(c -> f.id.equals(c.findId));
            r.store.finds.remove(f.id);
            return null;
        });
        s.api("PUT", "finds/{findId}/rate", Searches::rate);
        s.api("POST", "finds/{findId}/feedback", r -> {
            Store.User me = r.user();
            Store.Find f = find(r);
            if (!r.store.searches.get(f.searchId).ownerId.equals(me.id)) throw forbidden("Only the searcher can give feedback");
            if (empty(r.s("feedback")) && r.i("feedbackRating", 0) == 0) throw missing("feedback");
            int rating = r.i("feedbackRating", 0);
            if (rating < 0 || rating > 5) throw invalid("ratingNotValid", "feedbackRating", "The rating goes from 1 to 5");
            Store.User finder = r.store.users.get(f.ownerId);
            finder.feedbacks.removeIf(fb -> fb.findId.equals(f.id));
            Store.Feedback fb = new Store.Feedback();
            fb.fromId = me.id;
            fb.findId = f.id;
            fb.comment = r.s("feedback") == null ? "" : r.s("feedback");
            fb.rating = rating;
            fb.createdAt = fb.updatedAt = r.store.now();
            finder.feedbacks.add(0, fb);
            int sum = 0, n = 0;
            for (Store.Feedback x : finder.feedbacks) if (x.rating > 0) { sum += x.rating; n++; }
            finder.rank = n == 0 ? 0 : Math.round(10.0 * sum / n) / 10.0;
            r.store.notify(finder, "feedback", "<b>" + me.username + "</b> left feedback on your find", "profile", finder.username, me);
            return null;
        });
        s.api("PUT", "finds/{findId}/report", r -> {
            Store.User me = r.user();
            Store.Find f = find(r);
            report(r, "find", f.id);
            f.reportedBy.add(me.id);
            return null;
        });

        // ---- comments
        s.api("GET", "searches/{searchId}/comments", r -> {
            Store.User me = r.user();
            return comments(r, search(r, me).comments, me);
        });
        s.api("POST", "searches/{searchId}/comments", r -> {
            Store.User me = r.user();
            Store.Search x = search(r, me);
            Store.Comment c = newComment(r, me, null);
            c.searchId = x.id;
            x.comments.add(c.id);
            if (!x.ownerId.equals(me.id))
                r.store.notify(r.store.users.get(x.ownerId), "comment", "<b>" + me.username + "</b> commented on <b>" + x.title + "</b>", "search", x.id, me);
            return null;
        });
        s.api("GET", "finds/{findId}/comments", r -> comments(r, find(r).comments, r.user()));
        s.api("POST", "finds/{findId}/comments", r -> {
            Store.User me = r.user();
            Store.Find f = find(r);
            Store.Comment c = newComment(r, me, null);
            c.findId = f.id;
            f.comments.add(c.id);
            if (!f.ownerId.equals(me.id))
                r.store.notify(r.store.users.get(f.ownerId), "comment", "<b>" + me.username + "</b> commented on your find", "search", f.searchId, me);
            return null;
        });
        s.api("GET", "comments/{commentId}", r -> {
            Store.User me = r.user();
            return comments(r, comment(r).children, me);
        });
        s.api("POST", "comments/{commentId}", r -> {
            Store.User me = r.user();
            Store.Comment parent = comment(r);
            Store.Comment c = newComment(r, me, parent.id);
            c.searchId = parent.searchId;
            c.findId = parent.findId;
            parent.children.add(c.id);
            if (!parent.ownerId.equals(me.id))
                r.store.notify(r.store.users.get(parent.ownerId), "comment", "<b>" + me.username + "</b> replied to your comment", "search",
                        parent.searchId != null ? parent.searchId : r.store.finds.get(parent.findId).searchId, me);
            return null;
        });
        s.api("PUT", "comments/{commentId}", r -> {
            Store.User me = r.user();
            Store.Comment c = comment(r);
            if (!c.ownerId.equals(me.id)) throw forbidden("Only your own comments can be changed");
            if (empty(r.s("text"))) throw missing("text");
            c.text = r.s("text");
            c.updatedAt = r.store.now();
            return null;
        });
        s.api("DELETE", "comments/{commentId}", r -> {
            Store.User me = r.user();
            Store.Comment c = comment(r);
            boolean searchOwner = c.searchId != null && r.store.searches.get(c.searchId).ownerId.equals(me.id);
            if (!c.ownerId.equals(me.id) && !searchOwner) throw forbidden("Only your own comments can be deleted");
            deleteComment(r.store, c);
            return null;
        });
        s.api("PUT", "comments/{commentId}/report", r -> report(r, "comment", comment(r).id));

        // ---- likes
        s.api("POST", "searches/{searchId}/likes", r -> like(r, search(r, r.user()).likes));
        s.api("DELETE", "searches/{searchId}/likes", r -> unlike(r, search(r, r.user()).likes));
        s.api("POST", "finds/{findId}/likes", r -> like(r, find(r).likes));
        s.api("DELETE", "finds/{findId}/likes", r -> unlike(r, find(r).likes));
        s.api("POST", "comments/{commentId}/likes", r -> like(r, comment(r).likes));
        s.api("DELETE", "comments/{commentId}/likes", r -> unlike(r, comment(r).likes));
    }

    // ------------------------------------------------------------------ lookups

    private static Store.Search search(ReplacementServer.Req r, Store.User me) {
        Store.Search x = r.store.searches.get(r.p("searchId"));
        if (x == null || (x.status.equals("draft") && !x.ownerId.equals(me.id))) throw notFound("search");
        settle(r.store, x);
        return x;
    }

    private static Store.Search ownSearch(ReplacementServer.Req r, Store.User me) {
        Store.Search x = search(r, me);
        if (!x.ownerId.equals(me.id)) throw forbidden("Only the owner can change this search");
        return x;
    }

    private static Store.Find find(ReplacementServer.Req r) {
        Store.Find f = r.store.finds.get(r.p("findId"));
        if (f == null) throw notFound("find");
        return f;
    }

    private static Store.Find ownFind(ReplacementServer.Req r, Store.User me) {
        Store.Find f = find(r);
        if (!f.ownerId.equals(me.id)) throw forbidden("Only the finder can change this find");
        return f;
    }

    private static Store.Comment comment(ReplacementServer.Req r) {
        Store.Comment c = r.store.comments.get(r.p("commentId"));
        if (c == null) throw notFound("comment");
        return c;
    }

    static Object report(ReplacementServer.Req r, String kind, String id) {
        Store.User me = r.user();
        if (empty(r.s("reason"))) throw missing("reason");
        r.store.reports.add(o("kind", kind, "id", id, "reason", r.s("reason"), "userId", me.id, "createdAt", date(r.store.now())));
        return null;
    }

    // ------------------------------------------------------------------ search rules

    /** Reads SearchRequestParams (create/update body) into the search. */
    private static void apply(ReplacementServer.Req r, Store.Search x) {
        String title = r.s("title");
        if (empty(title)) throw missing("title");
        int type = r.i("searchTypeId", 0);
        if (!r.store.searchTypes.containsKey(type)) throw invalid("searchTypeNotValid", "searchTypeId", "Choose a search type");
        int credits = r.i("credits", 0);
        if (credits < 0) throw invalid("creditsNotValid", "credits", "Credits cannot be negative");
        List<Integer> cats = new ArrayList<>();
        for (JsonElement e : r.a("categories")) {
            if (!r.store.categories.containsKey(e.getAsInt())) throw invalid("categoryNotValid", "categories", "Unknown category");
            cats.add(e.getAsInt());
        }
        for (JsonElement e : r.a("categoriesName")) {
            String name = e.getAsString().trim();
            if (name.isEmpty()) continue;
            Store.Category c = null;
            for (Store.Category k : r.store.categories.values()) if (k.title.equalsIgnoreCase(name)) c = k;
            if (c == null) c = r.store.addCategory(r.store.newIntId(), name, 0);
            cats.add(c.id);
        }
        x.title = title.trim();
        x.searchTypeId = type;
        x.credits = credits;
        x.categories.clear();
        x.categories.addAll(cats);
        String description = r.s("description") == null ? "" : r.s("description");
        if (!description.equals(x.description) || x.descriptionId == 0) {
            x.description = description;
            x.descriptionId = r.store.newIntId();
            x.descriptionUpdatedAt = r.store.now();
        }
        if (r.i("expiresIn", 0) > 0) x.duration = r.i("expiresIn", 0);
        x.finderMinRank = r.i("finderMinRank", 0);
        x.hideFinds = r.b("hideFinds");
        x.invitedUsersOnly = r.b("invitedUsersOnly");
        x.anonymous = r.b("anonymous");
        x.conditions.clear();
        for (JsonElement e : r.a("conditions")) if (e.isJsonObject()) x.conditions.add(e.getAsJsonObject());
        x.places.clear();
        for (JsonElement e : r.a("places")) if (e.isJsonObject()) x.places.add(withPlaceId(r.store, e.getAsJsonObject()));
        strings(r.a("links"), x.links);
        strings(r.a("tags"), x.tags);
        strings(r.a("invitedUsers"), x.invitedUsers);
        x.invitedUsers.removeIf(id -> !r.store.users.containsKey(id));
        files(r, r.a("attachments"), x.attachments);
        x.updatedAt = r.store.now();
    }

    static JsonObject withPlaceId(Store store, JsonObject place) {
        JsonObject p = place.deepCopy();
        if (!p.has("placeId") || p.get("placeId").isJsonNull()) p.addProperty("placeId", store.newId());
        return p;
    }

    private static void strings(JsonArray from, List<String> to) {
        to.clear();
        for (JsonElement e : from) if (e.isJsonPrimitive() && !e.getAsString().trim().isEmpty()) to.add(e.getAsString().trim());
    }

    private static void files(ReplacementServer.Req r, JsonArray ids, List<Store.FileRec> to) {
        List<Store.FileRec> keep = new ArrayList<>();
        for (JsonElement e : ids) {
            Store.FileRec f = r.store.files.get(e.getAsInt());
            if (f != null) keep.add(f);
        }
        to.clear();
        to.addAll(keep);
    }

    /**
     * Publishes the search: holds its credits (only the part not held yet) from the owner's
     * balance, starts the expiry and tells the owners of matching radars and the invited users.
     */
    static void submit(Store store, Store.Search x, Store.User owner) {
        int delta = x.credits - x.creditsHeld;
        checkCredits(delta, owner);
        owner.credits -= delta;
        owner.creditsInUse += delta;
        x.creditsHeld = x.credits;
        if (delta > 0) store.txn(owner, "credit_sent", "DEPOSIT", "HOLD", delta, "0", owner.currencyCode).searchId = x.id;
        else if (delta < 0) store.txn(owner, "credit_refund", "REFUND", "SENT", -delta, "0", owner.currencyCode).searchId = x.id;
        boolean first = !x.status.equals("submitted");
        x.status = "submitted";
        x.expiresAt = new Date(store.now().getTime() + 1000 * (x.duration > 0 ? x.duration : DEFAULT_DURATION));
        x.updatedAt = store.now();
        if (!first) return;
        for (Store.Radar radar : store.radars.values())
            if (!radar.ownerId.equals(owner.id) && Radars.matches(store, radar, x))
                store.notify(store.users.get(radar.ownerId), "radar", "Your radar <b>" + radar.title + "</b> found <b>" + x.title + "</b>", "radar", radar.id, null);
        for (String id : x.invitedUsers)
            store.notify(store.users.get(id), "invite", "<b>" + owner.username + "</b> invited you to <b>" + x.title + "</b>", "search", x.id, owner);
    }

    private static void checkCredits(int needed, Store.User owner) {
        if (needed > owner.credits)
            throw invalid("notEnoughCredits", "credits", "You need " + (needed - owner.credits) + " more credits");
    }

    private static void toDraft(Store.Search x) {
        x.status = "draft";
        x.expiresAt = null;
    }

    /** Gives held credits back to the owner (search deleted or expired without a winner). */
    private static void release(Store store, Store.Search x, Store.User owner, String type) {
        if (x.creditsHeld <= 0) return;
        owner.creditsInUse -= x.creditsHeld;
        owner.credits += x.creditsHeld;
        store.txn(owner, type, "REFUND", "SENT", x.creditsHeld, "0", owner.currencyCode).searchId = x.id;
        x.creditsHeld = 0;
    }

    /** Turns a live search whose time ran out into an expired one. */
    static void settle(Store store, Store.Search x) {
        if (x.status.equals("submitted") && x.expiresAt != null && !store.now().before(x.expiresAt)) {
            x.status = "expired";
            release(store, x, store.users.get(x.ownerId), "credit_refund");
        }
    }

    private static void mayFind(Store.Search x, Store.User me) {
        if (x.invitedUsersOnly && !x.invitedUsers.contains(me.id)) throw forbidden("This search is for invited users only");
        if (me.rank < x.finderMinRank) throw forbidden("Your rank is below the minimum this search asks for");
    }

    private static boolean visibleTo(Store.Search x, Store.User me) {
        return x.ownerId.equals(me.id) || !x.invitedUsersOnly || x.invitedUsers.contains(me.id);
    }

    /** Live searches the user may see, newest first. */
    static List<Store.Search> visibleLive(Store store, Store.User me) {
        List<Store.Search> out = new ArrayList<>();
        for (Store.Search x : newestFirst(store)) {
            Store.User owner = store.users.get(x.ownerId);
            if (x.status.equals("submitted") && visibleTo(x, me) && owner != null && !owner.deactivated && !owner.blocked.contains(me.id)) out.add(x);
        }
        return out;
    }

    private static List<Store.Search> newestFirst(Store store) {
        List<Store.Search> all = new ArrayList<>(store.searches.values());
        for (Store.Search x : all) settle(store, x);
        all.sort(Comparator.comparing((Store.Search x) -> x.updatedAt).reversed());
        return all;
    }

    private static boolean matchesText(Store.Search x, String q) {
        if (q == null) return true;
        String hay = (x.title + " " + x.description + " " + String.join(" ", x.tags)).toLowerCase(Locale.ROOT);
        for (String w : q.toLowerCase(Locale.ROOT).trim().split("\\s+")) if (!hay.contains(w)) return false;
        return true;
    }

    /** The owner's searches by status: live, expired, drafts, archived. */
    static List<Store.Search> ownSearches(Store store, Store.User u, String status) {
        List<Store.Search> out = new ArrayList<>();
        for (Store.Search x : newestFirst(store)) {
            if (!x.ownerId.equals(u.id)) continue;
            boolean hit;
            switch (status) {
                case "live": hit = x.status.equals("submitted"); break;
                case "expired": hit = x.status.equals("expired"); break;
                case "drafts": case "draft": hit = x.status.equals("draft"); break;
                case "archived": hit = Arrays.asList("found", "closed", "ended").contains(x.status); break;
                default: hit = false;
            }
            if (hit) out.add(x);
        }
        return out;
    }

    /** Others' searches by the user's part in them: saved, onit, done (find sent), archived (ended). */
    static List<Store.Search> findsOf(Store store, Store.User u, String status) {
        List<Store.Search> out = new ArrayList<>();
        for (Store.Search x : newestFirst(store)) {
            if (x.ownerId.equals(u.id) || x.status.equals("draft")) continue;
            boolean live = x.status.equals("submitted"), found = hasFind(store, x, u, true), part = found || x.onit.contains(u.id);
            boolean hit;
            switch (status) {
                case "saved": hit = x.savedBy.contains(u.id); break;
                case "onit": hit = live && x.onit.contains(u.id) && !found; break;
                case "done": hit = live && found; break;
                case "archived": hit = !live && part; break;
                default: hit = false;
            }
            if (hit) out.add(x);
        }
        return out;
    }

    private static boolean hasFind(Store store, Store.Search x, Store.User u, boolean submittedOnly) {
        for (String id : x.finds) {
            Store.Find f = store.finds.get(id);
            if (f.ownerId.equals(u.id) && (!submittedOnly || f.status.equals("submitted"))) return true;
        }
        return false;
    }

    /** What a profile shows: the user's published searches (anonymous ones only to themself). */
    static List<Store.Search> profileSearches(Store store, Store.User u, Store.User viewer) {
        List<Store.Search> out = new ArrayList<>();
        boolean me = viewer != null && viewer.id.equals(u.id);
        for (Store.Search x : newestFirst(store))
            if (x.ownerId.equals(u.id) && !x.status.equals("draft") && (me || !x.anonymous)) out.add(x);
        return out;
    }

    /** The searches a profile's user sent finds to (hidden finds only to the searcher and the finder). */
    static List<Store.Search> profileFinds(Store store, Store.User u, Store.User viewer) {
        List<Store.Search> out = new ArrayList<>();
        for (Store.Search x : newestFirst(store)) {
            boolean see = !x.hideFinds || (viewer != null && (viewer.id.equals(u.id) || viewer.id.equals(x.ownerId)));
            if (!x.status.equals("draft") && see && hasFind(store, x, u, true)) out.add(x);
        }
        return out;
    }

    private static int submittedFinds(Store store, Store.Search x) {
        int n = 0;
        for (String id : x.finds) if (store.finds.get(id).status.equals("submitted")) n++;
        return n;
    }

    // ------------------------------------------------------------------ finds

    private static void applyFind(ReplacementServer.Req r, Store.Find f) {
        String status = r.s("status") == null ? "submitted" : r.s("status");
        if (!status.equals("draft") && !status.equals("submitted")) throw invalid("statusNotValid", "status", "Unknown status");
        String description = r.s("description") == null ? "" : r.s("description").trim();
        JsonArray links = r.a("links"), attachments = r.a("attachments");
        if (status.equals("submitted") && description.isEmpty() && links.size() == 0 && attachments.size() == 0 && f.attachments.isEmpty())
            throw missing("description");
        f.description = description;
        f.status = status;
        strings(links, f.links);
        if (r.body().has("attachments")) files(r, attachments, f.attachments);
        f.places.clear();
        for (JsonElement e : r.a("places")) if (e.isJsonObject()) f.places.add(withPlaceId(r.store, e.getAsJsonObject()));
        f.updatedAt = r.store.now();
    }

    private static void findSubmitted(Store store, Store.Search x, Store.Find f, Store.User finder) {
        finder.points += 1;
        store.notify(store.users.get(x.ownerId), "find", "<b>" + finder.username + "</b> offered a find for <b>" + x.title + "</b>", "search", x.id, finder);
    }

    /**
     * The searcher rates a find. "accepted" picks the winner: the search is found and the credits
     * it holds go to the finder.
     */
    private static Object rate(ReplacementServer.Req r) {
        Store.User me = r.user();
        Store.Find f = find(r);
        Store.Search x = r.store.searches.get(f.searchId);
        settle(r.store, x);
        if (!x.ownerId.equals(me.id)) throw forbidden("Only the searcher can rate finds");
        String rating = r.s("rating");
        if (rating == null) throw missing("rating");
        if (!RATINGS.contains(rating)) throw invalid("ratingNotValid", "rating", "Unknown rating");
        if (!f.status.equals("submitted")) throw invalid("findNotSubmitted", "findId", "This find was not sent yet");
        if (f.rating.equals("accepted")) throw invalid("findAlreadyAccepted", "rating", "The winner is already chosen");
        Store.User finder = r.store.users.get(f.ownerId);
        if (rating.equals("accepted")) {
            if (x.status.equals("found")) throw invalid("searchAlreadyFound", "rating", "This search already has a winner");
            if (!x.status.equals("submitted")) throw invalid("searchNotLive", "rating", "This search is not live");
            int credits = x.creditsHeld;
            me.creditsInUse -= credits;
            x.creditsHeld = 0;
            finder.credits += credits;
            finder.points += 10;
            for (Store.Txn t : me.transactions) if (x.id.equals(t.searchId) && "HOLD".equals(t.status)) t.status = "SENT";
            if (credits > 0) r.store.txn(finder, "credit_added", "FRIEND", "SENT", credits, "0", finder.currencyCode).searchId = x.id;
            x.status = "found";
            x.foundAt = r.store.now();
            x.expiresAt = null;
            x.updatedAt = r.store.now();
            r.store.notify(finder, "winner", "Your find for <b>" + x.title + "</b> won " + credits + " credits", "finance", null, me);
        } else if (rating.equals("right")) {
            finder.points += 2;
        }
        f.rating = rating;
        f.updatedAt = r.store.now();
        return null;
    }

    // ------------------------------------------------------------------ comments, likes, chat

    private static Store.Comment newComment(ReplacementServer.Req r, Store.User me, String parentId) {
        if (empty(r.s("text"))) throw missing("text");
        Store.Comment c = new Store.Comment();
        c.id = r.store.newId();
        c.ownerId = me.id;
        c.parentId = parentId;
        c.text = r.s("text");
        c.createdAt = c.updatedAt = r.store.now();
        r.store.comments.put(c.id, c);
        return c;
    }

    private static void deleteComment(Store store, Store.Comment c) {
        for (String child : new ArrayList<>(c.children)) store.comments.remove(child);
        store.comments.remove(c.id);
        if (c.parentId != null && store.comments.containsKey(c.parentId)) store.comments.get(c.parentId).children.remove(c.id);
        else if (c.searchId != null && c.findId == null && store.searches.containsKey(c.searchId)) store.searches.get(c.searchId).comments.remove(c.id);
        else if (c.findId != null && store.finds.containsKey(c.findId)) store.finds.get(c.findId).comments.remove(c.id);
    }

    private static Object comments(ReplacementServer.Req r, List<String> ids, Store.User me) {
        List<Store.Comment> all = new ArrayList<>();
        for (String id : ids) if (r.store.comments.containsKey(id)) all.add(r.store.comments.get(id));
        return r.page(all, c -> o("commentId", c.id, "parentId", c.parentId, "text", c.text,
                "owner", Accounts.shallowUser(r.store, r.store.users.get(c.ownerId), me),
                "createdAt", date(c.createdAt), "updatedAt", date(c.updatedAt), "likeCount", c.likes.size(),
                "liked", c.likes.containsKey(me.id), "likeId", c.likes.get(me.id), "replyCount", c.children.size()));
    }

    private static int commentCount(Store store, List<String> ids) {
        int n = 0;
        for (String id : ids) if (store.comments.containsKey(id)) n += 1 + store.comments.get(id).children.size();
        return n;
    }

    static Object like(ReplacementServer.Req r, Map<String, String> likes) {
        Store.User me = r.user();
        return o("likeId", likes.computeIfAbsent(me.id, k -> r.store.newId()));
    }

    static Object unlike(ReplacementServer.Req r, Map<String, String> likes) {
        likes.remove(r.user().id);
        return null;
    }

    /** Cursor paging, oldest to newest: latest page, or the page before/after a message id. */
    private static Object messages(ReplacementServer.Req r, Store.Search x) {
        Store.User me = r.user();
        int limit = r.qi("limit", 20);
        if (limit <= 0) limit = 20;
        List<Store.Message> all = x.messages;
        int from, to;
        String before = r.q("before"), after = r.q("after");
        if (after != null) {
            from = indexOf(all, after) + 1;
            to = Math.min(all.size(), from + limit);
        } else {
            to = before != null ? Math.max(0, indexOf(all, before)) : all.size();
            from = Math.max(0, to - limit);
        }
        List<Object> data = new ArrayList<>();
        for (Store.Message m : all.subList(from, to))
            data.add(o("messageId", m.id, "searchId", m.searchId, "message", m.text, "createdAt", date(m.createdAt),
                    "owner", Accounts.shallowUser(r.store, r.store.users.get(m.ownerId), me)));
        String first = from < to ? all.get(from).id : null, last = from < to ? all.get(to - 1).id : null;
        return o("data", data, "paging", o("before", first, "after", last, "limit", limit,
                "previous", from > 0 && first != null ? "before=" + first : null,
                "next", to < all.size() && last != null ? "after=" + last : null));
    }

    private static int indexOf(List<Store.Message> all, String id) {
        for (int i = 0; i < all.size(); i++) if (all.get(i).id.equals(id)) return i;
        return all.size() - 1;
    }

    // ------------------------------------------------------------------ JSON

    static Map<String, Object> category(Store store, int id) {
        Store.Category c = store.categories.get(id);
        if (c == null) return null;
        boolean children = false;
        for (Store.Category k : store.categories.values()) if (k.parentId == c.id) children = true;
        Store.Category parent = store.categories.get(c.parentId);
        return o("categoryId", c.id, "title", c.title, "parent", children, "parentTitle", parent == null ? null : parent.title);
    }

    static Map<String, Object> searchType(Store store, int id) {
        return store.searchTypes.containsKey(id) ? o("searchTypeId", id, "name", store.searchTypes.get(id)) : null;
    }

    /** ShallowSearchEntity relative to the viewer. */
    static Map<String, Object> shallowSearch(Store store, Store.Search x, Store.User me) {
        settle(store, x);
        List<Object> cats = new ArrayList<>();
        for (int id : x.categories) if (store.categories.containsKey(id)) cats.add(category(store, id));
        long expiresIn;
        if (x.status.equals("submitted")) expiresIn = Math.max(1, (x.expiresAt.getTime() - store.now().getTime()) / 1000);
        else if (x.status.equals("draft")) expiresIn = x.duration > 0 ? x.duration : DEFAULT_DURATION;
        else expiresIn = -1;
        Map<String, Object> owner = x.anonymous && !x.ownerId.equals(me.id) ? o("userId", "", "username", "anonymous", "firstname", "", "middlename", "", "lastname", "")
                : Accounts.shallowUser(store, store.users.get(x.ownerId), me);
        return o("searchId", x.id, "title", x.title, "searchType", searchType(store, x.searchTypeId), "categories", cats,
                "credits", x.credits, "findsCount", submittedFinds(store, x), "onitCount", x.onit.size(),
                "saved", x.savedBy.contains(me.id), "creditType", x.credits > 0 ? "paid" : "free", "status", x.status,
                "expiresIn", expiresIn, "owner", owner);
    }

    /** SearchEntity relative to the viewer. */
    static Map<String, Object> searchJson(Store store, Store.Search x, Store.User me) {
        Map<String, Object> m = shallowSearch(store, x, me);
        // findId names the winning find (the one rated "accepted"), null while there is none.
        String winner = null;
        for (String id : x.finds) if (store.finds.get(id).rating.equals("accepted")) winner = id;
        List<Object> attachments = new ArrayList<>(), invited = new ArrayList<>(), onit = new ArrayList<>();
        for (Store.FileRec f : x.attachments) attachments.add(Accounts.fileJson(store, f));
        for (String id : x.invitedUsers) if (store.users.containsKey(id)) invited.add(Accounts.shallowUser(store, store.users.get(id), me));
        for (String id : x.onit) if (store.users.containsKey(id)) onit.add(Accounts.shallowUser(store, store.users.get(id), me));
        List<Object> description = new ArrayList<>();
        if (!x.description.isEmpty())
            description.add(o("text", x.description, "searchDescriptionId", x.descriptionId, "updatedAt", date(x.descriptionUpdatedAt)));
        m.putAll(o("findId", winner, "invitedUsersOnly", x.invitedUsersOnly, "anonymous", x.anonymous, "hideFinds", x.hideFinds,
                "conditions", x.conditions, "description", description, "attachments", attachments, "places", x.places,
                "links", x.links, "tags", x.tags, "invitedUsers", invited, "onitUsers", onit, "finderMinRank", x.finderMinRank,
                "url", store.baseUrl + "/s/" + x.id, "createdAt", date(x.createdAt), "updatedAt", date(x.updatedAt),
                "foundAt", date(x.foundAt), "liked", x.likes.containsKey(me.id), "likeCount", x.likes.size(),
                "commentCount", commentCount(store, x.comments)));
        return m;
    }

    static Map<String, Object> findJson(Store store, Store.Find f, Store.User me) {
        List<Object> attachments = new ArrayList<>();
        for (Store.FileRec file : f.attachments) attachments.add(Accounts.fileJson(store, file));
        return o("findId", f.id, "searchId", f.searchId, "owner", Accounts.shallowUser(store, store.users.get(f.ownerId), me),
                "description", f.description, "attachments", attachments, "places", f.places, "links", f.links,
                "likeCount", f.likes.size(), "commentCount", commentCount(store, f.comments), "status", f.status,
                "rating", f.rating, "createdAt", date(f.createdAt), "updatedAt", date(f.updatedAt), "liked", f.likes.containsKey(me.id),
                "flaggedReport", f.reportedBy.contains(me.id), "flaggedWrong", f.rating.equals("wrong"), "flaggedRight", f.rating.equals("right"));
    }
}
