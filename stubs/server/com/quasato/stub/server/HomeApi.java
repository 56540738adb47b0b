/*
 * Part of the backend stand-in: unread counts for the home screens, and the contacts tree with each
 * user's frequent contacts (kept in memory). Unread counts of the user's project are counted in the Store's lists
 * "inspections" (by "status": "1" safety, "2" quality; unread while the user, a recipient, has not
 * answered), "jiaodis", "tasks" and "notices" (unread while the user is not in the record's "read").
 */
package com.quasato.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

class HomeApi {
    private final Map<String, Set<String>> friends = new HashMap<>();
    private final Map<String, Long> changed = new HashMap<>();

    static void register(BackendServer server) {
        Store store = server.store;
        HomeApi api = new HomeApi();
        server.route("/api/user/getViewShowUnread", req -> {
            JsonObject user = req.user();
            if (user == null) return Store.code("401");
            String status = req.param("view_name").equals("AnQuanGuanLi") ? "1" : "2";
            JsonObject a = new JsonObject();
            a.addProperty("admin", unread(store, "inspections", user, status));
            a.addProperty("notice", unread(store, "jiaodis", user, null));
            return a;
        });
        server.route("/api/user/showUnread", req -> {
            JsonObject user = req.user();
            if (user == null) return Store.code("401");
            JsonArray a = new JsonArray();
            a.add(count("任务", "未读任务", unread(store, "tasks", user, null)));
            a.add(count("通知", "未读通知", unread(store, "notices", user, null)));
            return a;
        });
        server.route("/api/user/ImTime", req -> {
            JsonObject user = req.user();
            if (user == null) return Store.code("401");
            return Store.code(api.changedSince(uid(user), req.param("time")) ? "201" : "200");
        });
        server.route("/api/user/userIm2", req -> {
            JsonObject user = req.user();
            if (user == null) return Store.code("401");
            return api.tree(store, user);
        });
        server.route("/api/userFriend/create", req -> {
            JsonObject user = req.user();
            if (user == null) return Store.code("401");
            String id = req.param("user_id");
            if (store.find("users", "u_id", id) == null) return Store.code("404");
            return Store.code(api.friendsOf(user).add(id) ? api.touch(user, "200") : "417");
        });
        server.route("/api/userFriend/delete", req -> {
            JsonObject user = req.user();
            if (user == null) return Store.code("401");
            return Store.code(api.friendsOf(user).remove(req.param("user_id")) ? api.touch(user, "200") : "404");
        });
        server.route("/api/userFriend/create2", req -> {
            JsonObject user = req.user();
            if (user == null) return Store.code("401");
            boolean any = false;
            for (String id : req.params("user_id[]")) {
                if (store.find("users", "u_id", id) != null) {
                    api.friendsOf(user).add(id);
                    any = true;
                }
            }
            return Store.code(any ? api.touch(user, "200") : "404");
        });
    }

    private static String uid(JsonObject user) {
        return user.get("u_id").getAsString();
    }

    private synchronized Set<String> friendsOf(JsonObject user) {
        return friends.computeIfAbsent(uid(user), k -> new LinkedHashSet<>());
    }

    private synchronized String touch(JsonObject user, String code) {
        changed.put(uid(user), System.currentTimeMillis());
        return code;
    }

    /** True when nothing was downloaded yet (time "") or the user's contacts changed in or after that second. */
    private synchronized boolean changedSince(String uid, String time) throws ParseException {
        if (time.isEmpty()) return true;
        Long at = changed.get(uid);
        return at != null && at / 1000 >= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000;
    }

    /** A home tile's count: the unread inspections of 安全管理 and 质量管理, the unread notices of 通知; else 0. */
    static int tileCount(Store store, JsonObject user, String view) {
        switch (view) {
            case "AnQuanGuanLi": return unread(store, "inspections", user, "1");
            case "ZhiLiangGuanLi": return unread(store, "inspections", user, "2");
            case "TongZhi": return unread(store, "notices", user, null);
            default: return 0;
        }
    }

    private static int unread(Store store, String list, JsonObject user, String status) {
        int n = 0;
        for (JsonElement e : store.list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (status != null && !(o.has("status") && o.get("status").getAsString().equals(status))) continue;
            if (!user.get("main_demo").equals(o.get("demo_id"))) continue;
            // Disclosures, notices and tasks (for their "users") keep who has read them; inspections their recipients' reply states.
            if (o.has("read")
                    && (!o.has("users") || o.getAsJsonArray("users").contains(user.get("u_id")))
                    && !o.getAsJsonArray("read").contains(user.get("u_id"))) n++;
            if (o.has("user")) {
                for (JsonElement r : o.getAsJsonArray("user")) {
                    JsonObject to = r.getAsJsonObject();
                    if (to.get("user_id").getAsString().equals(uid(user)) && to.get("reply_status").getAsString().equals("3")) n++;
                }
            }
        }
        return n;
    }

    private static JsonObject count(String name, String description, int num) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("description", description);
        o.addProperty("num", num);
        return o;
    }

    /** [[frequent contacts, offices of the user's main project], [companies with offices and people]] */
    private JsonArray tree(Store store, JsonObject user) {
        JsonArray frequent = new JsonArray();
        for (String id : friendsOf(user)) frequent.add(person(store.find("users", "u_id", id)));
        String demo = store.find("demos", "demo_id", user.get("main_demo").getAsString()).get("demo_name").getAsString();
        JsonArray ownOffices = new JsonArray();
        JsonArray companies = new JsonArray();
        for (JsonElement c : store.list("companies")) {
            JsonObject company = c.getAsJsonObject();
            JsonArray offices = new JsonArray();
            for (JsonElement e : company.getAsJsonArray("offices")) {
                JsonObject office = e.getAsJsonObject().deepCopy();
                JsonArray people = new JsonArray();
                for (JsonElement u : store.list("users")) {
                    if (u.getAsJsonObject().get("office_id").equals(office.get("office_id"))) people.add(person(u.getAsJsonObject()));
                }
                office.add("user", people);
                offices.add(office);
                if (office.get("demo_name").getAsString().equals(demo)) ownOffices.add(office);
            }
            JsonObject o = new JsonObject();
            o.addProperty("company_name", company.get("company_name").getAsString());
            o.add("offices", offices);
            companies.add(o);
        }
        JsonArray first = new JsonArray();
        first.add(frequent);
        first.add(ownOffices);
        JsonArray r = new JsonArray();
        r.add(first);
        r.add(companies);
        return r;
    }

    private static JsonObject person(JsonObject u) {
        JsonObject p = new JsonObject();
        p.addProperty("user_name", u.get("name").getAsString());
        p.addProperty("user_id", u.get("staff_id").getAsString());
        p.addProperty("user_avatar", u.get("avatar").getAsString());
        p.addProperty("user_title", u.get("title").getAsString());
        p.addProperty("user_phone", u.get("phone").getAsString());
        p.addProperty("im_colour", u.get("im_colour").getAsString());
        p.addProperty("u_id", u.get("u_id").getAsString());
        return p;
    }
}
