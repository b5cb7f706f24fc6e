// Stand-in for the app's backend, used by the tests and the start example: seed content, users and their state.
package cn.fenvonor.yangsheng.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

class Store {
    static final Map<String, String> ID_KEYS = Map.ofEntries(Map.entry("news", "news_id"), Map.entry("h5s", "h_id"),
            Map.entry("cookbooks", "cook_id"), Map.entry("classcooks", "class_id"), Map.entry("ingredients", "sc_id"),
            Map.entry("classingres", "class_id"), Map.entry("healths", "health_id"), Map.entry("pains", "pain_id"),
            Map.entry("acupoints", "acupoint_id"), Map.entry("adverts", "adv_id"), Map.entry("activities", "act_id"));
    private static final Set<String> IMG_KEYS = Set.of("adv_img", "cook_img", "sc_img", "class_pic", "favicon",
            "health_img", "acupoint_img", "title_pic", "h_pic", "share_img", "img_url");

    final Map<String, List<JsonObject>> seed = new HashMap<>();
    final JsonObject questions;
    final JsonObject version;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> sessions = new HashMap<>();
    final Map<String, String> machines = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Set<String> surveyed = new HashSet<>();
    final Map<Integer, Set<String>> doers = new HashMap<>();
    final List<String> log = Collections.synchronizedList(new ArrayList<>());
    final Random random = new SecureRandom();
    private int nextId = 1;
    String base = "";

    Store(Path dir) throws IOException {
        for (String kind : ID_KEYS.keySet()) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : read(dir.resolve(kind + ".json")).getAsJsonArray()) {
                items.add(e.getAsJsonObject());
            }
            seed.put(kind, items);
        }
        questions = read(dir.resolve("questions.json")).getAsJsonObject();
        version = read(dir.resolve("version.json")).getAsJsonObject();
    }

    private static JsonElement read(Path p) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
    }

    int id() {
        return nextId++;
    }

    String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }

    User newUser() {
        User u = new User(hex(16));
        users.put(u.guid, u);
        return u;
    }

    User user(Req q) {
        for (String c : q.cookies) {
            User u = sessions.get(c);
            if (u != null) {
                return u;
            }
        }
        for (String g : q.all("guid")) {
            User u = users.get(g.trim());
            if (u != null) {
                return u;
            }
        }
        return null;
    }

    User need(Req q) throws YsServer.Fail {
        User u = user(q);
        if (u == null) {
            throw new YsServer.Fail("请先登录");
        }
        return u;
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (!phone.isEmpty() && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    List<JsonObject> all(String kind) {
        return seed.get(kind);
    }

    List<JsonObject> filter(String kind, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : seed.get(kind)) {
            if (p.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    JsonObject get(String kind, int id) {
        for (JsonObject o : seed.get(kind)) {
            if (o.get(ID_KEYS.get(kind)).getAsInt() == id) {
                return o;
            }
        }
        return null;
    }

    JsonObject find(String kind, String id) throws YsServer.Fail {
        JsonObject o = null;
        try {
            o = get(kind, Integer.parseInt(id == null ? "" : id.trim()));
        } catch (NumberFormatException ignored) {
        }
        if (o == null) {
            throw new YsServer.Fail("内容不存在");
        }
        return o;
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static boolean has(JsonObject o, String key, int value) {
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.getAsInt() == value) {
                    return true;
                }
            }
            return false;
        }
        return num(o, key) == value;
    }

    String img(String name) {
        return name.isEmpty() || name.startsWith("http") ? name : base + "img/" + name + ".png";
    }

    String page(String kind, int id) {
        return base + "page/" + kind + "/" + id + ".html";
    }

    JsonObject out(JsonObject item) {
        JsonObject o = item.deepCopy();
        for (String k : IMG_KEYS) {
            JsonElement e = o.get(k);
            if (e != null && e.isJsonArray()) {
                JsonArray a = new JsonArray();
                e.getAsJsonArray().forEach(x -> a.add(img(x.getAsString())));
                o.add(k, a);
            } else if (e != null && e.isJsonPrimitive()) {
                o.addProperty(k, img(e.getAsString()));
            }
        }
        JsonElement symptoms = o.get("symptomlist");
        if (symptoms != null && symptoms.isJsonArray()) {
            JsonArray a = new JsonArray();
            List<String> names = new ArrayList<>();
            for (JsonElement x : symptoms.getAsJsonArray()) {
                JsonObject n = new JsonObject();
                n.addProperty("name", x.getAsString());
                a.add(n);
                names.add(x.getAsString());
            }
            o.add("symptomlist", a);
            o.addProperty("symptom", String.join("、", names));
        }
        return o;
    }

    JsonArray outAll(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(i -> a.add(out(i)));
        return a;
    }

    JsonObject paged(Req q, List<JsonObject> all) {
        int per = q.num("per-page", q.num("limit", 20));
        per = per > 0 ? per : 20;
        int page = Math.max(1, q.num("page", 1));
        int total = all.size();
        int pages = (total + per - 1) / per;
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * per; i < Math.min(total, page * per); i++) {
            items.add(all.get(i));
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("totalCount", total);
        meta.addProperty("pageCount", pages);
        meta.addProperty("currentPage", page);
        meta.addProperty("perPage", per);
        JsonObject links = new JsonObject();
        links.add("self", link(q, page, per));
        if (page < pages) {
            links.add("next", link(q, page + 1, per));
        }
        links.add("last", link(q, Math.max(pages, 1), per));
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.add("_links", links);
        o.add("_meta", meta);
        return o;
    }

    private JsonObject link(Req q, int page, int per) {
        JsonObject o = new JsonObject();
        o.addProperty("href", base + q.path.substring(1) + "?page=" + page + "&per-page=" + per);
        return o;
    }
}
