// Stand-in for the app's backend, used by the tests and the start example: adverts, news, features, cookbooks, foods, exercises, pains, acupoints, versions.
package cn.fenvonor.yangsheng.server;

import cn.fenvonor.yangsheng.server.YsServer.Fail;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import static cn.fenvonor.yangsheng.server.Store.num;
import static cn.fenvonor.yangsheng.server.Store.text;

class Content {
    private final Store st;

    Content(Store st) {
        this.st = st;
    }

    void register(YsServer s) {
        s.route("GET", "boots", (q, id) -> boots(q));
        s.route("GET", "news", (q, id) -> id == null ? newsList(q) : news(q, id));
        s.route("PUT", "news", (q, id) -> count(q, "news", id, "hots", "share_num", "views"));
        s.route("GET", "h5s", (q, id) -> st.paged(q, h5s(q)));
        s.route("PUT", "h5s", (q, id) -> count(q, "h5s", id, "share_num"));
        s.route("GET", "cookbooks", (q, id) -> id == null ? cookbooks(q) : cookbook(q, id));
        s.route("PUT", "cookbooks", (q, id) -> count(q, "cookbooks", id, "hots", "share_num"));
        s.route("GET", "classcooks", (q, id) -> classes("classcooks", id));
        s.route("GET", "classingres", (q, id) -> classes("classingres", id));
        s.route("GET", "ingredients", (q, id) -> id == null ? ingredients(q) : ingredient(q, id));
        s.route("PUT", "ingredients", (q, id) -> count(q, "ingredients", id, "hots", "share_num"));
        s.route("GET", "healths", (q, id) -> id == null ? st.paged(q, healths(q)) : health(q, id));
        s.route("PUT", "healths", (q, id) -> count(q, "healths", id, "praise", "share_num"));
        s.route("GET", "pains", (q, id) -> id == null ? pains(q) : pain(id));
        s.route("GET", "acupoints", (q, id) -> acupoint(q, id));
        s.route("PUT", "acupoints", (q, id) -> count(q, "acupoints", id, "share_num"));
        s.route("GET", "versions", (q, id) -> version(q));
    }

    private Object boots(Req q) throws Fail {
        int type = q.need("type");
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> ads = new ArrayList<>();
        for (JsonObject a : st.filter("adverts", a -> num(a, "type") == type)) {
            long deadline = a.get("deadline").getAsLong();
            if (deadline == 0 || deadline > now) {
                JsonObject o = st.out(a);
                if (num(a, "map_type") >= 7 && !text(a, "map_id").startsWith("http")) {
                    o.addProperty("map_id", st.base + text(a, "map_id"));
                }
                ads.add(o);
            }
        }
        if (type == 2001 || type == 6001) {
            return YsServer.array(ads);
        }
        if (type == 7001) {
            JsonObject o = new JsonObject();
            JsonArray part = new JsonArray();
            for (JsonObject a : ads) {
                if (text(a, "slot").equals("all") && !o.has("all")) {
                    o.add("all", a);
                } else if (text(a, "slot").equals("part")) {
                    part.add(a);
                }
            }
            o.add("part", part);
            return o;
        }
        if (ads.isEmpty()) {
            throw new Fail("暂无广告");
        }
        return ads.get(0);
    }

    private JsonObject newsList(Req q) {
        boolean recommended = q.num("recomment", 0) == 1;
        List<JsonObject> items = st.filter("news", n -> (!recommended || num(n, "recommend") == 1) && words(q, n));
        items.sort(Comparator.comparingLong((JsonObject n) -> n.get("pub_time").getAsLong()).reversed());
        List<JsonObject> out = new ArrayList<>();
        items.forEach(n -> out.add(st.out(n)));
        return st.paged(q, out);
    }

    private JsonObject news(Req q, String id) throws Fail {
        JsonObject n = st.find("news", id);
        int newsId = num(n, "news_id");
        JsonObject o = detail(q, "news", n, 3, text(n, "content"), n.getAsJsonArray("title_pic").get(0).getAsString());
        JsonArray relate = new JsonArray();
        for (JsonObject r : st.filter("news", r -> text(r, "cat").equals(text(n, "cat")) && num(r, "news_id") != newsId)) {
            if (relate.size() < 3) {
                relate.add(st.out(r));
            }
        }
        // a news with no related ones comes without the list
        if (relate.size() > 0) {
            o.add("relate", relate);
        }
        return o;
    }

    private List<JsonObject> h5s(Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : st.filter("h5s", h -> words(q, h))) {
            JsonObject o = st.out(h);
            o.addProperty("h_url", text(h, "out_link").isEmpty() ? st.page("h5s", num(h, "h_id")) : "");
            o.addProperty("img_url", st.img(text(h, "h_pic")));
            o.addProperty("share_content", strip(text(h, "content")));
            out.add(o);
        }
        return out;
    }

    private JsonObject cookbooks(Req q) throws Fail {
        List<JsonObject> items;
        if (q.str("act").equals("hot")) {
            items = st.filter("cookbooks", c -> num(c, "solar") == 1);
            items.sort(Comparator.comparingInt((JsonObject c) -> num(c, "hots")).reversed());
        } else {
            items = st.filter("cookbooks", c -> in(q, "class-id", c, "class_ids") && in(q, "sc-id", c, "sc_ids") && words(q, c));
            User u = st.user(q);
            String physique = u == null ? "" : u.symptoms;
            items.sort(Comparator.comparingInt((JsonObject c) -> c.getAsJsonArray("symptomlist").toString().contains("\"" + physique + "\"") ? 0 : 1));
            // a food's recipes: none is answered as an error, which the food page shows as "no recommend"
            if (items.isEmpty() && !q.str("sc-id").isEmpty()) {
                throw new Fail("暂无推荐做法");
            }
        }
        List<JsonObject> out = new ArrayList<>();
        items.forEach(c -> out.add(st.out(c)));
        return st.paged(q, out);
    }

    private JsonObject cookbook(Req q, String id) throws Fail {
        JsonObject c = st.find("cookbooks", id);
        JsonObject o = detail(q, "cookbooks", c, 5, text(c, "introduction"), text(c, "cook_img"));
        JsonArray ingredients = new JsonArray();
        c.getAsJsonArray("sc_ids").forEach(sc -> {
            JsonObject f = st.get("ingredients", sc.getAsInt());
            if (f != null) {
                ingredients.add(st.out(f));
            }
        });
        o.add("ingredients", ingredients);
        return o;
    }

    private JsonObject classes(String kind, String id) throws Fail {
        if (id != null) {
            return st.out(st.find(kind, id));
        }
        JsonObject o = new JsonObject();
        o.add("items", st.outAll(st.all(kind)));
        return o;
    }

    private JsonObject ingredients(Req q) {
        List<JsonObject> out = new ArrayList<>();
        st.filter("ingredients", f -> in(q, "class-id", f, "class_ids") && words(q, f)).forEach(f -> out.add(st.out(f)));
        return st.paged(q, out);
    }

    private JsonObject ingredient(Req q, String id) throws Fail {
        JsonObject f = st.find("ingredients", id);
        return detail(q, "ingredients", f, 4, text(f, "effect"), text(f, "sc_img"));
    }

    private List<JsonObject> healths(Req q) {
        String rec = q.str("is_recommend");
        List<JsonObject> out = new ArrayList<>();
        st.filter("healths", h -> (rec.isEmpty() || rec.equals(text(h, "recommend"))) && words(q, h)).forEach(h -> out.add(st.out(h)));
        return out;
    }

    private JsonObject health(Req q, String id) throws Fail {
        JsonObject h = st.find("healths", id);
        JsonObject o = detail(q, "healths", h, 2, text(h, "introduction"), text(h, "health_img"));
        JsonArray acupoints = new JsonArray();
        for (String a : text(h, "acupoint_ids").split(",")) {
            JsonObject p = a.isBlank() ? null : st.get("acupoints", Integer.parseInt(a.trim()));
            if (p != null) {
                acupoints.add(st.out(p));
            }
        }
        o.add("acupoint", acupoints);
        int group = group(num(h, "pain_id"));
        List<JsonObject> others = st.filter("healths", r -> num(r, "health_id") != num(h, "health_id"));
        others.sort(Comparator.comparingInt((JsonObject r) -> group(num(r, "pain_id")) == group ? 0 : 1));
        o.add("related", st.outAll(others.subList(0, Math.min(4, others.size()))));
        return o;
    }

    private int group(int painId) {
        JsonObject p = st.get("pains", painId);
        return p == null || num(p, "parent") == 0 ? painId : num(p, "parent");
    }

    private JsonObject pains(Req q) {
        boolean recommended = q.str("is_recommend").equals("1");
        JsonArray items = new JsonArray();
        for (JsonObject p : st.filter("pains", p -> recommended ? num(p, "recommend") == 1 : num(p, "parent") == 0)) {
            JsonObject o = pain(p);
            if (!recommended) {
                JsonArray son = new JsonArray();
                st.filter("pains", c -> num(c, "parent") == num(p, "pain_id")).forEach(c -> son.add(pain(c)));
                o.add("son", son);
            }
            items.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return o;
    }

    private static JsonObject pain(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("pain_id", num(p, "pain_id"));
        o.addProperty("name", text(p, "name"));
        o.add("son", new JsonArray());
        return o;
    }

    private JsonObject pain(String id) throws Fail {
        JsonObject p = st.find("pains", id);
        int painId = num(p, "pain_id");
        JsonObject o = pain(p);
        o.addProperty("pain", text(p, "cause"));
        o.add("health", st.outAll(st.filter("healths", h -> num(h, "pain_id") == painId || group(num(h, "pain_id")) == painId)));
        return o;
    }

    private JsonObject acupoint(Req q, String id) throws Fail {
        JsonObject a = st.find("acupoints", id);
        return detail(q, "acupoints", a, 6, text(a, "acupoint_desc"), text(a, "acupoint_img"));
    }

    private JsonObject version(Req q) throws Fail {
        if (!q.str("type").equalsIgnoreCase("android")) {
            throw new Fail("type无效");
        }
        JsonObject o = st.version.deepCopy();
        o.addProperty("url", st.base + "apk/yangsheng-" + text(o, "version_name") + ".apk");
        return o;
    }

    private String count(Req q, String kind, String id, String... acts) throws Fail {
        JsonObject item = st.find(kind, id);
        String act = q.str("act");
        if (!Set.of(acts).contains(act)) {
            throw new Fail("不支持的操作");
        }
        item.addProperty(act, num(item, act) + 1);
        return String.valueOf(num(item, act));
    }

    private JsonObject detail(Req q, String kind, JsonObject item, int mapType, String shareText, String image) {
        int id = num(item, Store.ID_KEYS.get(kind));
        JsonObject o = st.out(item);
        o.addProperty("collect", collected(st.user(q), mapType, id));
        o.addProperty("share_content", strip(shareText));
        o.addProperty("share_url", st.page(kind, id));
        o.addProperty("share_img", st.img(image));
        return o;
    }

    static int collected(User u, int mapType, int id) {
        if (u != null) {
            for (JsonObject c : u.collects) {
                if (num(c, "map_type") == mapType && num(c, "map_id") == id) {
                    return 1;
                }
            }
        }
        return 0;
    }

    private static boolean in(Req q, String param, JsonObject item, String key) {
        return q.str(param).isEmpty() || Store.has(item, key, q.num(param, Integer.MIN_VALUE));
    }

    private static boolean words(Req q, JsonObject item) {
        String w = q.str("words");
        Predicate<String> hit = s -> s.contains(w);
        return w.isEmpty() || hit.test(YsServer.first(item, "name", "title", "h_title"))
                || item.has("symptomlist") && hit.test(item.get("symptomlist").toString());
    }

    private static String strip(String html) {
        String t = html.replaceAll("<[^>]+>", "").trim();
        return t.length() > 60 ? t.substring(0, 60) : t;
    }
}
