// Stand-in for the app's backend, used by the tests and the start example: guids, accounts, SMS codes, profile, avatars, feedback, survey, activities.
package cn.fenvonor.yangsheng.server;

import cn.fenvonor.yangsheng.server.YsServer.Fail;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

class Accounts {
    private static final Pattern PHONE = Pattern.compile("^(0|86|17951)?(13[0-9]|15[0-9]|17[678]|18[0-9]|14[57])[0-9]{8}$");
    private static final Pattern PASSWORD = Pattern.compile("^[a-zA-Z0-9_.]{6,12}$");
    private final Store st;

    Accounts(Store st) {
        this.st = st;
    }

    void register(YsServer s) {
        s.route("POST", "users", (q, id) -> deviceGuid(q));
        s.route("GET", "users", (q, id) -> st.need(q).info());
        s.route("PUT", "users", (q, id) -> act(q));
        s.route("GET", "send-msgs", (q, id) -> sendCode(q));
        s.route("POST", "avatars", (q, id) -> avatar(q));
        s.route("GET", "feedbacks", (q, id) -> id == null ? feedbacks(q) : unread(q));
        s.route("POST", "feedbacks", (q, id) -> addFeedback(q));
        s.route("GET", "answers", (q, id) -> questions(id));
        s.route("PUT", "answers", (q, id) -> answer(q, id));
        s.route("GET", "activities", (q, id) -> activity(id));
        s.route("POST", "activity-shares", (q, id) -> share(q));
    }

    private JsonObject deviceGuid(Req q) throws Fail {
        String machine = q.needStr("machine_code");
        String guid = st.machines.get(machine);
        if (guid == null) {
            guid = st.newUser().guid;
            st.machines.put(machine, guid);
        }
        return st.users.get(guid).guidObject();
    }

    private Object act(Req q) throws Fail {
        String act = q.str("act");
        switch (act) {
            case "login": {
                User u = st.byPhone(q.str("user_name"));
                if (u == null || u.password.isEmpty() || !u.password.equals(q.str("password"))) {
                    throw new Fail("用户名或密码错误");
                }
                return login(u);
            }
            case "thirdLogin":
                return thirdLogin(q);
            case "register": {
                String phone = phone(q.str("user_name"));
                if (st.byPhone(phone) != null) {
                    throw new Fail("该手机号已注册");
                }
                String password = password(q);
                code(phone, 1, q.str("code"));
                User u = st.newUser();
                u.phone = phone;
                u.password = password;
                return u.guidObject();
            }
            case "findPasswd": {
                User u = st.byPhone(phone(q.str("mobile")));
                if (u == null) {
                    throw new Fail("该手机号未注册");
                }
                String password = password(q);
                code(u.phone, 3, q.str("code"));
                u.password = password;
                return u.guidObject();
            }
            case "getMobile": {
                JsonObject o = new JsonObject();
                o.addProperty("mobile", st.need(q).phone);
                return o;
            }
            case "changeMobile": {
                User u = st.need(q);
                String phone = phone(q.str("mobile"));
                User other = st.byPhone(phone);
                if (other != null && other != u) {
                    throw new Fail("该手机号已被使用");
                }
                code(phone, 2, q.str("code"));
                u.phone = phone;
                return u.guidObject();
            }
            case "getBindInfo":
                return bindInfo(st.need(q));
            case "bindThird": {
                User u = st.need(q);
                String type = appType(q);
                String openId = q.needStr("open_id");
                User other = bound(type, openId);
                if (other != null && other != u) {
                    throw new Fail("该账号已绑定其他用户");
                }
                u.binds.put(type, openId);
                return "1";
            }
            case "unBind": {
                if (st.need(q).binds.remove(appType(q)) == null) {
                    throw new Fail("尚未绑定该账号");
                }
                return "1";
            }
            case "editInfo": {
                User u = st.need(q);
                set(u, q.str("name"), q.str("value"));
                return u.guidObject();
            }
            case "userInfo": {
                User u = st.need(q);
                for (String name : new String[]{"avatar", "nick_name", "sex", "birthday"}) {
                    if (!q.str(name).isEmpty()) {
                        set(u, name, q.str(name));
                    }
                }
                return u.guidObject();
            }
            default:
                throw new Fail("不支持的操作");
        }
    }

    private JsonObject login(User u) {
        String cookie = "ys_session=" + st.hex(16);
        st.sessions.put(cookie, u);
        JsonObject o = new JsonObject();
        o.addProperty("guid", u.guid);
        o.addProperty("login_cookie", cookie);
        return o;
    }

    private JsonObject thirdLogin(Req q) throws Fail {
        String type = appType(q);
        String openId = q.needStr("open_id");
        User u = bound(type, openId);
        if (u == null) {
            u = st.newUser();
            u.binds.put(type, openId);
            u.nickName = q.str("nick_name");
            u.avatar = q.str("avatar");
            int sex = q.num("sex", 0);
            u.sex = sex >= 0 && sex <= 2 ? sex : 0;
        }
        return login(u);
    }

    private String appType(Req q) throws Fail {
        String t = q.str("app_type");
        if (!t.equals("1") && !t.equals("2") && !t.equals("3")) {
            throw new Fail("app_type无效");
        }
        return t;
    }

    private User bound(String type, String openId) {
        for (User u : st.users.values()) {
            if (openId.equals(u.binds.get(type))) {
                return u;
            }
        }
        return null;
    }

    private JsonArray bindInfo(User u) {
        JsonArray a = new JsonArray();
        for (String t : new String[]{"1", "2", "3"}) {
            String openId = u.binds.get(t);
            JsonObject o = new JsonObject();
            o.addProperty("binding_id", openId == null ? "" : u.guid + "-" + t);
            o.addProperty("open_id", openId == null ? "" : openId);
            o.addProperty("app_type", t);
            o.addProperty("guid", u.guid);
            o.addProperty("status", openId == null ? "0" : "1");
            a.add(o);
        }
        return a;
    }

    private static String phone(String phone) throws Fail {
        if (!PHONE.matcher(phone).matches()) {
            throw new Fail("请检查手机号码格式");
        }
        return phone;
    }

    private static String password(Req q) throws Fail {
        String p = q.str("password");
        if (!PASSWORD.matcher(p).matches()) {
            throw new Fail("密码须为6-12位字母、数字、下划线或点");
        }
        if (!p.equals(q.str("re_password"))) {
            throw new Fail("两次输入的密码不一致");
        }
        return p;
    }

    private void code(String phone, int type, String code) throws Fail {
        String key = phone + "/" + type;
        if (code.isEmpty() || !code.equals(st.codes.get(key))) {
            throw new Fail("验证码错误");
        }
        st.codes.remove(key);
    }

    private JsonObject sendCode(Req q) throws Fail {
        int type = q.num("type", 0);
        String phone = phone(q.str("mobile"));
        if (type < 1 || type > 3) {
            throw new Fail("type无效");
        }
        boolean registered = st.byPhone(phone) != null;
        if (type != 3 && registered) {
            throw new Fail("该手机号已注册");
        }
        if (type == 3 && !registered) {
            throw new Fail("该手机号未注册");
        }
        String code = String.format("%06d", st.random.nextInt(1000000));
        st.codes.put(phone + "/" + type, code);
        String line = "SMS " + phone + " type=" + type + " code=" + code;
        st.log.add(line);
        System.out.println(line);
        JsonObject o = new JsonObject();
        o.addProperty("mobile", phone);
        o.addProperty("type", type);
        return o;
    }

    private static void set(User u, String name, String value) throws Fail {
        switch (name) {
            case "nick_name":
                if (value.isBlank()) {
                    throw new Fail("昵称不能为空");
                }
                u.nickName = value.trim();
                break;
            case "avatar":
                u.avatar = value;
                break;
            case "sex":
                u.sex = range(value, 2);
                break;
            case "birthday":
                try {
                    LocalDate.parse(value);
                } catch (DateTimeParseException e) {
                    throw new Fail("生日格式错误");
                }
                u.birthday = value;
                break;
            case "city":
                u.city = range(value, Integer.MAX_VALUE);
                break;
            case "profession":
                u.profession = range(value, Integer.MAX_VALUE);
                break;
            default:
                throw new Fail("不支持的资料项");
        }
    }

    private static int range(String value, int max) throws Fail {
        try {
            int n = Integer.parseInt(value.trim());
            if (n >= 0 && n <= max) {
                return n;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new Fail("取值无效");
    }

    private JsonObject avatar(Req q) throws Fail {
        byte[] bytes = q.files.get("avatar");
        if (bytes == null || bytes.length == 0) {
            throw new Fail("请选择头像");
        }
        String name = st.hex(8) + (bytes[0] == (byte) 0xFF ? ".jpg" : ".png");
        st.uploads.put(name, bytes);
        JsonObject o = new JsonObject();
        o.addProperty("url", st.base + "avatars/" + name);
        return o;
    }

    static JsonObject feedback(Store st, int modifyId, String content) {
        JsonObject f = new JsonObject();
        f.addProperty("feed_id", st.id());
        f.addProperty("modify_id", modifyId);
        f.addProperty("content", content);
        f.addProperty("insert_time", System.currentTimeMillis() / 1000);
        return f;
    }

    private JsonObject feedbacks(Req q) throws Fail {
        List<JsonObject> newest = new ArrayList<>(st.need(q).feedback);
        Collections.reverse(newest);
        JsonObject page = st.paged(q, newest);
        for (JsonElement e : page.getAsJsonArray("items")) {
            e.getAsJsonObject().addProperty("read", true);
        }
        return page;
    }

    private int unread(Req q) throws Fail {
        if (!q.str("type").equals("unread")) {
            throw new Fail("type无效");
        }
        int n = 0;
        for (JsonObject f : st.need(q).feedback) {
            if (Store.num(f, "modify_id") != 0 && !f.get("read").getAsBoolean()) {
                n++;
            }
        }
        return n;
    }

    private String addFeedback(Req q) throws Fail {
        User u = st.need(q);
        String content = q.str("content");
        if (content.isEmpty()) {
            throw new Fail("反馈内容不能为空");
        }
        JsonObject f = feedback(st, 0, content);
        f.addProperty("nick_name", q.str("nick_name"));
        f.addProperty("read", true);
        u.feedback.add(f);
        return f.get("feed_id").getAsString();
    }

    private JsonObject questions(String id) throws Fail {
        JsonObject set = survey(id).deepCopy();
        set.remove("physiques");
        for (JsonElement qe : set.getAsJsonArray("questions")) {
            qe.getAsJsonObject().getAsJsonArray("options").forEach(o -> o.getAsJsonObject().remove("physique"));
        }
        set.addProperty("ques_num", set.getAsJsonArray("questions").size());
        set.addProperty("actor_num", st.surveyed.size());
        return set;
    }

    private JsonObject survey(String id) throws Fail {
        if (!String.valueOf(Store.num(st.questions, "ans_id")).equals(id)) {
            throw new Fail("问卷不存在");
        }
        return st.questions;
    }

    private JsonObject answer(Req q, String id) throws Fail {
        User u = st.need(q);
        JsonObject set = survey(id);
        Map<String, Integer> counts = new LinkedHashMap<>();
        Map<String, String> descs = new LinkedHashMap<>();
        for (JsonElement p : set.getAsJsonArray("physiques")) {
            counts.put(Store.text(p.getAsJsonObject(), "name"), 0);
            descs.put(Store.text(p.getAsJsonObject(), "name"), Store.text(p.getAsJsonObject(), "desc"));
        }
        int answered = 0;
        for (JsonElement qe : set.getAsJsonArray("questions")) {
            String chosen = q.str("questions[" + Store.num(qe.getAsJsonObject(), "ques_id") + "]");
            if (chosen.isEmpty()) {
                continue;
            }
            String physique = null;
            for (JsonElement o : qe.getAsJsonObject().getAsJsonArray("options")) {
                if (Store.text(o.getAsJsonObject(), "op_id").equals(chosen)) {
                    physique = Store.text(o.getAsJsonObject(), "physique");
                }
            }
            if (physique == null) {
                throw new Fail("选项无效");
            }
            counts.merge(physique, 1, Integer::sum);
            answered++;
        }
        if (answered == 0) {
            throw new Fail("请回答问题");
        }
        String main = null;
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            if (main == null || e.getValue() > counts.get(main)) {
                main = e.getKey();
            }
        }
        JsonArray both = new JsonArray();
        JsonArray prefer = new JsonArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            if (!e.getKey().equals(main) && e.getValue() >= 2) {
                both.add(e.getKey());
            } else if (!e.getKey().equals(main) && e.getValue() == 1) {
                prefer.add(e.getKey());
            }
        }
        for (String name : new String[]{"avatar", "nick_name", "sex", "birthday"}) {
            if (!q.str(name).isEmpty()) {
                set(u, name, q.str(name));
            }
        }
        u.symptoms = main;
        u.symptomsDesc = descs.get(main);
        st.surveyed.add(u.guid);
        JsonObject symptom = new JsonObject();
        symptom.addProperty("main", main);
        symptom.add("both", both);
        symptom.add("prefer", prefer);
        symptom.addProperty("desc", u.symptomsDesc);
        JsonObject o = new JsonObject();
        o.add("symptom", symptom);
        return o;
    }

    private JsonObject activity(String id) throws Fail {
        JsonObject a = st.find("activities", id);
        if (Store.num(a, "status") != 1 || a.get("end_time").getAsLong() < System.currentTimeMillis() / 1000) {
            throw new Fail("活动已结束");
        }
        JsonObject o = new JsonObject();
        o.addProperty("act_id", String.valueOf(Store.num(a, "act_id")));
        o.addProperty("act_title", Store.text(a, "act_title"));
        o.addProperty("share_num", Store.num(a, "share_num"));
        return o;
    }

    private String share(Req q) throws Fail {
        JsonObject a = st.find("activities", q.str("act_id"));
        a.addProperty("share_num", Store.num(a, "share_num") + 1);
        return String.valueOf(Store.num(a, "share_num"));
    }
}
