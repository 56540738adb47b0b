/*
 * Part of the backend stand-in: inspections. Type lists, the member lists a sender picks
 * recipients from, creating an inspection and replying to one. Inspections and replies are kept in the
 * Store's lists "inspections" and "replies" (seeded from seed-inspect.json), for the list, detail and
 * statistics endpoints of other areas to read and update.
 */
package com.quasato.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class InspectApi {

    static void register(BackendServer server) {
        Store store = server.store;
        server.route("/api/inspect/allStatus/", req -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : store.list("inspect_natures")) {
                JsonObject n = e.getAsJsonObject();
                if (n.get("parent").getAsString().equals(req.tail)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("name", n.get("name").getAsString());
                    item.addProperty("id", n.get("id").getAsString());
                    data.add(item);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return answer;
        });
        // Recipients: the colleagues sharing a project with the user, or the whole company.
        server.route("/api/inspect/showIm", req -> members(store, req, "project", null, "user_avatar"));
        server.route("/api/company/taskShowUser", req -> members(store, req, "company", null, "user_avatar"));
        server.route("/api/statistics/IM", req -> members(store, req, "company", null, "avatar"));
        // The company's users holding one of the roles named in desc[...].
        server.route("/api/role/roleUser", req -> {
            JsonArray roles = new JsonArray();
            for (Map.Entry<String, List<String>> p : req.params.entrySet()) {
                if (p.getKey().startsWith("desc[")) p.getValue().forEach(roles::add);
            }
            return members(store, req, "company", roles, "user_avatar");
        });
        server.route("/api/inspect/create", req -> create(store, req));
        server.route("/api/inspect/createReply", req -> reply(store, req));
    }

    private static JsonArray members(Store store, Req req, String scope, JsonArray roles, String avatarKey) {
        JsonObject me = req.user();
        JsonArray answer = new JsonArray();
        if (me == null) return answer;
        for (JsonElement e : store.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("u_id").equals(me.get("u_id"))) continue;
            if (scope.equals("company") && !u.get("company_id").equals(me.get("company_id"))) continue;
            if (scope.equals("project") && !shareProject(u, me)) continue;
            if (roles != null && !hasAny(u, roles)) continue;
            JsonObject m = new JsonObject();
            m.addProperty("title_name", u.get("title").getAsString());
            m.addProperty("user_name", u.get("name").getAsString());
            m.addProperty(avatarKey, u.get("avatar").getAsString());
            m.addProperty("user_id", u.get("u_id").getAsInt());
            answer.add(m);
        }
        return answer;
    }

    private static boolean shareProject(JsonObject a, JsonObject b) {
        for (JsonElement d : a.getAsJsonArray("demos")) {
            if (b.getAsJsonArray("demos").contains(d)) return true;
        }
        return false;
    }

    private static boolean hasAny(JsonObject user, JsonArray roles) {
        for (JsonElement r : roles) {
            if (user.getAsJsonObject("roles").has(r.getAsString())) return true;
        }
        return false;
    }

    /** Stores a new inspection with its files and recipients; {"code":"200"}. */
    static synchronized JsonObject create(Store store, Req req) throws Exception {
        JsonObject me = req.user();
        if (me == null) return Store.code("401");
        JsonArray users = new JsonArray();
        for (int i = 0; !req.param("rectificationMan[" + i + "]").isEmpty(); i++) {
            JsonObject u = store.find("users", "u_id", req.param("rectificationMan[" + i + "]"));
            if (u == null) return Store.code("404");
            JsonObject r = new JsonObject();
            r.addProperty("user_id", u.get("u_id").getAsString());
            r.addProperty("user_name", u.get("name").getAsString());
            r.addProperty("user_title", u.get("title").getAsString());
            r.addProperty("user_avatar", u.get("avatar").getAsString());
            r.addProperty("reply_status", "3");
            users.add(r);
        }
        if (users.size() == 0) return Store.code("422");
        boolean quality = req.param("status").equals("2");
        JsonObject nature = store.find("inspect_natures", "id", req.param("nature"));
        JsonObject demo = store.find("demos", "demo_id", me.get("main_demo").getAsString());
        String id = nextId(store.list("inspections"), "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("inspect_id", id);
        o.addProperty("status", quality ? "2" : "1");
        o.addProperty("type", quality ? "2" : "1");
        o.addProperty("inspect_status", quality ? "6" : "5");
        o.addProperty("nature", req.param("nature"));
        o.addProperty("nature_name", nature == null ? "" : nature.get("name").getAsString());
        o.addProperty("title", nature == null ? "" : nature.get("name").getAsString());
        o.addProperty("body", req.param("check_item"));
        o.addProperty("time", req.param("time"));
        o.addProperty("create_time", now());
        o.addProperty("create_user_id", me.get("u_id").getAsString());
        o.addProperty("create_user_name", me.get("name").getAsString());
        o.addProperty("create_user_title", me.get("title").getAsString());
        o.addProperty("demo_id", demo == null ? "" : demo.get("demo_id").getAsString());
        o.addProperty("demo_name", demo == null ? "" : demo.get("demo_name").getAsString());
        o.addProperty("user_class", "2");
        o.addProperty("status_name", "未整改");
        o.addProperty("is_ok", "0");
        o.addProperty("colour", "#F44336");
        o.add("user", users);
        o.add("file", files(store, req));
        store.list("inspections").add(o);
        return Store.code("200");
    }

    /** Stores the user's reply to inspection "id"; "417" while an earlier reply of theirs awaits review. */
    static synchronized JsonObject reply(Store store, Req req) throws Exception {
        JsonObject me = req.user();
        if (me == null) return Store.code("401");
        JsonObject inspection = store.find("inspections", "id", req.param("id"));
        if (inspection == null) return Store.code("404");
        String userId = me.get("u_id").getAsString();
        for (JsonElement e : store.list("replies")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("inspect_id").getAsString().equals(req.param("id")) && r.get("user_id").getAsString().equals(userId)
                    && r.get("status").getAsString().equals("0")) {
                return Store.code("417");
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("reply_id", nextId(store.list("replies"), "reply_id"));
        r.addProperty("inspect_id", req.param("id"));
        r.addProperty("type", "reply");
        r.addProperty("status", "0");
        r.addProperty("user_id", userId);
        r.addProperty("user_name", me.get("name").getAsString());
        r.addProperty("title_name", me.get("title").getAsString());
        r.addProperty("user_avatar", me.get("avatar").getAsString());
        r.addProperty("body", req.param("check_item"));
        r.addProperty("nature", "");
        r.addProperty("create_time", now());
        r.add("file", files(store, req));
        store.list("replies").add(r);
        for (JsonElement e : inspection.getAsJsonArray("user")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("user_id").getAsString().equals(userId)) u.addProperty("reply_status", "0");
        }
        inspection.addProperty("user_class", "1");
        inspection.addProperty("status_name", "整改中");
        inspection.addProperty("colour", "#FF9800");
        return Store.code("200");
    }

    /** The uploaded file[] parts, kept and sorted by kind: {"img":[], "voice":[], "video":[], "file":[]}. */
    private static JsonObject files(Store store, Req req) throws Exception {
        JsonObject file = new JsonObject();
        for (String kind : new String[]{"img", "voice", "video", "file"}) file.add(kind, new JsonArray());
        for (Req.Part part : req.files) {
            String name = part.fileName.toLowerCase(Locale.ROOT);
            String kind = name.endsWith(".mp4") ? "video"
                    : name.matches(".*\\.(amr|mp3|aac|m4a|wav)$") ? "voice" : "img";
            JsonObject f = new JsonObject();
            f.addProperty("file_path", store.saveFile(part));
            f.addProperty("file_name", part.fileName);
            file.getAsJsonArray(kind).add(f);
        }
        return file;
    }

    private static String nextId(JsonArray list, String key) {
        int max = 0;
        for (JsonElement e : list) max = Math.max(max, e.getAsJsonObject().get(key).getAsInt());
        return String.valueOf(max + 1);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
