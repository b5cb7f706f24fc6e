// Stand-in for the app's backend, used by the tests and the start example: a user's plans and collection.
package cn.fenvonor.yangsheng.server;

import cn.fenvonor.yangsheng.server.YsServer.Fail;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static cn.fenvonor.yangsheng.server.Store.num;

class Personal {
    private static final String[] KINDS = {"", "pains", "healths", "news", "ingredients", "cookbooks", "acupoints"};
    private final Store st;

    Personal(Store st) {
        this.st = st;
    }

    void register(YsServer s) {
        s.route("GET", "user-plans", (q, id) -> id == null ? plans(q) : own(st.need(q), id).deepCopy());
        s.route("POST", "user-plans", (q, id) -> save(q, null));
        s.route("PUT", "user-plans", (q, id) -> q.str("finish").equals("1") ? finish(q, id) : save(q, id));
        s.route("DELETE", "user-plans", (q, id) -> {
            User u = st.need(q);
            u.plans.remove(own(u, id));
            return id.trim();
        });
        s.route("GET", "user-collects", (q, id) -> {
            List<JsonObject> newest = new ArrayList<>(st.need(q).collects);
            Collections.reverse(newest);
            return st.paged(q, newest);
        });
        s.route("POST", "user-collects", (q, id) -> collect(q));
        s.route("DELETE", "user-collects", (q, id) -> {
            List<Integer> ids = q.ints("ids");
            List<JsonObject> collects = st.need(q).collects;
            int before = collects.size();
            collects.removeIf(c -> ids.contains(num(c, "collect_id")));
            if (before == collects.size()) {
                throw new Fail("删除失败");
            }
            return String.valueOf(before - collects.size());
        });
    }

    private JsonObject plans(Req q) throws Fail {
        User u = st.need(q);
        List<JsonObject> items = new ArrayList<>();
        u.plans.forEach(p -> items.add(p.deepCopy()));
        JsonObject o = st.paged(q, items);
        List<JsonObject> recommended = st.filter("healths", h -> num(h, "recommend") == 1);
        o.add("healths", st.outAll(recommended.subList(0, Math.min(4, recommended.size()))));
        return o;
    }

    private JsonObject own(User u, String id) throws Fail {
        for (JsonObject p : u.plans) {
            if (String.valueOf(num(p, "plan_id")).equals(id == null ? "" : id.trim())) {
                return p;
            }
        }
        throw new Fail("计划不存在");
    }

    private String save(Req q, String id) throws Fail {
        User u = st.need(q);
        JsonObject h = st.get("healths", q.need("health_id"));
        if (h == null) {
            throw new Fail("养生操不存在");
        }
        String rate = q.needStr("rate");
        Set<String> days = new HashSet<>();
        for (String d : rate.split(",")) {
            if (!d.trim().matches("[1-7]") || !days.add(d.trim())) {
                throw new Fail("请选择提醒周期");
            }
        }
        int cycle = q.need("cycle_time");
        String timing = q.needStr("timing");
        if (cycle < 1 || cycle > 4 || !timing.matches("([01]?\\d|2[0-3]):[0-5]\\d")) {
            throw new Fail("计划参数无效");
        }
        JsonObject p;
        if (id == null) {
            for (JsonObject other : u.plans) {
                if (num(other, "health_id") == num(h, "health_id")) {
                    throw new Fail("已为该养生操制订计划");
                }
            }
            p = new JsonObject();
            p.addProperty("plan_id", st.id());
            p.addProperty("guid", u.guid);
            p.addProperty("is_remind", 1);
            p.addProperty("status", 1);
            p.addProperty("insert_time", System.currentTimeMillis() / 1000);
            p.addProperty("finish_times", 0);
            p.addProperty("finish_rate", 0.0);
            p.addProperty("last_finish_time", 0);
            p.addProperty("finishday", 0);
        } else {
            p = own(u, id);
        }
        p.addProperty("health_id", num(h, "health_id"));
        p.addProperty("start_time", number(q, "start_time"));
        p.addProperty("timing", timing);
        p.addProperty("cycle_time", cycle);
        p.addProperty("rate", rate);
        p.addProperty("end_time", number(q, "end_time"));
        p.addProperty("total", q.num("total", days.size() * cycle));
        p.addProperty("name", Store.text(h, "name"));
        p.addProperty("health_img", st.img(Store.text(h, "health_img")));
        if (id == null) {
            u.plans.add(p);
        }
        return String.valueOf(num(p, "plan_id"));
    }

    private static long number(Req q, String key) throws Fail {
        try {
            return Long.parseLong(q.str(key));
        } catch (NumberFormatException e) {
            throw new Fail("参数" + key + "无效");
        }
    }

    private String finish(Req q, String id) throws Fail {
        User u = st.need(q);
        JsonObject p = own(u, id);
        if (q.num("health_id", num(p, "health_id")) != num(p, "health_id")) {
            throw new Fail("计划与养生操不符");
        }
        long now = System.currentTimeMillis() / 1000;
        long last = p.get("last_finish_time").getAsLong();
        boolean add = last == 0 || !day(last).equals(day(now));
        p.addProperty("finish_times", num(p, "finish_times") + 1);
        p.addProperty("finish_rate", (double) num(p, "finish_times") / Math.max(1, num(p, "total")));
        p.addProperty("last_finish_time", now);
        if (add) {
            p.addProperty("finishday", num(p, "finishday") + 1);
        }
        JsonObject h = st.get("healths", num(p, "health_id"));
        if (st.doers.computeIfAbsent(num(h, "health_id"), k -> new HashSet<>()).add(u.guid)) {
            h.addProperty("done_num", num(h, "done_num") + 1);
        }
        return add ? "add" : "normal";
    }

    private static LocalDate day(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private String collect(Req q) throws Fail {
        User u = st.need(q);
        int type = q.num("map_type", 0);
        int mapId = q.need("map_id");
        JsonObject item = type >= 1 && type < KINDS.length ? st.get(KINDS[type], mapId) : null;
        if (item == null) {
            throw new Fail("内容不存在");
        }
        if (Content.collected(u, type, mapId) != 0) {
            throw new Fail("已经收藏过了");
        }
        JsonObject out = st.out(item);
        JsonObject c = new JsonObject();
        c.addProperty("collect_id", st.id());
        c.addProperty("insert_time", System.currentTimeMillis() / 1000);
        c.addProperty("map_id", mapId);
        c.addProperty("map_name", q.str("map_name").isEmpty() ? YsServer.first(item, "name", "title") : q.str("map_name"));
        c.addProperty("map_pic", q.str("map_pic").isEmpty()
                ? YsServer.first(out, "health_img", "sc_img", "cook_img", "acupoint_img") : q.str("map_pic"));
        c.addProperty("map_type", type);
        u.collects.add(c);
        return c.get("collect_id").getAsString();
    }
}
