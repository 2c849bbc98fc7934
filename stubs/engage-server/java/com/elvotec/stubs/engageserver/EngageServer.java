// Stand-in for the app's web API server: answers the app's calls over plain HTTP on 127.0.0.1.
package com.elvotec.stubs.engageserver;

import com.elvotec.stubs.engageserver.EngageStore.ApiError;
import com.elvotec.stubs.engageserver.EngageStore.Trip;
import com.elvotec.stubs.engageserver.EngageStore.User;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes each call of the app to the store. Start it with {@code main(port, seedFile)} or, in a test,
 * with {@link #start(int)} and {@link #stop()}.
 */
public class EngageServer {

    public final EngageStore store = new EngageStore();
    private HttpServer http;
    /** The images composed for sharing (POST /trips/{id}/mobile_share.json). */
    private final List<byte[]> shares = new ArrayList<>();
    private ExecutorService executor;

    public EngageServer() {
    }

    /** Seeds users and trips (see {@link EngageStore#seed}). */
    public EngageServer(String seedJson) throws JSONException {
        store.seed(new JSONObject(seedJson));
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        EngageServer server = args.length > 1
                ? new EngageServer(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8))
                : new EngageServer();
        server.start(port);
        System.out.println("Stand-in API server on http://127.0.0.1:" + server.getPort());
    }

    /** Port 0 takes any free port; {@link #getPort()} tells which. */
    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** A trip as the device would have uploaded it; same fields as the seed file's trips. */
    public String addTrip(String tripJson) throws JSONException {
        return store.addTrip(new JSONObject(tripJson)).id;
    }

    /* ---------------------------------- plumbing ---------------------------------- */

    private static Map<String, String> parseForm(String form) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static JSONObject jsonParam(Map<String, String> p) {
        try {
            return new JSONObject(EngageStore.required(p, "json"));
        } catch (JSONException e) {
            throw new ApiError(400, "The json parameter is not JSON");
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object reply;
        try {
            String query = ex.getRequestURI().getRawQuery();
            Map<String, String> p = parseForm(query);
            if (!ex.getRequestMethod().equals("GET") && !ex.getRequestMethod().equals("DELETE")) {
                try (InputStream in = ex.getRequestBody()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    p.putAll(parseForm(new String(body.toByteArray(), StandardCharsets.UTF_8)));
                }
            }
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            reply = route(ex, ex.getRequestMethod() + " " + ex.getRequestURI().getPath(), p, base);
            if (reply instanceof Object[]) {
                code = (Integer) ((Object[]) reply)[0];
                reply = ((Object[]) reply)[1];
            }
        } catch (ApiError e) {
            code = e.code;
            reply = jsonError(e.getMessage());
        } catch (JSONException | RuntimeException e) {
            code = e instanceof JSONException ? 400 : 500;
            reply = jsonError(String.valueOf(e.getMessage()));
        }
        if (reply instanceof byte[]) {
            send(ex, code, "image/jpeg", (byte[]) reply);
        } else if (reply instanceof String) {
            send(ex, code, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, code, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JSONObject jsonError(String message) {
        try {
            return new JSONObject().put("error", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Matcher matcher;

    private boolean is(String route, String pattern) {
        matcher = Pattern.compile(pattern).matcher(route);
        return matcher.matches();
    }

    private String g(int group) {
        return matcher.group(group);
    }

    /* ----------------------------------- routes ----------------------------------- */

    private synchronized Object route(HttpExchange ex, String r, Map<String, String> p, String base) throws JSONException, IOException {
        EngageStore s = store;
        // Calls that need no access token
        if (is(r, "POST /register\\.json")) {
            return new Object[]{201, s.register(p, base)};
        } else if (is(r, "POST /login\\.json")) {
            return s.login(p, base);
        } else if (is(r, "POST /facebook_connect\\.json")) {
            Object[] result = s.facebookConnect(p);
            return new Object[]{(Boolean) result[1] ? 201 : 200, s.facebookLogin((User) result[0], base)};
        } else if (is(r, "POST /recon_units/trips\\.json")) {
            // the HUD itself uploads its trips, through the phone's web access, under its ID
            return new Object[]{201, s.unitTrip(EngageStore.required(p, "id_string"), jsonParam(p))};
        } else if (is(r, "GET /terms")) {
            return "<html><body><h1>Terms of Service</h1><p>Stand-in terms for local runs.</p></body></html>";
        } else if (is(r, "GET /help")) {
            return "<html><body><h1>Help</h1><p>Stand-in help for local runs.</p></body></html>";
        } else if (is(r, "GET /trips/([^/]+)/map\\.jpg")) {
            // The app loads it without its token, the owner's private trips too (the share composer).
            Trip t = s.trips.get(g(1));
            if (t == null || !t.active) {
                throw new ApiError(404, "No such activity");
            }
            return mapImage(t, (int) number(p.get("width"), 612), (int) number(p.get("height"), 320));
        } else if (is(r, "GET /mobile_shares/([0-9]+)\\.jpg")) {
            if (Integer.parseInt(g(1)) >= shares.size()) {
                throw new ApiError(404, "No such image");
            }
            return shares.get(Integer.parseInt(g(1)));
        } else if (is(r, "GET /trip_assets/([^/]+)\\.jpg")) {
            EngageStore.Media m = s.media.get(g(1));
            if (m == null) {
                throw new ApiError(404, "No such photo");
            }
            return m.content;
        } else if (is(r, "GET /users/([^/]+)/picture\\.jpg")) {
            User u = s.user(g(1));
            return u.picture != null ? u.picture : avatar(u);
        }

        String token = ex.getRequestHeaders().getFirst("Authorization");
        User me = s.authenticate(token);
        JSONObject empty = new JSONObject();
        if (is(r, "GET /me\\.json")) {
            return s.userJson(me, base, true);
        } else if (is(r, "PUT /me\\.json")) {
            return s.updateMe(me, jsonParam(p), base);
        } else if (is(r, "PUT /me/change_password\\.json")) {
            return s.changePassword(me, jsonParam(p), base);
        } else if (is(r, "GET /logout\\.json")) {
            s.logout(token);
            return empty;
        } else if (is(r, "GET /notifications\\.json")) {
            return s.notifications(me, (int) number(p.get("limit"), -1), (int) number(p.get("offset"), 0), base);
        } else if (is(r, "PUT /notifications/seen\\.json")) {
            s.markSeen(me);
            return empty;
        } else if (is(r, "GET /me/notification_settings\\.json")) {
            return s.settings(me, null);
        } else if (is(r, "PUT /me/notification_settings\\.json")) {
            return s.settings(me, jsonParam(p));
        } else if (is(r, "GET /me/friends/locations\\.json")) {
            return s.friends(me, me.id, number(p.get("delta_since"), 0), null, base);
        } else if (is(r, "PUT /me/friends/([^/]+)/(invite|accept|reject|remove)\\.json")) {
            s.relationshipAction(me, g(1), g(2));
            return empty;
        } else if (is(r, "POST /me/locations\\.json")) {
            s.postLocation(me, p);
            return empty;
        } else if (is(r, "GET /users/([^/]+)\\.json")) {
            return s.userJson(s.user(g(1)), base, false);
        } else if (is(r, "GET /users/([^/]+)/friends\\.json")) {
            return s.friends(me, s.user(g(1)).id, 0, p.get("status"), base);
        } else if (is(r, "POST /users\\.json")) {
            return s.searchUsers(me, p.containsKey("name") ? p.get("name") : "", (int) number(p.get("limit"), -1),
                    (int) number(p.get("offset"), 0), base);
        } else if (is(r, "GET /v2/me/trips\\.json")) {
            JSONObject reply = new JSONObject().put("data", s.trips(me, p, base));
            ex.getResponseHeaders().set("X-Recon-Epoch", String.valueOf(s.epoch()));
            return reply;
        } else if (is(r, "GET /stats/user/([^/]+)\\.json")) {
            return s.personalBests(me, g(1));
        } else if (is(r, "PUT /trips/([^/]+)\\.json")) {
            s.editTrip(me, g(1), jsonParam(p));
            return empty;
        } else if (is(r, "DELETE /trips/([^/]+)\\.json")) {
            s.deleteTrip(me, g(1));
            return empty;
        } else if (is(r, "POST /trips/share\\.json")) {
            return s.share(me, p);
        } else if (is(r, "POST /trips/([^/]+)/friends\\.json")) {
            s.tagFriends(me, g(1), EngageStore.required(p, "friend_id"));
            return empty;
        } else if (is(r, "DELETE /trips/([^/]+)/friends/([^/]+)\\.json")) {
            s.untagFriend(me, g(1), g(2));
            return empty;
        } else if (is(r, "POST /trips/([^/]+)/comments\\.json")) {
            return new Object[]{201, s.addComment(me, g(1), p.get("comment"))};
        } else if (is(r, "DELETE /trips/([^/]+)/comments/([^/]+)\\.json")) {
            s.deleteComment(me, g(1), g(2));
            return empty;
        } else if (is(r, "POST /trips/([^/]+)/likes\\.json")) {
            s.likeTrip(me, g(1));
            return empty;
        } else if (is(r, "PUT /trips/([^/]+)/hero\\.json")) {
            s.setHero(me, g(1), EngageStore.required(p, "media_id"));
            return empty;
        } else if (is(r, "POST /trips/([^/]+)/mobile_share\\.json")) {
            // The chosen photo (or the map) cut to the bounding box, kept under a link anyone may load.
            Trip t = s.trip(me, g(1));
            String mediaId = p.get("media_id");
            boolean photo = mediaId != null && s.media.containsKey(mediaId) && t.media.contains(s.media.get(mediaId));
            shares.add(crop(photo ? s.media.get(mediaId).content : mapImage(t, 612, 320),
                    (int) number(p.get("bounding_box[y0]"), 0), (int) number(p.get("bounding_box[y1]"), 320)));
            return new JSONObject().put("url", base + "/mobile_shares/" + (shares.size() - 1) + ".jpg");
        } else if (is(r, "POST /trip_assets/photos\\.json")) {
            return new Object[]{201, s.uploadPhotos(me, jsonParam(p))};
        } else if (is(r, "DELETE /trip_assets/delete/([^/]+)\\.json")) {
            s.deletePhoto(me, g(1));
            return empty;
        } else if (is(r, "POST /trip_assets/([^/]+)/likes\\.json")) {
            s.likePhoto(me, g(1));
            return empty;
        } else if (is(r, "GET /trip_assets/([^/]+)/likes\\.json")) {
            return s.mediaLikes(s.media(me, g(1)), base);
        } else if (is(r, "PUT /trip_assets/([^/]+)\\.json")) {
            s.captionPhoto(me, g(1), jsonParam(p));
            return empty;
        } else if (is(r, "POST /social_link")) {
            return s.socialLink(me, p, base);
        } else if (is(r, "POST /social_unlink")) {
            s.socialUnlink(me, p);
            return empty;
        } else if (is(r, "POST /software_versions/mobile_update\\.json")) {
            if (p.containsKey("id")) {
                me.hudId = p.get("id");
            }
            return s.hudUpdate(me);
        } else if (is(r, "POST /recon_units\\.json")) {
            me.hudId = EngageStore.required(p, "id_string");
            me.hudActive = true;
            return empty;
        }
        throw new ApiError(404, "No such call: " + r);
    }

    private static long number(String value, long fallback) {
        try {
            return value == null ? fallback : Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Invalid number " + value);
        }
    }

    /* ----------------------------------- images ----------------------------------- */

    private static byte[] jpeg(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** The picture scaled to 612 wide, rows y0 to y1 of it (within the picture). */
    static byte[] crop(byte[] jpeg, int y0, int y1) throws IOException {
        BufferedImage source = ImageIO.read(new java.io.ByteArrayInputStream(jpeg));
        int height = Math.max(1, source.getHeight() * 612 / source.getWidth());
        y0 = Math.max(0, Math.min(y0, height - 1));
        BufferedImage image = new BufferedImage(612, Math.max(1, Math.min(y1, height) - y0), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.drawImage(source, 0, -y0, 612, height, null);
        g.dispose();
        return jpeg(image);
    }

    /** The trip's stored route drawn to fit the picture, start in green and end in red. */
    static byte[] mapImage(Trip trip, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xE8EEF2));
        g.fillRect(0, 0, width, height);
        if (!trip.route.isEmpty()) {
            double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
            for (double[] pt : trip.route) {
                minLat = Math.min(minLat, pt[0]);
                maxLat = Math.max(maxLat, pt[0]);
                minLng = Math.min(minLng, pt[1]);
                maxLng = Math.max(maxLng, pt[1]);
            }
            double margin = 20, scale = Math.min((width - 2 * margin) / Math.max(maxLng - minLng, 1e-9),
                    (height - 2 * margin) / Math.max(maxLat - minLat, 1e-9));
            double left = (width - (maxLng - minLng) * scale) / 2, bottom = (height - (maxLat - minLat) * scale) / 2;
            Path2D path = new Path2D.Double();
            double[][] xy = new double[trip.route.size()][];
            for (int i = 0; i < xy.length; i++) {
                double[] pt = trip.route.get(i);
                xy[i] = new double[]{left + (pt[1] - minLng) * scale, height - bottom - (pt[0] - minLat) * scale};
                if (i == 0) {
                    path.moveTo(xy[i][0], xy[i][1]);
                } else {
                    path.lineTo(xy[i][0], xy[i][1]);
                }
            }
            g.setColor(new Color(0x1565C0));
            g.setStroke(new BasicStroke(4, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g.draw(path);
            g.setColor(new Color(0x2E7D32));
            g.fillOval((int) xy[0][0] - 6, (int) xy[0][1] - 6, 12, 12);
            g.setColor(new Color(0xC62828));
            g.fillOval((int) xy[xy.length - 1][0] - 6, (int) xy[xy.length - 1][1] - 6, 12, 12);
        }
        g.dispose();
        return jpeg(image);
    }

    /** A plain square in a colour taken from the user's id, for users without a photo. */
    static byte[] avatar(User user) throws IOException {
        return plainImage(user.id, 64, 64);
    }

    /** A picture in one colour taken from the id: avatars and the seed's photos. */
    static byte[] plainImage(String id, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(Math.floorMod(id.hashCode() * 47, 360) / 360f, 0.5f, 0.8f));
        g.fillRect(0, 0, width, height);
        g.dispose();
        try {
            return jpeg(image);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
