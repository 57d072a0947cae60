// A stand-in replacement for the app's backend: small stand-ins of the outside services the app calls (Google profile and contacts, LinkedIn OAuth and profile, geocoding), the backend's geo-IP and the file downloads, for tests and local runs.
package stubserver;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static stubserver.ReplacementServer.empty;
import static stubserver.ReplacementServer.error;
import static stubserver.ReplacementServer.o;

/**
 * Outside services, each under its own prefix of this server:
 * /facebook/{id}/picture, /google/plus/v1/people/me, /contacts/m8/feeds/{contacts|groups}/default/full,
 * /linkedin/uas/oauth2/authorization, /linkedin/uas/oauth2/accessToken, /linkedin/v1/people/{selector},
 * /geocode/maps/api/geocode/json; plus the backend's own v1/services/geoip
 * and the uploaded files under /files/{fileId}/{size}.jpg.
 */
final class Outside {
    private Outside() {
    }

    /** name, country, latitude, longitude: the places the geocoder knows; the first one is the geo-IP answer. */
    private static final String[][] PLACES = {{"London", "United Kingdom", "51.5074", "-0.1278"},
            {"Paris", "France", "48.8566", "2.3522"}, {"Berlin", "Germany", "52.5200", "13.4050"},
            {"Athens", "Greece", "37.9838", "23.7275"}, {"New York", "United States", "40.7128", "-74.0060"},
            {"San Francisco", "United States", "37.7749", "-122.4194"}};

    static void register(ReplacementServer s) {
        Map<String, String> linkedInCodes = new HashMap<>(), linkedInTokens = new HashMap<>();

        s.raw("GET", "files/{fileId}/{size}", r -> {
            Store.FileRec f;
            try {
                f = r.store.files.get(Integer.parseInt(r.p("fileId")));
            } catch (NumberFormatException e) {
                f = null;
            }
            if (f == null) throw ReplacementServer.notFound("file");
            return new ReplacementServer.Raw(f.type, f.data);
        });

        // A Facebook user's picture: a small image coloured from the id.
        s.raw("GET", "facebook/{id}/picture", r -> {
            BufferedImage img = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
            Graphics g = img.getGraphics();
            g.setColor(new Color(r.p("id").hashCode() & 0xFFFFFF));
            g.fillRect(0, 0, 50, 50);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return new ReplacementServer.Raw("image/png", out.toByteArray());
        });
        s.raw("GET", "google/plus/v1/people/me", r -> {
            // Any non-empty access_token is accepted here, whereas Google verifies the token and
            // answers 401 for an invalid one.
            if (empty(r.q("access_token"))) throw error(401, "global", "authError", "access_token", "Invalid Credentials");
            Store.Person p = r.store.person;
            return o("kind", "plus#person", "etag", "\"stub\"", "id", p.id, "displayName", p.firstName + " " + p.lastName,
                    "name", o("givenName", p.firstName, "familyName", p.lastName), "objectType", "person", "language", "en",
                    "emails", List.of(o("value", p.email, "type", "account")), "verified", false, "isPlusUser", true,
                    "image", o("url", r.server.url() + "/files/badge/avatar.png?sz=50", "isDefault", true));
        });
        s.raw("GET", "contacts/m8/feeds/groups/default/full", r -> {
            if (empty(r.q("access_token"))) throw error(401, "global", "authError", "access_token", "Invalid Credentials");
            // The same two groups come back for every caller, whereas Google returns the groups of
            // the token's account.
            return o("feed", o("entry", List.of(o("id", o("$t", "starred"), "title", o("$t", "Starred in Android")),
                    o("id", o("$t", "friends"), "title", o("$t", "Friends")))));
        });
        s.raw("GET", "contacts/m8/feeds/contacts/default/full", r -> {
            if (empty(r.q("access_token"))) throw error(401, "global", "authError", "access_token", "Invalid Credentials");
            List<Object> entries = new ArrayList<>();
            int i = 0;
            for (Store.Contact c : r.store.googleContacts) {
                i++;
                if (r.q("group") != null && !(r.q("group").equals("starred") && c.starred)) continue;
                entries.add(o("id", o("$t", "http://www.google.com/m8/feeds/contacts/default/base/" + i), "title", o("$t", c.name),
                        "gd$email", c.email == null ? null : List.of(o("rel", "http://schemas.google.com/g/2005#other", "address", c.email)),
                        "gd$phoneNumber", c.phone == null ? null : List.of(o("rel", "http://schemas.google.com/g/2005#mobile", "uri", "tel:" + c.phone, "$t", c.phone))));
            }
            return o("feed", o("entry", entries));
        });

        // LinkedIn: the sign-in page answers at once with a redirect carrying a code; the code buys a
        // token, the token reads the profile.
        s.raw("GET", "linkedin/uas/oauth2/authorization", r -> {
            if (empty(r.q("redirect_uri"))) throw error(400, "oauth", "invalid_request", "redirect_uri", "redirect_uri is missing");
            String code = r.store.newId() + "c";
            linkedInCodes.put(code, r.q("client_id"));
            throw new Redirect(r.q("redirect_uri") + "?code=" + code + "&state=" + (r.q("state") == null ? "" : r.q("state")));
        });
        s.raw("POST", "linkedin/uas/oauth2/accessToken", r -> {
            // Only the code is checked, whereas LinkedIn also requires the client id, client
            // secret and the same redirect_uri.
            String code = r.q("code") != null ? r.q("code") : r.f("code");
            if (code == null || linkedInCodes.remove(code) == null)
                throw error(400, "oauth", "invalid_request", "code", "Unknown authorization code");
            String token = r.store.issue("linkedin", null).value;
            linkedInTokens.put(token, code);
            return o("access_token", token, "expires_in", 5183999);
        });
        s.raw("GET", "linkedin/v1/people/{selector}", r -> {
            if (r.q("oauth2_access_token") == null || !linkedInTokens.containsKey(r.q("oauth2_access_token")))
                throw error(401, "linkedin", "unauthorized", "oauth2_access_token", "Invalid access token");
            // The selector is ignored and every call returns this one fixed set of fields, whereas
            // LinkedIn returns the fields the selector names.
            Store.Person p = r.store.person;
            return o("id", p.id, "firstName", p.firstName, "lastName", p.lastName, "emailAddress", p.email,
                    "publicProfileUrl", r.server.url() + "/linkedin/in/" + p.id, "pictureUrls", o("_total", 0, "values", List.of()));
        });

        s.raw("GET", "geocode/maps/api/geocode/json", r -> {
            // No API key is read, and the answer is the nearest of the six known places, whereas
            // Google's geocoder addresses the exact point and refuses requests without a valid
            // key.
            String latlng = r.q("latlng");
            try {
                String[] parts = latlng.split(",");
                double lat = Double.parseDouble(parts[0].trim()), lng = Double.parseDouble(parts[1].trim());
                return geocode(nearest(lat, lng), lat, lng);
            } catch (RuntimeException e) {
                return o("results", List.of(), "status", "INVALID_REQUEST");
            }
        });
        s.api("GET", "services/geoip", r -> {
            r.user();
            String[] p = PLACES[0];
            return geocode(p, Double.parseDouble(p[2]), Double.parseDouble(p[3]));
        });
    }

    /** Thrown by a handler to answer 302 with a Location header. */
    static final class Redirect extends RuntimeException {
        final String location;

        Redirect(String location) {
            super(location);
            this.location = location;
        }
    }

    private static String[] nearest(double lat, double lng) {
        String[] best = PLACES[0];
        double bestD = Double.MAX_VALUE;
        for (String[] p : PLACES) {
            double d = Math.pow(Double.parseDouble(p[2]) - lat, 2) + Math.pow(Double.parseDouble(p[3]) - lng, 2);
            if (d < bestD) {
                bestD = d;
                best = p;
            }
        }
        return best;
    }

    /** Google geocoder shape: a street address, its locality and its country. */
    private static Object geocode(String[] p, double lat, double lng) {
        String city = p[0].toLowerCase().replace(' ', '-');
        return o("status", "OK", "results", List.of(
                o("types", List.of("street_address"), "formatted_address", String.format("%.4f, %.4f, %s, %s", lat, lng, p[0], p[1]),
                        "place_id", "stub-" + city + "-" + Math.round(lat * 1e4) + "-" + Math.round(lng * 1e4),
                        "geometry", o("location", o("lat", lat, "lng", lng))),
                o("types", List.of("locality", "political"), "formatted_address", p[0] + ", " + p[1], "place_id", "stub-" + city,
                        "geometry", o("location", o("lat", Double.parseDouble(p[2]), "lng", Double.parseDouble(p[3])))),
                o("types", List.of("country", "political"), "formatted_address", p[1], "place_id", "stub-country-" + p[1].toLowerCase().replace(' ', '-'))));
    }
}
