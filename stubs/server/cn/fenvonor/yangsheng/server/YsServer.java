// Stand-in for the app's backend (the /ysv1 API, images, pages, crash reports), used by the tests and the start example.
package cn.fenvonor.yangsheng.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class YsServer {
    static class Fail extends Exception {
        Fail(String message) {
            super(message);
        }
    }

    interface Route {
        Object handle(Req q, String id) throws Fail;
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final long KEY_LIFE = 3600;

    final Store store;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Long> signKeys = new LinkedHashMap<>();
    private final List<Map<String, String>> crashes = new ArrayList<>();

    private YsServer(int port) throws IOException {
        store = new Store(dataDir());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store.base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        route("POST", "sign-keys", (q, id) -> signKey(q));
        new Accounts(store).register(this);
        new Content(store).register(this);
        new Personal(store).register(this);
        http.createContext("/", this::exchange);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "ys-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
    }

    public static YsServer start(int port) throws IOException {
        YsServer s = new YsServer(port);
        s.http.start();
        return s;
    }

    private static YsServer shared;

    /** One server for the whole test JVM, with the app pointed at it (system property yangsheng.api). */
    public static synchronized YsServer shared() {
        if (shared == null) {
            try {
                shared = start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("yangsheng.api", shared.baseUrl());
        }
        return shared;
    }

    public String baseUrl() {
        return store.base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        YsServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    private static Path dataDir() {
        try {
            Path p = Paths.get(YsServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; p != null; p = p.getParent()) {
                if (Files.isDirectory(p.resolve("stubs/server/data"))) {
                    return p.resolve("stubs/server/data");
                }
            }
        } catch (URISyntaxException | SecurityException ignored) {
        }
        return Paths.get("stubs/server/data");
    }

    void route(String method, String resource, Route r) {
        routes.put(method + " " + resource, r);
    }

    // ---- accessors for tests

    public List<String> log() {
        return new ArrayList<>(store.log);
    }

    public synchronized List<Map<String, String>> crashReports() {
        return new ArrayList<>(crashes);
    }

    public synchronized void setNewestVersion(int code, String name) {
        store.version.addProperty("version_code", code);
        store.version.addProperty("version_name", name);
    }

    /** Sets a number field of the advert with this id, such as its map_type or deadline. */
    public synchronized void setAdvert(int id, String field, long value) {
        store.get("adverts", id).addProperty(field, value);
    }

    /** Sets the deadline (seconds; 0: none) of the adverts of this type. */
    public synchronized void setAdvertDeadline(int type, long deadline) {
        for (JsonObject a : store.filter("adverts", a -> Store.num(a, "type") == type)) {
            a.addProperty("deadline", deadline);
        }
    }

    /** Sets the title pictures of this news (null: it has no picture list); returns the old ones. */
    public synchronized JsonArray setNewsPictures(int id, JsonArray pictures) {
        JsonObject n = store.get("news", id);
        JsonElement old = n.remove("title_pic");
        if (pictures != null) {
            n.add("title_pic", pictures);
        }
        return old == null ? null : old.getAsJsonArray();
    }

    public synchronized String createUser(String phone, String password) {
        User u = store.newUser();
        u.phone = phone;
        u.password = password;
        return u.guid;
    }

    public synchronized void addStaffReply(String user, String text) {
        JsonObject f = Accounts.feedback(store, 1, text);
        f.addProperty("read", false);
        account(user).feedback.add(f);
    }

    public synchronized JsonObject profile(String user) {
        JsonObject o = account(user).info();
        o.addProperty("mobile", account(user).phone);
        return o;
    }

    public synchronized List<JsonObject> plans(String user) {
        return copies(account(user).plans);
    }

    public synchronized List<JsonObject> collections(String user) {
        return copies(account(user).collects);
    }

    public synchronized List<JsonObject> feedback(String user) {
        return copies(account(user).feedback);
    }

    public synchronized int count(String kind, int id, String field) {
        JsonObject o = store.get(kind, id);
        return o == null ? -1 : Store.num(o, field);
    }

    private User account(String phoneOrGuid) {
        User u = store.users.containsKey(phoneOrGuid) ? store.users.get(phoneOrGuid) : store.byPhone(phoneOrGuid);
        if (u == null) {
            throw new IllegalArgumentException("no user " + phoneOrGuid);
        }
        return u;
    }

    private static List<JsonObject> copies(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        list.forEach(o -> out.add(o.deepCopy()));
        return out;
    }

    // ---- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            Req q = new Req(ex);
            String p = q.path;
            if (p.equals("/ysv1/crash-reports") && q.method.equals("POST")) {
                Map<String, String> report = new TreeMap<>();
                q.params.forEach((k, v) -> report.put(k, String.join(",", v)));
                synchronized (this) {
                    crashes.add(report);
                }
                json(ex, 200, envelope(1, "", "1"));
            } else if (p.startsWith("/ysv1/")) {
                api(ex, q);
            } else if (p.startsWith("/img/") && p.endsWith(".png")) {
                send(ex, 200, "image/png", png(p.substring(5, p.length() - 4)));
            } else if (p.startsWith("/avatars/") && store.uploads.containsKey(p.substring(9))) {
                byte[] b = store.uploads.get(p.substring(9));
                send(ex, 200, b.length > 1 && b[0] == (byte) 0xFF ? "image/jpeg" : "image/png", b);
            } else if (p.startsWith("/page/")) {
                page(ex, p.substring(6).split("/"));
            } else {
                json(ex, 404, envelope(0, "接口不存在", null));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, 500, envelope(0, String.valueOf(e), null));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, Req q) throws IOException {
        String[] seg = q.path.substring(6).split("/");
        Route r = routes.get(q.method + " " + seg[0]);
        if (r == null) {
            json(ex, 404, envelope(0, "接口不存在", null));
            return;
        }
        JsonObject reply;
        synchronized (this) {
            try {
                if (!seg[0].equals("sign-keys") && !signed(q)) {
                    throw new Fail("签名错误");
                }
                Object rsm = r.handle(q, seg.length > 1 ? seg[1] : null);
                reply = envelope(1, "", rsm instanceof JsonElement ? (JsonElement) rsm : GSON.toJsonTree(rsm));
            } catch (Fail f) {
                reply = envelope(0, f.getMessage(), null);
            }
        }
        json(ex, 200, reply);
    }

    private static JsonObject envelope(int errno, String err, Object rsm) {
        JsonObject o = new JsonObject();
        o.addProperty("err", err);
        o.addProperty("errno", errno);
        o.add("rsm", rsm instanceof JsonElement ? (JsonElement) rsm : GSON.toJsonTree(rsm));
        return o;
    }

    private static void json(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // ---- signing

    private JsonObject signKey(Req q) throws Fail {
        q.needStr("machine_code");
        long now = System.currentTimeMillis() / 1000;
        signKeys.values().removeIf(exp -> exp < now);
        String key = store.hex(16);
        signKeys.put(key, now + KEY_LIFE);
        JsonObject o = new JsonObject();
        o.addProperty("sign_key", key);
        o.addProperty("exp_time", now + KEY_LIFE);
        return o;
    }

    private boolean signed(Req q) {
        List<String> signs = q.all("sign");
        for (String s : signs) {
            if (signKeys.containsKey(s)) {
                return true;
            }
        }
        TreeMap<String, String> sorted = new TreeMap<>();
        q.params.forEach((k, v) -> {
            if (!k.equals("sign")) {
                sorted.put(k, v.get(0));
            }
        });
        sorted.putIfAbsent("r", q.path.substring(1));
        StringBuilder sb = new StringBuilder();
        sorted.forEach((k, v) -> sb.append(k).append('=').append(v).append('&'));
        for (String key : signKeys.keySet()) {
            if (signs.contains(md5(sb + "sign=" + key))) {
                return true;
            }
        }
        return false;
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- images and pages

    static byte[] png(String name) throws IOException {
        int h = name.hashCode();
        int[] rgb = {64 + (h & 0x7f), 64 + ((h >> 8) & 0x7f), 64 + ((h >> 16) & 0x7f)};
        int size = 32;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb[0]);
                raw.write(rgb[1]);
                raw.write(rgb[2]);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private void page(HttpExchange ex, String[] seg) throws IOException {
        JsonObject item = null;
        if (seg.length == 2 && Store.ID_KEYS.containsKey(seg[0]) && seg[1].endsWith(".html")) {
            try {
                synchronized (this) {
                    item = store.get(seg[0], Integer.parseInt(seg[1].substring(0, seg[1].length() - 5)));
                }
            } catch (NumberFormatException ignored) {
            }
        }
        if (item == null) {
            send(ex, 404, "text/html; charset=utf-8", "<html><body>404</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String title = first(item, "title", "name", "h_title", "act_title");
        String body = first(item, "content", "introduction", "practice", "acupoint_desc", "cause");
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + body + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static String first(JsonObject item, String... keys) {
        for (String k : keys) {
            if (item.has(k)) {
                return Store.text(item, k);
            }
        }
        return "";
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }
}
