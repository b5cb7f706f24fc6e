// Stand-in for the app's backend, used by the tests and the start example: one user (an account or a device guid).
package cn.fenvonor.yangsheng.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class User {
    final String guid;
    String phone = "";
    String password = "";
    String nickName = "";
    String avatar = "";
    String birthday = "";
    String symptoms = "";
    String symptomsDesc = "";
    int sex;
    int city;
    int profession;
    final Map<String, String> binds = new TreeMap<>();
    final List<JsonObject> plans = new ArrayList<>();
    final List<JsonObject> collects = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();

    User(String guid) {
        this.guid = guid;
    }

    JsonObject info() {
        JsonObject o = new JsonObject();
        o.addProperty("guid", guid);
        o.addProperty("avatar", avatar);
        o.addProperty("nick_name", nickName);
        o.addProperty("symptoms", symptoms);
        o.addProperty("symptoms_desc", symptomsDesc);
        o.addProperty("sex", sex);
        o.addProperty("birthday", birthday);
        o.addProperty("city", city);
        o.addProperty("profession", profession);
        return o;
    }

    JsonObject guidObject() {
        JsonObject o = new JsonObject();
        o.addProperty("guid", guid);
        return o;
    }
}
