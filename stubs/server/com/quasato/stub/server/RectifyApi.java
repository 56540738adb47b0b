/*
 * Part of the backend stand-in: rectification and approvals. One inspection with its paged
 * history, approving or refusing a reply, marking an inspection not passed, the rectification lists by
 * status and the reply lists. Everything is read from and written to the Store lists "inspections" and
 * "replies" (see InspectApi); the history entries in "replies" carry "type" reply, approval or opinion.
 */
package com.quasato.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RectifyApi {
    static final int PAGE_SIZE = 10;

    static void register(BackendServer server) {
        Store store = server.store;
        server.route("/api/inspect/show5", req -> show5(store, req));
        server.route("/api/inspect/show", req -> {
            JsonObject inspection = store.find("inspections", "id", req.param("id"));
            if (inspection == null) return Store.code("404");
            JsonObject answer = new JsonObject();
            answer.addProperty("status", inspection.get("status_name").getAsString());
            answer.addProperty("body", inspection.get("body").getAsString());
            answer.addProperty("time", inspection.get("time").getAsString());
            answer.add("file", inspection.get("file"));
            return answer;
        });
        server.route("/api/inspect/approval", req -> approval(store, req));
        server.route("/api/inspect/updateApproval", req -> updateApproval(store, req));
        server.route("/api/inspect/showCompleteStatus", req -> completeStatus(store, req));
        server.route("/api/inspect/replyIndex", req -> replyIndex(store, req));
        server.route("/api/inspect/userReplyIndex", req -> replyIndex(store, req));
    }

    /** The inspection and one page of its history, newest first. */
    static synchronized JsonObject show5(Store store, Req req) {
        JsonObject inspection = store.find("inspections", "id", req.param("id"));
        if (inspection == null) return Store.code("404");
        JsonObject inspect = inspection.deepCopy();
        inspect.addProperty("status", inspection.get("status_name").getAsString());
        List<JsonObject> history = history(store, req.param("id"));
        Collections.reverse(history);
        int lastPage = Math.max(1, (history.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int page = req.param("page").isEmpty() ? 1 : Integer.parseInt(req.param("page"));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(history.size(), page * PAGE_SIZE); i++) {
            data.add(history.get(i));
        }
        JsonObject arr = new JsonObject();
        arr.addProperty("last_page", lastPage);
        arr.add("data", data);
        JsonObject answer = new JsonObject();
        answer.add("inspect", inspect);
        answer.add("arr", arr);
        return answer;
    }

    /** Code "1" passes reply "id", code "2" refuses it with a text and voice notes; "418" if already so. */
    static synchronized JsonObject approval(Store store, Req req) throws Exception {
        JsonObject me = req.user();
        if (me == null) return Store.code("401");
        JsonObject reply = store.find("replies", "reply_id", req.param("id"));
        if (reply == null || !reply.get("type").getAsString().equals("reply")) return Store.code("404");
        boolean pass = req.param("code").equals("1");
        String status = reply.get("status").getAsString();
        if (status.equals("2") || pass && status.equals("1")) return Store.code("418");
        JsonObject inspection = store.find("inspections", "id", reply.get("inspect_id").getAsString());
        reply.addProperty("status", pass ? "1" : "2");
        boolean allPassed = true;
        for (JsonElement e : inspection.getAsJsonArray("user")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("user_id").equals(reply.get("user_id"))) u.addProperty("reply_status", pass ? "1" : "2");
            allPassed &= u.get("reply_status").getAsString().equals("1");
        }
        if (pass && allPassed) {
            state(inspection, "1", "3", "已整改", "#4CAF50");
        } else if (!pass) {
            state(inspection, "0", "2", "未整改", "#F44336");
            addEntry(store, req, me, inspection, "approval", req.param("text"));
        }
        return Store.code("200");
    }

    /** Marks a passed inspection not passed again, with an evaluation: "403" while a reply awaits review, "417" if not passed. */
    static synchronized JsonObject updateApproval(Store store, Req req) throws Exception {
        JsonObject me = req.user();
        if (me == null) return Store.code("401");
        JsonObject inspection = store.find("inspections", "id", req.param("id"));
        if (inspection == null) return Store.code("404");
        for (JsonObject r : history(store, req.param("id"))) {
            if (r.get("type").getAsString().equals("reply") && r.get("status").getAsString().equals("0")) {
                return Store.code("403");
            }
        }
        if (!inspection.get("is_ok").getAsString().equals("1")) return Store.code("417");
        state(inspection, "0", "2", "未整改", "#F44336");
        for (JsonElement e : inspection.getAsJsonArray("user")) e.getAsJsonObject().addProperty("reply_status", "2");
        addEntry(store, req, me, inspection, "opinion", req.param("evaluate"));
        return Store.code("200");
    }

    /** The user's inspections (sent or received) of its project in rectification ("1"), finished ("4") or overdue ("5"). */
    static synchronized JsonArray completeStatus(Store store, Req req) {
        JsonObject me = req.user();
        JsonArray answer = new JsonArray();
        if (me == null) return answer;
        String status = req.param("status");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        for (JsonElement e : store.list("inspections")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject mine = recipient(o, me);
            if (mine == null && !o.get("create_user_id").equals(me.get("u_id"))) continue;
            if (!o.get("demo_id").equals(me.get("main_demo"))) continue;
            boolean done = o.get("is_ok").getAsString().equals("1");
            if (status.equals("4") != done) continue;
            if (status.equals("5") && o.get("time").getAsString().compareTo(now) > 0) continue;
            JsonObject row = new JsonObject();
            row.addProperty("inspect_status", o.get("title").getAsString());
            row.addProperty("start_time", o.get("create_time").getAsString());
            row.addProperty("end_time", o.get("time").getAsString());
            row.addProperty("reply_num", replyNum(mine != null ? List.of(mine) : users(o)));
            row.addProperty("inspect_id", o.get("id").getAsString());
            row.addProperty("status_colour", o.get("colour").getAsString());
            answer.add(row);
        }
        return answer;
    }

    /** The replies of user "user_id" (u_id or IM account) to inspection "id", oldest first, numbered. */
    static synchronized JsonArray replyIndex(Store store, Req req) {
        JsonObject user = store.find("users", "u_id", req.param("user_id"));
        if (user == null) user = store.find("users", "staff_id", req.param("user_id"));
        JsonArray answer = new JsonArray();
        if (user == null) return answer;
        int order = 0;
        for (JsonObject r : history(store, req.param("id"))) {
            if (!r.get("type").getAsString().equals("reply") || !r.get("user_id").equals(user.get("u_id"))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("create_time", r.get("create_time").getAsString());
            row.addProperty("reply_id", r.get("reply_id").getAsString());
            row.addProperty("reply_status", r.get("status").getAsString());
            row.addProperty("order", String.valueOf(++order));
            answer.add(row);
        }
        return answer;
    }

    /** "3" a reply awaits review, "1" all passed, "2" one not passed, "0" no reply yet. */
    private static String replyNum(List<JsonObject> users) {
        boolean all = true, refused = false;
        for (JsonObject u : users) {
            String s = u.get("reply_status").getAsString();
            if (s.equals("0")) return "3";
            all &= s.equals("1");
            refused |= s.equals("2");
        }
        return all ? "1" : refused ? "2" : "0";
    }

    private static List<JsonObject> users(JsonObject inspection) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : inspection.getAsJsonArray("user")) list.add(e.getAsJsonObject());
        return list;
    }

    static JsonObject recipient(JsonObject inspection, JsonObject me) {
        for (JsonObject u : users(inspection)) {
            if (u.get("user_id").equals(me.get("u_id"))) return u;
        }
        return null;
    }

    static List<JsonObject> history(Store store, String inspectId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.list("replies")) {
            if (e.getAsJsonObject().get("inspect_id").getAsString().equals(inspectId)) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static void state(JsonObject inspection, String isOk, String userClass, String name, String colour) {
        inspection.addProperty("is_ok", isOk);
        inspection.addProperty("user_class", userClass);
        inspection.addProperty("status_name", name);
        inspection.addProperty("colour", colour);
    }

    /** A reviewer's entry in the history: the text as nature, the uploaded voice notes as files. */
    private static void addEntry(Store store, Req req, JsonObject me, JsonObject inspection, String type, String text)
            throws Exception {
        JsonObject file = new JsonObject();
        file.add("img", new JsonArray());
        JsonArray voice = new JsonArray();
        for (Req.Part part : req.files) {
            JsonObject f = new JsonObject();
            f.addProperty("file_path", store.saveFile(part));
            f.addProperty("file_name", part.fileName);
            voice.add(f);
        }
        file.add("voice", voice);
        int max = 0;
        for (JsonElement e : store.list("replies")) max = Math.max(max, e.getAsJsonObject().get("reply_id").getAsInt());
        JsonObject r = new JsonObject();
        r.addProperty("reply_id", String.valueOf(max + 1));
        r.addProperty("inspect_id", inspection.get("id").getAsString());
        r.addProperty("type", type);
        r.addProperty("status", "");
        r.addProperty("user_id", me.get("u_id").getAsString());
        r.addProperty("user_name", me.get("name").getAsString());
        r.addProperty("title_name", me.get("title").getAsString());
        r.addProperty("user_avatar", me.get("avatar").getAsString());
        r.addProperty("body", text);
        r.addProperty("nature", text);
        r.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        r.add("file", file);
        store.list("replies").add(r);
    }
}
