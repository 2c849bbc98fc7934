// Stand-in for the app's web API server: the in-memory state it keeps and the rules it applies.
package com.elvotec.stubs.engageserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Users, tokens, friend relations, trips with their comments, likes and photos, and notifications.
 * Every change takes a new epoch, which delta_since queries compare against.
 */
class EngageStore {

    /** Thrown by a rule; the server answers with its code and message. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final String[] SETTING_KEYS = {"friend_request", "friend_accept", "friend_tracking_online", "comments", "likes",
            "additional_comments", "added_to_trip", "comment_tag", "photo_tag", "trip_description_tag", "trip_completed",
            "software_update", "external_notification"};
    static final String[] SPORTS = {"none", "skiing", "snowboarding", "snowmobiling", "cross_country_skiing", "hiking",
            "snowshoeing", "walking", "running", "cycling", "mountain_biking"};
    private static final long ONLINE_WINDOW = 15 * 60;
    private static final Pattern MENTION = Pattern.compile("@\\[([^:\\]]+):([^\\]]*)\\]");

    static class User {
        String id, firstName, lastName, email, password, measurement = "metric", facebookId, hudId;
        boolean buddyTracking, hudActive;
        int privacyLevel = 1;
        JSONObject profile = new JSONObject();
        byte[] picture;
        JSONObject location;
        long locationEpoch;
        final Map<String, String> externalTokens = new LinkedHashMap<>();
        final Map<String, Boolean> settings = new LinkedHashMap<>();
    }

    static class Relation {
        String state;
        long epoch;
    }

    static class Comment {
        String id, userId, content;
        JSONArray tags;
        long time;
    }

    static class Like {
        String userId;
        long time;
    }

    static class Media {
        String id, tripId, description = "";
        JSONArray tags = new JSONArray();
        byte[] content;
        long time;
        final List<Like> likes = new ArrayList<>();
    }

    static class Trip {
        String id, userId, name, description = "", heroMediaId = "";
        JSONArray descriptionTags = new JSONArray();
        boolean active = true, privateFlag, publicShareOverride;
        int sportId;
        long start, epoch;
        JSONObject stats;
        List<double[]> route = new ArrayList<>();
        final List<String> friendIds = new ArrayList<>();
        final List<Like> likes = new ArrayList<>();
        final List<Comment> comments = new ArrayList<>();
        final List<Media> media = new ArrayList<>();
    }

    static class Notification {
        String id, fromUserId, message, targetUrl;
        int code;
        boolean seen;
        long time;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Map<String, Relation>> relations = new HashMap<>();
    final Map<String, Trip> trips = new LinkedHashMap<>();
    final Map<String, Media> media = new HashMap<>();
    final Map<String, List<Notification>> notifications = new HashMap<>();
    private long epoch = System.currentTimeMillis() / 1000;
    private int nextId = 1;

    synchronized long epoch() {
        return epoch;
    }

    private long tick() {
        epoch = Math.max(epoch + 1, System.currentTimeMillis() / 1000);
        return epoch;
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /* ---------------------------------- seed ---------------------------------- */

    /**
     * {"users":[{id?, first_name, last_name, email, password, facebook_id?, friends?:[id], requests?:[id],
     * buddy_tracking_enabled?, location?:{latitude, longitude, minutes_ago?}}],
     * "trips":[{id?, user_id, name, sport_id, start_datetime, route?:[[lat,lng]], private?, description?,
     * duration?, distance?, vertical?, elevation_gain?, calories?, jumps?, speed?|altitude?|heart_rate?|cadence?|power_total?:{min,max,avg},
     * photos?:[{id?, description?}], tagged?:[friend id]}]}
     */
    synchronized void seed(JSONObject seed) throws JSONException {
        JSONArray seedUsers = seed.optJSONArray("users");
        for (int i = 0; seedUsers != null && i < seedUsers.length(); i++) {
            JSONObject u = seedUsers.getJSONObject(i);
            User user = createUser(u.optString("id", null), u.getString("first_name"), u.getString("last_name"),
                    u.getString("email"), u.optString("password", null));
            user.facebookId = u.optString("facebook_id", null);
            user.buddyTracking = u.optBoolean("buddy_tracking_enabled");
            JSONObject at = u.optJSONObject("location");
            if (at != null) {
                user.location = new JSONObject().put("provider", "seed").put("latitude", at.getDouble("latitude"))
                        .put("longitude", at.getDouble("longitude")).put("accuracy", 10)
                        .put("location_time", now() - 60 * at.optLong("minutes_ago"));
                user.locationEpoch = tick();
            }
        }
        for (int i = 0; seedUsers != null && i < seedUsers.length(); i++) {
            JSONObject u = seedUsers.getJSONObject(i);
            JSONArray friends = u.optJSONArray("friends");
            String id = u.has("id") ? u.getString("id") : userByEmail(u.getString("email")).id;
            for (int f = 0; friends != null && f < friends.length(); f++) {
                setRelation(id, friends.getString(f), "Friend", "Friend");
            }
            JSONArray requests = u.optJSONArray("requests");
            for (int r = 0; requests != null && r < requests.length(); r++) {
                setRelation(id, requests.getString(r), "FriendRequesting", "FriendRequest");
            }
        }
        hud = seed.optJSONObject("hud");
        JSONArray seedTrips = seed.optJSONArray("trips");
        for (int i = 0; seedTrips != null && i < seedTrips.length(); i++) {
            JSONObject t = seedTrips.getJSONObject(i);
            Trip trip = addTrip(t);
            if (t.has("tagged")) {
                tagFriends(user(trip.userId), trip.id, t.getJSONArray("tagged").join(",").replace("\"", ""));
            }
        }
    }

    synchronized Trip addTrip(JSONObject t) throws JSONException {
        Trip trip = new Trip();
        trip.id = t.has("id") ? t.getString("id") : newId();
        trip.userId = t.getString("user_id");
        trip.name = t.optString("name", "Trip " + trip.id);
        trip.sportId = t.optInt("sport_id", 1);
        trip.start = t.getLong("start_datetime");
        trip.privateFlag = t.optBoolean("private");
        trip.description = t.optString("description", "");
        trip.stats = t;
        JSONArray route = t.optJSONArray("route");
        for (int i = 0; route != null && i < route.length(); i++) {
            trip.route.add(new double[]{route.getJSONArray(i).getDouble(0), route.getJSONArray(i).getDouble(1)});
        }
        JSONArray photos = t.optJSONArray("photos");
        for (int i = 0; photos != null && i < photos.length(); i++) {
            JSONObject p = photos.getJSONObject(i);
            Media m = new Media();
            m.id = p.has("id") ? p.getString("id") : newId();
            m.tripId = trip.id;
            m.description = p.optString("description", "");
            m.content = EngageServer.plainImage(m.id, 640, 480);
            m.time = trip.start;
            trip.media.add(m);
            media.put(m.id, m);
        }
        trip.epoch = tick();
        trips.put(trip.id, trip);
        return trip;
    }

    /* ---------------------------------- users ---------------------------------- */

    private User createUser(String id, String first, String last, String email, String password) {
        if (userByEmail(email) != null) {
            throw new ApiError(409, "An account already exists for " + email);
        }
        User user = new User();
        user.id = id != null ? id : newId();
        while (users.containsKey(user.id)) {
            user.id = newId();
        }
        user.firstName = first;
        user.lastName = last;
        user.email = email;
        user.password = password;
        users.put(user.id, user);
        return user;
    }

    User userByEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    User user(String id) {
        User user = users.get(id);
        if (user == null) {
            throw new ApiError(404, "No such user");
        }
        return user;
    }

    synchronized User authenticate(String token) {
        String userId = token == null ? null : tokens.get(token);
        if (userId == null) {
            throw new ApiError(401, "Invalid or expired access token");
        }
        return users.get(userId);
    }

    private String issueToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.id);
        return token;
    }

    synchronized JSONObject register(Map<String, String> p, String base) throws JSONException {
        String email = required(p, "email"), password = required(p, "password");
        required(p, "client_id");
        if (!email.contains("@")) {
            throw new ApiError(400, "Please enter a valid e-mail address");
        }
        if (password.length() < 6) {
            throw new ApiError(400, "The password must have at least 6 characters");
        }
        User user = createUser(null, required(p, "data[User][first_name]"), required(p, "data[User][last_name]"), email, password);
        return loggedIn(user, issueToken(user), base);
    }

    synchronized JSONObject login(Map<String, String> p, String base) throws JSONException {
        required(p, "client_id");
        User user = userByEmail(required(p, "email"));
        if (user == null || user.password == null || !user.password.equals(p.get("password"))) {
            throw new ApiError(400, "Invalid e-mail or password");
        }
        return loggedIn(user, issueToken(user), base);
    }

    /** The stand-in Facebook token reads "fb:<facebookId>:<email>". */
    static String[] facebookIdentity(String token) {
        String[] parts = token == null ? new String[0] : token.split(":", 3);
        if (parts.length != 3 || !parts[0].equals("fb") || parts[1].isEmpty()) {
            throw new ApiError(400, "Invalid Facebook access token");
        }
        return parts;
    }

    /** Returns the user and whether the account was created. */
    synchronized Object[] facebookConnect(Map<String, String> p) {
        required(p, "client_id");
        // The Facebook id and e-mail are read straight from the token text and never checked with
        // Facebook, whose access tokens are opaque strings that only Facebook can verify. As a
        // result, any token of the "fb:" form logs in as whatever id and e-mail it carries.
        String[] identity = facebookIdentity(p.get("facebook_access_token"));
        for (User u : users.values()) {
            if (identity[1].equals(u.facebookId)) {
                u.externalTokens.put("facebook", p.get("facebook_access_token"));
                return new Object[]{u, false};
            }
        }
        if (userByEmail(identity[2]) != null) {
            throw new ApiError(403, "An account with this e-mail exists. Log in with your password to link Facebook.");
        }
        String name = identity[2].split("@")[0];
        User user = createUser(null, name, "", identity[2], null);
        user.facebookId = identity[1];
        user.externalTokens.put("facebook", p.get("facebook_access_token"));
        return new Object[]{user, true};
    }

    synchronized JSONObject facebookLogin(User user, String base) throws JSONException {
        return loggedIn(user, issueToken(user), base);
    }

    synchronized void logout(String token) {
        tokens.remove(token);
    }

    synchronized JSONObject updateMe(User me, JSONObject edit, String base) throws JSONException {
        JSONObject u = edit.optJSONObject("User");
        if (u != null) {
            if (u.has("email") && !u.getString("email").equalsIgnoreCase(me.email)) {
                if (userByEmail(u.getString("email")) != null) {
                    throw new ApiError(409, "An account already exists for " + u.getString("email"));
                }
                me.email = u.getString("email");
            }
            me.firstName = u.optString("first_name", me.firstName);
            me.lastName = u.optString("last_name", me.lastName);
            me.measurement = u.optString("measurement", me.measurement);
            me.buddyTracking = u.optBoolean("buddy_tracking_enabled", me.buddyTracking);
            me.hudActive = u.optBoolean("hud_active", me.hudActive);
            me.privacyLevel = u.optInt("privacy_level", me.privacyLevel);
        }
        JSONObject profile = edit.optJSONObject("UserProfile");
        if (profile != null) {
            for (java.util.Iterator<String> keys = profile.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (key.equals("picture")) {
                    JSONObject picture = profile.optJSONObject("picture");
                    if (picture != null) {
                        me.picture = Base64.getMimeDecoder().decode(picture.getString("content"));
                        me.profile.put("picture_version", tick());
                    }
                } else {
                    me.profile.put(key, profile.get(key));
                }
            }
        }
        return userJson(me, base, true);
    }

    synchronized JSONObject changePassword(User me, JSONObject edit, String base) throws JSONException {
        JSONObject u = edit.getJSONObject("User");
        if (me.password == null || !me.password.equals(u.optString("old_password"))) {
            throw new ApiError(400, "The current password is wrong");
        }
        if (!u.optString("new_password").equals(u.optString("confirm_password")) || u.optString("new_password").length() < 6) {
            throw new ApiError(400, "The new password must have at least 6 characters and match its confirmation");
        }
        me.password = u.getString("new_password");
        tokens.values().removeAll(Collections.singleton(me.id));
        return loggedIn(me, issueToken(me), base);
    }

    synchronized JSONObject socialLink(User me, Map<String, String> p, String base) throws JSONException {
        String network = required(p, "external_service_type");
        String token = required(p, "access_token");
        if (network.equals("facebook")) {
            // Linking likewise takes the Facebook id from the token text alone, with no call to
            // Facebook to confirm that the token belongs to that account.
            String facebookId = facebookIdentity(token)[1];
            for (User u : users.values()) {
                if (u != me && facebookId.equals(u.facebookId)) {
                    throw new ApiError(409, "This Facebook account is linked to another user");
                }
            }
            me.facebookId = facebookId;
        }
        me.externalTokens.put(network, token);
        return userJson(me, base, true);
    }

    synchronized void socialUnlink(User me, Map<String, String> p) {
        String network = required(p, "external_service_type");
        me.externalTokens.remove(network);
        if (network.equals("facebook")) {
            me.facebookId = null;
        }
    }

    synchronized JSONObject settings(User me, JSONObject changes) throws JSONException {
        if (changes != null) {
            for (java.util.Iterator<String> keys = changes.keys(); keys.hasNext(); ) {
                String key = keys.next();
                me.settings.put(key.toLowerCase(Locale.ROOT), changes.getJSONObject(key).getBoolean("push"));
            }
        }
        JSONObject all = new JSONObject();
        for (String key : SETTING_KEYS) {
            boolean push = me.settings.containsKey(key) ? me.settings.get(key) : true;
            all.put(key, new JSONObject().put("push", push).put("web", push).put("hud", push).put("email", false));
        }
        return new JSONObject().put("NotificationSettings", all);
    }

    synchronized void postLocation(User me, Map<String, String> p) {
        try {
            me.location = new JSONObject().put("provider", required(p, "provider"))
                    .put("latitude", Double.parseDouble(required(p, "latitude")))
                    .put("longitude", Double.parseDouble(required(p, "longitude")))
                    .put("accuracy", Double.parseDouble(p.containsKey("accuracy") ? p.get("accuracy") : "0"))
                    .put("location_time", Long.parseLong(required(p, "location_time")));
        } catch (NumberFormatException | JSONException e) {
            throw new ApiError(400, "Invalid location");
        }
        me.locationEpoch = tick();
    }

    /* ------------------------------- JSON shapes ------------------------------- */

    String pictureUrl(User u, String base) {
        return base + "/users/" + u.id + "/picture.jpg" + (u.profile.has("picture_version") ? "?v=" + u.profile.optLong("picture_version") : "");
    }

    JSONObject profileJson(User u, String base) throws JSONException {
        JSONObject profile = new JSONObject(u.profile.toString());
        profile.remove("picture_version");
        return profile.put("picture", pictureUrl(u, base));
    }

    JSONObject publicUser(User u) throws JSONException {
        return new JSONObject().put("id", u.id).put("first_name", u.firstName).put("last_name", u.lastName)
                .put("hud_active", u.hudActive).put("friend_count", friendIds(u.id).size());
    }

    JSONObject userJson(User u, String base, boolean own) throws JSONException {
        JSONObject user = publicUser(u);
        JSONObject json = new JSONObject().put("User", user).put("UserProfile", profileJson(u, base));
        if (own) {
            user.put("email", u.email).put("measurement", u.measurement).put("buddy_tracking_enabled", u.buddyTracking)
                    .put("privacy_level", u.privacyLevel);
            JSONArray external = new JSONArray();
            for (Map.Entry<String, String> e : u.externalTokens.entrySet()) {
                external.put(new JSONObject().put("external_service_type", e.getKey()).put("access_token", e.getValue()));
            }
            json.put("ExternalServiceAccessToken", external);
        }
        return json;
    }

    private JSONObject loggedIn(User u, String token, String base) throws JSONException {
        return userJson(u, base, true).put("access_token", token).put("expires", now() + 30L * 24 * 3600);
    }

    JSONObject tripUser(String userId, String base) throws JSONException {
        User u = users.get(userId);
        return new JSONObject().put("user_id", userId).put("first_name", u.firstName).put("last_name", u.lastName)
                .put("picture", pictureUrl(u, base));
    }

    /* ---------------------------------- friends ---------------------------------- */

    private Relation relation(String from, String to) {
        Map<String, Relation> map = relations.get(from);
        return map == null ? null : map.get(to);
    }

    private String state(String from, String to) {
        Relation r = relation(from, to);
        return r == null ? "none" : r.state;
    }

    private void setRelation(String a, String b, String stateOfA, String stateOfB) {
        long e = tick();
        for (String[] side : new String[][]{{a, b, stateOfA}, {b, a, stateOfB}}) {
            Relation r = new Relation();
            r.state = side[2];
            r.epoch = e;
            Map<String, Relation> map = relations.get(side[0]);
            if (map == null) {
                relations.put(side[0], map = new HashMap<>());
            }
            map.put(side[1], r);
        }
    }

    List<String> friendIds(String userId) {
        List<String> ids = new ArrayList<>();
        Map<String, Relation> map = relations.get(userId);
        if (map != null) {
            for (Map.Entry<String, Relation> e : map.entrySet()) {
                if (e.getValue().state.equals("Friend")) {
                    ids.add(e.getKey());
                }
            }
        }
        return ids;
    }

    boolean areFriends(String a, String b) {
        return state(a, b).equals("Friend");
    }

    /** invite, accept, reject or remove, from the point of view of me. */
    synchronized void relationshipAction(User me, String otherId, String action) {
        User other = user(otherId);
        if (other == me) {
            throw new ApiError(400, "You cannot befriend yourself");
        }
        String mine = state(me.id, other.id);
        switch (action) {
            case "invite":
                if (mine.equals("Friend") || mine.equals("FriendRequesting")) {
                    throw new ApiError(409, "Already " + (mine.equals("Friend") ? "friends" : "requested"));
                }
                if (mine.equals("FriendRequest")) {
                    relationshipAction(me, otherId, "accept");
                    return;
                }
                setRelation(me.id, other.id, "FriendRequesting", "FriendRequest");
                notify(other.id, me.id, 100, me.firstName + " " + me.lastName + " sent you a friend request", "/users/" + me.id);
                break;
            case "accept":
                if (!mine.equals("FriendRequest")) {
                    throw new ApiError(404, "No friend request from this user");
                }
                setRelation(me.id, other.id, "Friend", "Friend");
                notify(other.id, me.id, 101, me.firstName + " " + me.lastName + " accepted your friend request", "/users/" + me.id);
                break;
            case "reject":
                if (!mine.equals("FriendRequest")) {
                    throw new ApiError(404, "No friend request from this user");
                }
                setRelation(me.id, other.id, "FriendRejected", "FriendRejected");
                break;
            case "remove":
                if (mine.equals("none") || mine.equals("FriendRemoved") || mine.equals("FriendRejected")) {
                    throw new ApiError(404, "Not a friend");
                }
                setRelation(me.id, other.id, "FriendRemoved", "FriendRemoved");
                break;
            default:
                throw new ApiError(404, "Unknown action " + action);
        }
    }

    private JSONObject friendEntry(User viewer, User u, String state, String base) throws JSONException {
        JSONObject entry = publicUser(u).put("UserProfile", profileJson(u, base));
        if (state.equals("Friend")) {
            boolean online = u.buddyTracking && u.location != null && now() - u.location.getLong("location_time") < ONLINE_WINDOW;
            entry.put("buddy_state", online ? "online" : "offline");
            if (u.buddyTracking && u.location != null) {
                entry.put("UserLocation", u.location);
            }
        }
        return entry;
    }

    /** Relations of userId changed after deltaSince, ended ones too: the app merges them into its cache. */
    synchronized JSONObject friends(User viewer, String userId, long deltaSince, String onlyState, String base) throws JSONException {
        JSONObject json = new JSONObject().put("epoch", epoch);
        for (String s : new String[]{"Friend", "FriendRequest", "FriendRequesting", "FriendRemoved", "FriendRejected"}) {
            json.put(s, new JSONArray());
        }
        Map<String, Relation> map = relations.get(userId);
        if (map != null) {
            for (Map.Entry<String, Relation> e : map.entrySet()) {
                Relation r = e.getValue();
                User u = users.get(e.getKey());
                long changed = r.state.equals("Friend") ? Math.max(r.epoch, u.locationEpoch) : r.epoch;
                if (changed <= deltaSince || (onlyState != null && !onlyState.equalsIgnoreCase(r.state))) {
                    continue;
                }
                json.getJSONArray(r.state).put(friendEntry(viewer, u, r.state, base));
            }
        }
        return json;
    }

    synchronized JSONArray searchUsers(User me, String name, int limit, int offset, String base) throws JSONException {
        JSONArray result = new JSONArray();
        String needle = name.toLowerCase(Locale.ROOT);
        // A list of e-mail addresses (the contact search) matches those accounts exactly.
        List<String> emails = needle.contains("@") ? Arrays.asList(needle.split("\\s*,\\s*")) : null;
        int skipped = 0;
        for (User u : users.values()) {
            String full = (u.firstName + " " + u.lastName).toLowerCase(Locale.ROOT);
            boolean match = emails != null ? emails.contains(u.email.toLowerCase(Locale.ROOT)) : full.contains(needle);
            if (u == me || needle.isEmpty() || !match || skipped++ < offset) {
                continue;
            }
            if (limit >= 0 && result.length() >= limit) {
                break;
            }
            String state = state(me.id, u.id);
            JSONObject entry = new JSONObject().put("User", publicUser(u)).put("UserProfile", profileJson(u, base));
            if (!state.equals("FriendRemoved") && !state.equals("FriendRejected")) {
                entry.put("relation_state", state);
            }
            result.put(entry);
        }
        return result;
    }

    /* ------------------------------- notifications ------------------------------- */

    private void notify(String toUserId, String fromUserId, int code, String message, String targetUrl) {
        if (toUserId.equals(fromUserId)) {
            return;
        }
        Notification n = new Notification();
        n.id = newId();
        n.fromUserId = fromUserId;
        n.code = code;
        n.message = message;
        n.targetUrl = targetUrl;
        n.time = now();
        List<Notification> list = notifications.get(toUserId);
        if (list == null) {
            notifications.put(toUserId, list = new ArrayList<>());
        }
        list.add(0, n);
    }

    synchronized JSONObject notifications(User me, int limit, int offset, String base) throws JSONException {
        JSONArray array = new JSONArray();
        List<Notification> list = notifications.containsKey(me.id) ? notifications.get(me.id) : Collections.<Notification>emptyList();
        for (int i = offset; i < list.size() && (limit < 0 || array.length() < limit); i++) {
            Notification n = list.get(i);
            array.put(new JSONObject().put("Notification", new JSONObject().put("id", n.id).put("code", n.code)
                    .put("from_user", tripUser(n.fromUserId, base)).put("message", n.message).put("seen_state", n.seen)
                    .put("timestamp", n.time).put("target_url", n.targetUrl)));
        }
        return new JSONObject().put("notifications", array);
    }

    synchronized void markSeen(User me) {
        if (notifications.containsKey(me.id)) {
            for (Notification n : notifications.get(me.id)) {
                n.seen = true;
            }
        }
    }

    /** Turns "@[id:Name]" markup into plain text plus tags, notifying each tagged user. */
    private String[] untag(String markup, JSONArray tags) throws JSONException {
        StringBuilder text = new StringBuilder();
        Matcher m = MENTION.matcher(markup);
        int last = 0;
        List<String> ids = new ArrayList<>();
        while (m.find()) {
            text.append(markup, last, m.start());
            if (users.containsKey(m.group(1))) {
                tags.put(new JSONObject().put("user_id", m.group(1)).put("offset", text.length())
                        .put("len", m.group(2).length()).put("full_name", m.group(2)));
                ids.add(m.group(1));
            }
            text.append(m.group(2));
            last = m.end();
        }
        text.append(markup.substring(last));
        ids.add(0, text.toString());
        return ids.toArray(new String[0]);
    }

    /* ---------------------------------- trips ---------------------------------- */

    boolean canSee(String viewerId, Trip t) {
        User owner = users.get(t.userId);
        return t.userId.equals(viewerId) || (!t.privateFlag && (owner.privacyLevel == 1 || areFriends(viewerId, t.userId)));
    }

    Trip trip(User viewer, String id) {
        Trip t = trips.get(id);
        if (t == null || !t.active || !canSee(viewer.id, t)) {
            throw new ApiError(404, "This activity has been deleted or you do not have permission to view it");
        }
        return t;
    }

    private Trip ownTrip(User me, String id) {
        Trip t = trip(me, id);
        if (!t.userId.equals(me.id)) {
            throw new ApiError(403, "Only the owner can change this activity");
        }
        return t;
    }

    private static long dateToEpoch(String date, boolean endOfDay) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.parse(date).getTime() / 1000 + (endOfDay ? 24 * 3600 - 1 : 0);
        } catch (Exception e) {
            throw new ApiError(400, "Invalid date " + date);
        }
    }

    /** The trips TripRequest asks for, newest first. */
    synchronized JSONArray trips(User viewer, Map<String, String> q, String base) throws JSONException {
        List<String> userIds = new ArrayList<>();
        if (q.containsKey("user_id")) {
            Collections.addAll(userIds, q.get("user_id").split(","));
        } else {
            userIds.add(viewer.id);
            userIds.addAll(friendIds(viewer.id));
        }
        long deltaSince = parseLong(q.get("delta_since"), 0);
        long from = parseLong(q.get("from_timestamp"), Long.MIN_VALUE);
        long to = parseLong(q.get("to_timestamp"), Long.MAX_VALUE);
        if (q.containsKey("from_date")) {
            from = Math.max(from, dateToEpoch(q.get("from_date"), false));
        }
        if (q.containsKey("to_date")) {
            to = Math.min(to, dateToEpoch(q.get("to_date"), true));
        }
        int limit = (int) parseLong(q.get("limit"), -1);
        int offset = (int) parseLong(q.get("offset"), 0);
        List<Trip> list = new ArrayList<>();
        for (Trip t : trips.values()) {
            boolean visible = t.active && canSee(viewer.id, t);
            if (q.containsKey("trip_id")) {
                if (t.id.equals(q.get("trip_id"))) {
                    list.add(t);
                }
                continue;
            }
            if (!userIds.contains(t.userId) || t.start < from || t.start > to || t.epoch <= deltaSince
                    || (q.containsKey("sport_id") && q.get("sport_id") != null && !String.valueOf(t.sportId).equals(q.get("sport_id")))
                    || (!visible && deltaSince == 0)) {
                continue;
            }
            list.add(t);
        }
        Collections.sort(list, (a, b) -> Long.compare(b.start, a.start));
        JSONArray data = new JSONArray();
        for (int i = offset; i < list.size() && (limit < 0 || data.length() < limit); i++) {
            Trip t = list.get(i);
            data.put(t.active && canSee(viewer.id, t) ? tripJson(t, base)
                    : new JSONObject().put("activity", new JSONObject().put("id", t.id).put("active", false)));
        }
        return data;
    }

    private static long parseLong(String value, long fallback) {
        try {
            return value == null || value.isEmpty() ? fallback : Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Invalid number " + value);
        }
    }

    private static JSONObject noMinMaxAvg() throws JSONException {
        return new JSONObject().put("min", -1).put("max", -1).put("avg", -1);
    }

    JSONObject tripJson(Trip t, String base) throws JSONException {
        JSONObject s = t.stats;
        JSONObject activity = new JSONObject().put("id", t.id).put("active", true).put("name", t.name)
                .put("public_share_override", t.publicShareOverride ? 1 : 0).put("private", t.privateFlag).put("is_live", false)
                .put("description", t.description).put("description_tags", new JSONObject().put("data", t.descriptionTags))
                .put("notes", s.optString("notes", "")).put("hero_media_id", t.heroMediaId).put("sport_id", t.sportId)
                .put("sport", SPORTS[t.sportId < SPORTS.length && t.sportId >= 0 ? t.sportId : 0])
                .put("num_records", s.optInt("num_records", t.route.size())).put("num_segments", s.optInt("num_segments", 1))
                .put("start_datetime", t.start).put("last_updated_datetime", t.epoch);
        JSONObject json = new JSONObject().put("activity", activity).put("user", tripUser(t.userId, base))
                .put("calories", s.optInt("calories", 0)).put("jumps", new JSONObject().put("count", s.optInt("jumps", 0)));
        for (String key : new String[]{"speed", "altitude", "power_total", "cadence", "heart_rate"}) {
            json.put(key, s.has(key) ? s.getJSONObject(key) : noMinMaxAvg());
        }
        for (String key : new String[]{"duration", "distance", "vertical", "elevation_gain"}) {
            json.put(key, new JSONObject().put("total", s.optDouble(key, -1)).put("breakdown", new JSONArray()));
        }
        JSONArray friends = new JSONArray(), likes = new JSONArray(), comments = new JSONArray(), mediaArray = new JSONArray();
        for (String id : t.friendIds) {
            friends.put(tripUser(id, base));
        }
        for (Like l : t.likes) {
            likes.put(tripUser(l.userId, base).put("timestamp", l.time));
        }
        for (Comment c : t.comments) {
            comments.put(tripUser(c.userId, base).put("id", c.id).put("timestamp", c.time).put("content", c.content)
                    .put("tags", new JSONObject().put("data", c.tags)));
        }
        SimpleDateFormat mediaTime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ROOT);
        for (Media m : t.media) {
            String url = base + "/trip_assets/" + m.id + ".jpg";
            mediaArray.put(new JSONObject().put("id", m.id).put("media_url", url).put("media_thumbnail_url", url)
                    .put("media_original_url", url).put("asset_type", "photo").put("asset_source", "mobile")
                    .put("media_timestamp", mediaTime.format(m.time * 1000)).put("likes", new JSONObject().put("data", mediaLikes(m, base)))
                    .put("description", m.description).put("tags", new JSONObject().put("data", m.tags)));
        }
        json.put("friends", new JSONObject().put("data", friends)).put("likes", new JSONObject().put("data", likes))
                .put("comments", new JSONObject().put("data", comments)).put("media", new JSONObject().put("data", mediaArray));
        json.put("weather", s.has("weather") ? s.getJSONObject("weather") : new JSONObject().put("icon", "clear-day")
                .put("temperature", 0).put("apparentTemperature", 0).put("windSpeed", 0).put("windBearing", 0)
                .put("humidity", 0).put("pressure", 0));
        double[] first = t.route.isEmpty() ? new double[]{0, 0} : t.route.get(0);
        json.put("location", s.has("location") ? s.getJSONObject("location") : new JSONObject().put("resort", "").put("city", "")
                .put("country", "").put("latitude", first[0]).put("longitude", first[1]).put("utc_offset", 0).put("time_zone_name", "UTC"));
        json.put("activity_details", new JSONObject().put("feature_time", new JSONObject()).put("polyline", encodePolyline(t.route)));
        return json;
    }

    JSONArray mediaLikes(Media m, String base) throws JSONException {
        JSONArray likes = new JSONArray();
        for (Like l : m.likes) {
            likes.put(tripUser(l.userId, base).put("timestamp", l.time));
        }
        return likes;
    }

    /** The polyline encoding the maps libraries read: 1e-5 degree steps, 5-bit chunks. */
    static String encodePolyline(List<double[]> route) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : route) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long delta : new long[]{lat - lastLat, lng - lastLng}) {
                long v = delta < 0 ? ~(delta << 1) : delta << 1;
                while (v >= 0x20) {
                    out.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                out.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    synchronized void editTrip(User me, String tripId, JSONObject edit) throws JSONException {
        Trip t = ownTrip(me, tripId);
        JSONObject e = edit.getJSONObject("Trip");
        t.name = e.optString("name", t.name);
        t.privateFlag = e.optBoolean("private", t.privateFlag);
        if (e.has("public_share_override")) {
            t.publicShareOverride = e.getInt("public_share_override") == 1;
        }
        if (e.has("description")) {
            t.descriptionTags = new JSONArray();
            String[] parts = untag(e.getString("description"), t.descriptionTags);
            t.description = parts[0];
            for (int i = 1; i < parts.length; i++) {
                notify(parts[i], me.id, 111, me.firstName + " mentioned you in an activity description", "/trips/" + t.id);
            }
        }
        t.epoch = tick();
    }

    synchronized void deleteTrip(User me, String tripId) {
        Trip t = ownTrip(me, tripId);
        t.active = false;
        t.epoch = tick();
    }

    synchronized void tagFriends(User me, String tripId, String friendIds) {
        Trip t = ownTrip(me, tripId);
        for (String id : friendIds.split(",")) {
            if (!areFriends(me.id, id)) {
                throw new ApiError(403, "Only friends can be tagged");
            }
            if (!t.friendIds.contains(id)) {
                t.friendIds.add(id);
                notify(id, me.id, 108, me.firstName + " added you to an activity", "/trips/" + t.id);
            }
        }
        t.epoch = tick();
    }

    synchronized void untagFriend(User me, String tripId, String friendId) {
        Trip t = trip(me, tripId);
        if (!t.userId.equals(me.id) && !friendId.equals(me.id)) {
            throw new ApiError(403, "Only the owner or the tagged user can remove a tag");
        }
        if (!t.friendIds.remove(friendId)) {
            throw new ApiError(404, "This user is not tagged");
        }
        t.epoch = tick();
    }

    synchronized JSONObject addComment(User me, String tripId, String markup) throws JSONException {
        Trip t = trip(me, tripId);
        if (markup == null || markup.trim().isEmpty()) {
            throw new ApiError(400, "The comment is empty");
        }
        Comment c = new Comment();
        c.id = newId();
        c.userId = me.id;
        c.tags = new JSONArray();
        String[] parts = untag(markup, c.tags);
        c.content = parts[0];
        c.time = now();
        String target = "/trips/" + t.id + "/comments";
        notify(t.userId, me.id, 105, me.firstName + " commented on your activity", target);
        List<String> told = new ArrayList<>();
        for (Comment other : t.comments) {
            if (!other.userId.equals(t.userId) && !told.contains(other.userId)) {
                told.add(other.userId);
                notify(other.userId, me.id, 107, me.firstName + " also commented on an activity", target);
            }
        }
        for (int i = 1; i < parts.length; i++) {
            notify(parts[i], me.id, 109, me.firstName + " mentioned you in a comment", target);
        }
        t.comments.add(c);
        t.epoch = tick();
        return new JSONObject().put("id", c.id);
    }

    synchronized void deleteComment(User me, String tripId, String commentId) {
        Trip t = trip(me, tripId);
        for (Comment c : t.comments) {
            if (c.id.equals(commentId)) {
                if (!c.userId.equals(me.id) && !t.userId.equals(me.id)) {
                    throw new ApiError(403, "Only the author or the activity owner can delete a comment");
                }
                t.comments.remove(c);
                t.epoch = tick();
                return;
            }
        }
        throw new ApiError(404, "No such comment");
    }

    private boolean like(List<Like> likes, User me) {
        for (Like l : likes) {
            if (l.userId.equals(me.id)) {
                return false;
            }
        }
        Like like = new Like();
        like.userId = me.id;
        like.time = now();
        likes.add(like);
        return true;
    }

    synchronized void likeTrip(User me, String tripId) {
        Trip t = trip(me, tripId);
        if (like(t.likes, me)) {
            notify(t.userId, me.id, 106, me.firstName + " likes your activity", "/trips/" + t.id);
        } else {
            // The app sends the same request to take a cheer back: a second one toggles it off.
            t.likes.removeIf(l -> l.userId.equals(me.id));
        }
        t.epoch = tick();
    }

    Media media(User viewer, String mediaId) {
        Media m = media.get(mediaId);
        if (m == null) {
            throw new ApiError(404, "No such photo");
        }
        trip(viewer, m.tripId);
        return m;
    }

    synchronized JSONArray uploadPhotos(User me, JSONObject upload) throws JSONException {
        Trip t = ownTrip(me, upload.getString("trip_id"));
        JSONArray photos = upload.getJSONArray("photos"), ids = new JSONArray();
        for (int i = 0; i < photos.length(); i++) {
            Media m = new Media();
            m.id = newId();
            m.tripId = t.id;
            try {
                m.content = Base64.getMimeDecoder().decode(photos.getJSONObject(i).getString("content"));
            } catch (IllegalArgumentException e) {
                throw new ApiError(400, "The photo is not base64");
            }
            m.time = now();
            t.media.add(m);
            media.put(m.id, m);
            ids.put(m.id);
        }
        t.epoch = tick();
        return ids;
    }

    synchronized void deletePhoto(User me, String mediaId) {
        Media m = media(me, mediaId);
        Trip t = ownTrip(me, m.tripId);
        t.media.remove(m);
        media.remove(mediaId);
        if (t.heroMediaId.equals(mediaId)) {
            t.heroMediaId = "";
        }
        t.epoch = tick();
    }

    synchronized void setHero(User me, String tripId, String mediaId) {
        Trip t = ownTrip(me, tripId);
        if (!t.media.contains(media(me, mediaId))) {
            throw new ApiError(400, "The photo belongs to another activity");
        }
        t.heroMediaId = mediaId;
        t.epoch = tick();
    }

    synchronized void likePhoto(User me, String mediaId) {
        Media m = media(me, mediaId);
        Trip t = trips.get(m.tripId);
        if (like(m.likes, me)) {
            notify(t.userId, me.id, 106, me.firstName + " likes your photo", "/trips/" + t.id + "/photos/" + m.id);
            t.epoch = tick();
        }
    }

    synchronized void captionPhoto(User me, String mediaId, JSONObject edit) throws JSONException {
        Media m = media(me, mediaId);
        Trip t = ownTrip(me, m.tripId);
        m.tags = new JSONArray();
        String[] parts = untag(edit.getJSONObject("TripAsset").getString("description"), m.tags);
        m.description = parts[0];
        for (int i = 1; i < parts.length; i++) {
            notify(parts[i], me.id, 110, me.firstName + " tagged you in a photo", "/trips/" + t.id + "/photos/" + m.id);
        }
        t.epoch = tick();
    }

    /* ------------------------------- personal bests ------------------------------- */

    private static final Map<String, int[]> SPORT_GROUPS = new LinkedHashMap<>();

    static {
        SPORT_GROUPS.put("skiing", new int[]{1, 2});
        SPORT_GROUPS.put("cycling", new int[]{9, 10});
        SPORT_GROUPS.put("running", new int[]{8});
    }

    /** Best value per stat over the user's visible trips: {"stat":{"max":{trip_id, value}}}. */
    synchronized JSONObject personalBests(User viewer, String userId) throws JSONException {
        user(userId);
        JSONObject result = new JSONObject();
        String[][] stats = {{"speed", "avg", "max_avg"}, {"speed", "max", "max"}, {"cadence", "avg", "max_avg"},
                {"power_total", "avg", "max_avg"}, {"altitude", "max", "max"}, {"heart_rate", "avg", "max_avg"},
                {"duration", null, "max"}, {"distance", null, "max"}, {"vertical", null, "max"},
                {"elevation_gain", null, "max"}, {"jumps", null, "max"}};
        for (Map.Entry<String, int[]> group : SPORT_GROUPS.entrySet()) {
            JSONObject best = new JSONObject();
            boolean any = false;
            for (Trip t : trips.values()) {
                boolean inGroup = false;
                for (int sport : group.getValue()) {
                    inGroup |= t.sportId == sport;
                }
                if (!t.active || !t.userId.equals(userId) || !inGroup || !canSee(viewer.id, t)) {
                    continue;
                }
                any = true;
                for (String[] stat : stats) {
                    double value = stat[1] == null ? t.stats.optDouble(stat[0], -1)
                            : t.stats.has(stat[0]) ? t.stats.getJSONObject(stat[0]).optDouble(stat[1], -1) : -1;
                    String name = stat[0].equals("jumps") ? "num_jumps" : stat[0];
                    JSONObject leafs = best.optJSONObject(name);
                    if (leafs == null) {
                        best.put(name, leafs = new JSONObject());
                    }
                    JSONObject leaf = leafs.optJSONObject(stat[2]);
                    if (value != -1 && (leaf == null || value > leaf.getDouble("value"))) {
                        leafs.put(stat[2], new JSONObject().put("trip_id", t.id).put("value", value));
                    }
                }
            }
            if (any) {
                result.put(group.getKey(), best);
            }
        }
        return result;
    }

    /* ---------------------------------- the HUD ---------------------------------- */

    /** A trip from a HUD, for the user who registered the HUD (/recon_units.json). */
    synchronized JSONObject unitTrip(String unitId, JSONObject trip) throws JSONException {
        for (User u : users.values()) {
            if (unitId.equals(u.hudId)) {
                return new JSONObject().put("id", addTrip(trip.put("user_id", u.id)).id);
            }
        }
        throw new ApiError(404, "No user has registered this HUD");
    }

    /** The seed's HUD files and firmware, if any. */
    private JSONObject hud;

    /**
     * The files to write to the user's HUD (the seed's ephemeris and custom dashboard, a profile
     * made from the user) and the firmware, when it is newer than the svn= line of the HUD's ID file.
     */
    synchronized JSONObject hudUpdate(User me) throws JSONException {
        JSONObject reply = new JSONObject();
        Base64.Encoder base64 = Base64.getEncoder();
        reply.put("profile", base64.encodeToString(("<user_info><name>" + me.firstName + " " + me.lastName
                + "</name><units>" + me.measurement + "</units></user_info>").getBytes()));
        if (hud == null) {
            return reply;
        }
        for (String file : new String[]{"ephemeris", "custom_dash"}) {
            if (hud.has(file)) {
                reply.put(file, base64.encodeToString(hud.getString(file).getBytes()));
            }
        }
        JSONObject firmware = hud.optJSONObject("firmware");
        if (firmware != null && me.hudId != null) {
            Matcher svn = Pattern.compile("svn=(\\d+)").matcher(new String(Base64.getMimeDecoder().decode(me.hudId)));
            if (!svn.find() || Integer.parseInt(svn.group(1)) < firmware.getInt("svn")) {
                reply.put("firmware_update", firmware);
            }
        }
        return reply;
    }

    /* ---------------------------------- sharing ---------------------------------- */

    synchronized JSONArray share(User me, Map<String, String> p) throws JSONException {
        String type = required(p, "share_type");
        String networks = p.containsKey("external_service_type") ? p.get("external_service_type") : "facebook";
        JSONArray posts = new JSONArray();
        for (String network : networks.split(",")) {
            if (network.isEmpty()) {
                continue;
            }
            if (!me.externalTokens.containsKey(network)) {
                throw new ApiError(400, "No " + network + " account is linked");
            }
            String what = type.equals("trip") ? "an activity" : type.replace('_', ' ') + " of " + p.get("value");
            posts.put(new JSONObject().put("post_id", network + "_" + newId()).put("external_service_type", network)
                    .put("message", "Shared " + what + " on " + network));
        }
        return posts;
    }

    static String required(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.isEmpty()) {
            throw new ApiError(400, "Missing parameter " + key);
        }
        return value;
    }
}
