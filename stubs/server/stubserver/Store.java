// A stand-in replacement for the app's backend: the in-memory data it keeps, for tests and local runs.
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/** Everything the server holds. Public fields, so test code can check or seed what it holds. */
public final class Store {
    private final AtomicInteger seq = new AtomicInteger(1000);
    private final SecureRandom random = new SecureRandom();
    private long clockOffsetMs;
    final String baseUrl;

    /** The lowest app version the status reply allows (test code may raise it to force an update). */
    public String minAndroidVersion = "1.0.0.0";
    /** Lifetimes of issued access tokens in seconds (test code may shorten them). */
    public int clientTokenSeconds = 3600, userTokenSeconds = 3600;

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Token> tokens = new HashMap<>();
    /** "provider:identifier" to userId, and the fields gathered for unfinished social sign-ups. */
    public final Map<String, String> socialLogins = new HashMap<>();
    public final Map<String, Map<String, String>> pendingSocial = new HashMap<>();
    public final Map<String, Search> searches = new LinkedHashMap<>();
    public final Map<String, Find> finds = new LinkedHashMap<>();
    public final Map<String, Comment> comments = new LinkedHashMap<>();
    public final Map<String, Radar> radars = new LinkedHashMap<>();
    public final Map<Integer, Order> orders = new LinkedHashMap<>();
    public final Map<Integer, FileRec> files = new HashMap<>();
    public final Map<Integer, Category> categories = new LinkedHashMap<>();
    public final Map<Integer, String> searchTypes = new LinkedHashMap<>();
    /** Reports, contact-form messages, sent invites and password-reset requests, as received. */
    public final List<Map<String, Object>> reports = new ArrayList<>();
    public final List<Map<String, Object>> contactMessages = new ArrayList<>();
    public final List<Map<String, Object>> invites = new ArrayList<>();
    public final List<String> passwordResets = new ArrayList<>();
    /** Price of one credit per currency; a pack's price falls with its size. */
    public final Map<String, BigDecimal> creditPrice = new LinkedHashMap<>();
    public final int[] packSizes = {1, 10, 50, 100};
    /** What the outside sign-in stand-ins (Google profile, LinkedIn) say about the person signing in. */
    public final Person person = new Person();
    /** The Google contacts feed stand-in's entries. */
    public final List<Contact> googleContacts = new ArrayList<>();

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
        creditPrice.put("USD", new BigDecimal("1.00"));
        creditPrice.put("EUR", new BigDecimal("0.90"));
        creditPrice.put("GBP", new BigDecimal("0.80"));
        String[][] cats = {{"1", "Electronics", "0"}, {"2", "Home & Garden", "0"}, {"3", "Fashion", "0"},
                {"4", "Services", "0"}, {"5", "Vehicles", "0"}, {"6", "Collectibles", "0"},
                {"11", "Phones", "1"}, {"12", "Computers", "1"}, {"13", "Cameras", "1"},
                {"21", "Furniture", "2"}, {"22", "Tools", "2"}, {"41", "Repairs", "4"},
                {"42", "Lessons", "4"}, {"43", "Moving", "4"}};
        for (String[] c : cats) addCategory(Integer.parseInt(c[0]), c[1], Integer.parseInt(c[2]));
        searchTypes.put(1, "Product");
        searchTypes.put(2, "Service");
        searchTypes.put(3, "Information");
        searchTypes.put(4, "Person");
        googleContacts.add(new Contact("Robin Hale", "robin.hale@example.com", "+441632960001", true));
        googleContacts.add(new Contact("Sam Ortiz", "sam.ortiz@example.com", null, false));
        googleContacts.add(new Contact("Kim Novak", null, "+441632960002", true));
    }

    // ------------------------------------------------------------------ model

    public static final class User {
        public String id, username, email, password;
        public String firstname = "", middlename = "", lastname = "", gender = "", locale = "en_US", country = "",
                currencyCode = "USD", timezone = "UTC", phone = "", bio = "", birthday;
        public JsonObject place;
        public FileRec picture, cover;
        public int points, credits, creditsInUse;
        public double rank, balance;
        public String balanceCurrencyCode = "USD";
        public boolean pro, confirmed, deactivated;
        public String deletedReason, marketingSource;
        public Date createdAt, updatedAt, confirmedAt, blockedAt;
        public final Set<String> following = new LinkedHashSet<>(), blocked = new LinkedHashSet<>();
        /** Liker userId to likeId. */
        public final Map<String, String> likes = new LinkedHashMap<>();
        public final List<String> dontShowAgain = new ArrayList<>();
        /** The smart feed as made at its first page. */
        public final List<Search> feed = new ArrayList<>();
        public final Set<Integer> skills = new LinkedHashSet<>(), organizations = new LinkedHashSet<>();
        public final List<JsonObject> places = new ArrayList<>();
        /** media + ":" + code to "1"/"0". */
        public final Map<String, String> notificationSettings = new HashMap<>();
        public final List<Notification> notifications = new ArrayList<>();
        public final List<Txn> transactions = new ArrayList<>();
        public final List<PayMethod> paymentMethods = new ArrayList<>();
        public final List<WithdrawMethod> withdrawMethods = new ArrayList<>();
        public final List<Feedback> feedbacks = new ArrayList<>();
        public final Map<String, String> devices = new LinkedHashMap<>();
    }

    public static final class Token {
        public String value, kind, userId;
        public Date expiresAt;
    }

    public static final class Search {
        public String id, ownerId, title, description = "", status = "draft";
        public int descriptionId, searchTypeId, credits, creditsHeld, finderMinRank;
        public long duration;
        public boolean anonymous, hideFinds, invitedUsersOnly;
        public final List<Integer> categories = new ArrayList<>();
        public final List<JsonObject> conditions = new ArrayList<>(), places = new ArrayList<>();
        public final List<FileRec> attachments = new ArrayList<>();
        public final List<String> links = new ArrayList<>(), tags = new ArrayList<>(), invitedUsers = new ArrayList<>();
        public Date createdAt, updatedAt, descriptionUpdatedAt, expiresAt, foundAt;
        public final Set<String> savedBy = new LinkedHashSet<>(), notForMe = new LinkedHashSet<>(), onit = new LinkedHashSet<>();
        public final Map<String, String> likes = new LinkedHashMap<>();
        public final List<String> comments = new ArrayList<>(), finds = new ArrayList<>();
        public final List<Message> messages = new ArrayList<>();
    }

    public static final class Find {
        public String id, searchId, ownerId, description = "", status = "draft", rating = "notrated";
        public final List<FileRec> attachments = new ArrayList<>();
        public final List<JsonObject> places = new ArrayList<>();
        public final List<String> links = new ArrayList<>(), comments = new ArrayList<>();
        public final Map<String, String> likes = new LinkedHashMap<>();
        public final Set<String> reportedBy = new LinkedHashSet<>();
        public Date createdAt, updatedAt;
    }

    public static final class Comment {
        public String id, ownerId, parentId, searchId, findId, text;
        public final Map<String, String> likes = new LinkedHashMap<>();
        public final List<String> children = new ArrayList<>();
        public Date createdAt, updatedAt;
    }

    public static final class Message {
        public String id, searchId, ownerId, text;
        public Date createdAt;
    }

    public static final class Radar {
        public String id, ownerId, title, include, exclude;
        public int categoryId, searchTypeId;
        public JsonObject place;
    }

    public static final class Notification {
        public String type, text, redirectTo, redirectValue, iconType, iconUrl, iconRedirectValue, status = "unread";
        public Date createdAt;
    }

    public static final class Order {
        public int id, credits;
        public String userId, currencyCode;
        public BigDecimal totalAmount;
        public boolean paid;
    }

    public static final class Txn {
        public int id, credits;
        public String type, source, status, searchId, orderId, amount = "0", currencyCode;
        public Date createdAt, updatedAt;
    }

    public static final class PayMethod {
        public int id;
        public String type, nickname, token;
    }

    public static final class WithdrawMethod {
        public int id;
        public String type, email;
        public Date createdAt, updatedAt;
    }

    public static final class Feedback {
        public String fromId, findId, comment;
        public int rating;
        public Date createdAt, updatedAt;
    }

    public static final class FileRec {
        public int id;
        public String type = "image/jpeg";
        public byte[] data;
    }

    public static final class Category {
        public int id, parentId;
        public String title;
    }

    public static final class Person {
        public String id = "1029384756", firstName = "Lynn", lastName = "Kerr", email = "lynn.kerr@example.com";
    }

    public static final class Contact {
        public String name, email, phone;
        public boolean starred;

        public Contact(String name, String email, String phone, boolean starred) {
            this.name = name;
            this.email = email;
            this.phone = phone;
            this.starred = starred;
        }
    }

    // ------------------------------------------------------------------ helpers

    /** The server's clock; test code may move it forward (token and search expiry). */
    public Date now() {
        return new Date(System.currentTimeMillis() + clockOffsetMs);
    }

    public void advanceTime(long seconds) {
        clockOffsetMs += seconds * 1000;
    }

    public String newId() {
        return String.valueOf(seq.incrementAndGet());
    }

    public int newIntId() {
        return seq.incrementAndGet();
    }

    Category addCategory(int id, String title, int parentId) {
        Category c = new Category();
        c.id = id;
        c.title = title;
        c.parentId = parentId;
        categories.put(id, c);
        return c;
    }

    /** Issues a token of kind "client", "user", "refresh" (never expires) or an outside service's. */
    public Token issue(String kind, String userId) {
        byte[] b = new byte[20];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        Token t = new Token();
        t.value = sb.toString();
        t.kind = kind;
        t.userId = userId;
        int seconds = kind.equals("client") ? clientTokenSeconds : userTokenSeconds;
        t.expiresAt = kind.equals("refresh") ? null : new Date(now().getTime() + seconds * 1000L);
        tokens.put(t.value, t);
        return t;
    }

    /** A known, unexpired token, or null. */
    public Token token(String value) {
        Token t = value == null ? null : tokens.get(value);
        if (t == null || (t.expiresAt != null && !now().before(t.expiresAt))) return null;
        return t;
    }

    /** Makes every access token of the user (or all, for null) expire, for refresh tests. */
    public void expireAccessTokens(String userId) {
        for (Token t : tokens.values())
            if (!t.kind.equals("refresh") && (userId == null || userId.equals(t.userId))) t.expiresAt = new Date(0);
    }

    public User userByName(String nameOrEmail) {
        if (nameOrEmail == null) return null;
        for (User u : users.values())
            if (nameOrEmail.equalsIgnoreCase(u.username) || nameOrEmail.equalsIgnoreCase(u.email)) return u;
        return null;
    }

    User userOr404(String id) {
        User u = id == null ? null : users.get(id);
        if (u == null || u.deactivated) throw ReplacementServer.notFound("user");
        return u;
    }

    /** Creates a user (test code may use it to seed accounts). */
    public User addUser(String username, String email, String password) {
        User u = new User();
        u.id = newId();
        u.username = username;
        u.email = email;
        u.password = password;
        u.createdAt = u.updatedAt = now();
        users.put(u.id, u);
        return u;
    }

    void notify(User to, String type, String text, String redirectTo, String redirectValue, User about) {
        if (to == null) return;
        Notification n = new Notification();
        n.type = type;
        n.text = text;
        n.redirectTo = redirectTo;
        n.redirectValue = redirectValue;
        n.iconType = about != null ? "user" : "app";
        n.iconUrl = about != null && about.picture != null ? fileUrl(about.picture, "small") : null;
        n.iconRedirectValue = about != null ? about.username : null;
        n.createdAt = now();
        to.notifications.add(0, n);
    }

    Txn txn(User u, String type, String source, String status, int credits, String amount, String currency) {
        Txn t = new Txn();
        t.id = newIntId();
        t.type = type;
        t.source = source;
        t.status = status;
        t.credits = credits;
        t.amount = amount;
        t.currencyCode = currency;
        t.createdAt = t.updatedAt = now();
        u.transactions.add(0, t);
        return t;
    }

    FileRec addFile(byte[] data) {
        FileRec f = new FileRec();
        f.id = newIntId();
        f.data = data;
        files.put(f.id, f);
        return f;
    }

    String fileUrl(FileRec f, String size) {
        return baseUrl + "/files/" + f.id + "/" + size + ".jpg";
    }
}
