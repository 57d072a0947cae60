// A stand-in replacement for the app's backend: radars (saved search alerts) and their matching, for tests and local runs.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.ReplacementServer.empty;
import static stubserver.ReplacementServer.forbidden;
import static stubserver.ReplacementServer.invalid;
import static stubserver.ReplacementServer.missing;
import static stubserver.ReplacementServer.notFound;
import static stubserver.ReplacementServer.o;

/** radars, radars/{id}, radars/{id}/searches, users/{id}/radars. */
final class Radars {
    private Radars() {
    }

    /** A radar's place matches searches with a place this close (km). */
    static final double RADIUS_KM = 50;

    static void register(ReplacementServer s) {
        s.api("GET", "users/{userId}/radars", r -> {
            Store.User me = Accounts.self(r);
            List<Object> out = new ArrayList<>();
            for (Store.Radar radar : r.store.radars.values()) if (radar.ownerId.equals(me.id)) out.add(radarJson(r.store, radar, me));
            return out;
        });
        s.api("POST", "radars", r -> {
            Store.User me = r.user();
            Store.Radar radar = new Store.Radar();
            radar.id = r.store.newId();
            radar.ownerId = me.id;
            apply(r, radar);
            r.store.radars.put(radar.id, radar);
            return o("radarId", radar.id);
        });
        s.api("PUT", "radars/{radarId}", r -> {
            Store.Radar radar = own(r);
            apply(r, radar);
            return o("radarId", radar.id);
        });
        s.api("DELETE", "radars/{radarId}", r -> {
            r.store.radars.remove(own(r).id);
            return null;
        });
        s.api("GET", "radars/{radarId}/searches", r -> {
            Store.Radar radar = own(r);
            Store.User me = r.user();
            return r.page(searches(r.store, radar, me), x -> Searches.shallowSearch(r.store, x, me));
        });
    }

    private static Store.Radar own(ReplacementServer.Req r) {
        Store.User me = r.user();
        Store.Radar radar = r.store.radars.get(r.p("radarId"));
        if (radar == null) throw notFound("radar");
        if (!radar.ownerId.equals(me.id)) throw forbidden("Only the owner can use this radar");
        return radar;
    }

    private static void apply(ReplacementServer.Req r, Store.Radar radar) {
        if (empty(r.s("title"))) throw missing("title");
        int type = r.i("searchTypeId", 0), category = r.i("categoryId", 0);
        if (type != 0 && !r.store.searchTypes.containsKey(type)) throw invalid("searchTypeNotValid", "searchTypeId", "Unknown search type");
        if (category > 0 && !r.store.categories.containsKey(category)) throw invalid("categoryNotValid", "categoryId", "Unknown category");
        radar.title = r.s("title").trim();
        radar.searchTypeId = type;
        radar.categoryId = Math.max(category, 0);
        radar.include = r.s("include") == null ? "" : r.s("include");
        radar.exclude = r.s("exclude") == null ? "" : r.s("exclude");
        JsonObject place = r.obj("place");
        radar.place = place != null && place.has("latitude") && place.has("longitude") ? place : null;
    }

    /** The live searches (not the radar owner's) the radar matches, newest first. */
    static List<Store.Search> searches(Store store, Store.Radar radar, Store.User owner) {
        List<Store.Search> out = new ArrayList<>();
        for (Store.Search x : Searches.visibleLive(store, owner)) if (!x.ownerId.equals(owner.id) && matches(store, radar, x)) out.add(x);
        return out;
    }

    /**
     * Type and category (0 = any; a category also covers its sub-categories), at least one of the
     * include words (when there are any) and none of the exclude words in the title, description
     * or tags, and a place within RADIUS_KM when the radar has a place.
     */
    static boolean matches(Store store, Store.Radar radar, Store.Search x) {
        if (radar.searchTypeId != 0 && radar.searchTypeId != x.searchTypeId) return false;
        if (radar.categoryId != 0) {
            boolean hit = false;
            for (int id : x.categories) {
                Store.Category c = store.categories.get(id);
                hit |= id == radar.categoryId || (c != null && c.parentId == radar.categoryId);
            }
            if (!hit) return false;
        }
        String text = (x.title + " " + x.description + " " + String.join(" ", x.tags)).toLowerCase(Locale.ROOT);
        List<String> include = words(radar.include);
        boolean any = include.isEmpty();
        for (String w : include) any |= text.contains(w);
        if (!any) return false;
        for (String w : words(radar.exclude)) if (text.contains(w)) return false;
        if (radar.place == null) return true;
        for (JsonObject p : x.places)
            if (p.has("latitude") && p.has("longitude") && !p.get("latitude").isJsonNull() && !p.get("longitude").isJsonNull()
                    && km(radar.place.get("latitude").getAsDouble(), radar.place.get("longitude").getAsDouble(),
                    p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble()) <= RADIUS_KM) return true;
        return false;
    }

    private static List<String> words(String commaSeparated) {
        List<String> out = new ArrayList<>();
        if (commaSeparated != null)
            for (String w : commaSeparated.split(",")) if (!w.trim().isEmpty()) out.add(w.trim().toLowerCase(Locale.ROOT));
        return out;
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Map<String, Object> radarJson(Store store, Store.Radar radar, Store.User me) {
        return o("radarId", radar.id, "title", radar.title, "include", radar.include, "exclude", radar.exclude,
                "searchesCount", searches(store, radar, me).size(), "place", radar.place,
                "category", radar.categoryId == 0 ? null : Searches.category(store, radar.categoryId),
                "searchType", Searches.searchType(store, radar.searchTypeId));
    }
}
