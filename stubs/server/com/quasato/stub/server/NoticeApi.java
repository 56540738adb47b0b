/*
 * Part of the backend stand-in: work diaries, disclosures (交底) and notices of the user's project,
 * kept in the seed lists "diaries", "jiaodis" and "notices" (stubs/server/seed-notice.json), and the
 * notice and disclosure detail pages as plain HTML (viewing one marks it read for the user).
 */
package com.quasato.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class NoticeApi {
    static final int PER_PAGE = 10;

    static void register(BackendServer server) {
        Store store = server.store;
        server.route("/api/diary/monthIndex", req -> list(req, store, "diaries"));
        server.route("/api/diary/show", req -> {
            JsonObject diary = store.find("diaries", "id", req.param("id"));
            if (req.user() == null || diary == null) return Store.code("404");
            JsonObject d = diary.deepCopy();
            d.addProperty("demo_name", store.find("demos", "demo_id", d.get("demo_id").getAsString()).get("demo_name").getAsString());
            JsonObject a = Store.code("200");
            a.add("diary", d);
            return a;
        });
        server.route("/api/diary/create", req -> {
            JsonObject user = req.user();
            if (user == null) return Store.code("401");
            if (!user.getAsJsonObject("roles").has("创建日志")) return Store.code("802");
            LocalDateTime now = LocalDateTime.now();
            JsonObject d = record(store, "diaries", user);
            d.addProperty("time", now.toLocalDate().toString());
            d.addProperty("week", "星期" + "一二三四五六日".charAt(now.getDayOfWeek().getValue() - 1));
            d.addProperty("weather", "");
            d.addProperty("address", req.param("long").isEmpty() ? "" : "经度" + req.param("long") + " 纬度" + req.param("lat"));
            d.addProperty("body", req.param("body"));
            return Store.code("200");
        });
        server.route("/api/notice/indexStatus", req -> list(req, store, "jiaodis"));
        server.route("/api/notice/index", req -> list(req, store, "notices"));
        server.route("/api/notice/createStatus", req -> {
            JsonObject user = req.user();
            if (user == null) return Store.code("401");
            if (!user.getAsJsonObject("roles").has("创建交底")) return Store.code("802");
            JsonObject d = record(store, "jiaodis", user);
            d.addProperty("title", req.param("title"));
            d.addProperty("body", req.param("body"));
            d.addProperty("create_user_id", user.get("u_id").getAsString());
            d.addProperty("create_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            d.addProperty("file", "");
            d.add("read", new JsonArray());
            return Store.code("200");
        });
        server.route("/phone_notify_detail/", req -> detail(req, store, "notices"));
        server.route("/phone_explanation_detail/", req -> detail(req, store, "jiaodis"));
    }

    /** A new record of list name with the next id, the user's id and project, stored at once. */
    private static JsonObject record(Store store, String name, JsonObject user) {
        int id = 0;
        for (JsonElement e : store.list(name)) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        JsonObject d = new JsonObject();
        d.addProperty("id", String.valueOf(id + 1));
        d.addProperty("demo_id", user.get("main_demo").getAsString());
        d.addProperty("user_id", user.get("u_id").getAsString());
        synchronized (store) {
            store.list(name).add(d);
        }
        return d;
    }

    /** One page, newest first, of the records of the user's project; notices carry sender and read flag. */
    private static Object list(Req req, Store store, String name) {
        JsonObject user = req.user();
        if (user == null) return Store.code("401");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : store.list(name)) {
            if (e.getAsJsonObject().get("demo_id").equals(user.get("main_demo"))) mine.add(e.getAsJsonObject());
        }
        Collections.reverse(mine);
        int page = Integer.parseInt(req.param("page"));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(mine.size(), page * PER_PAGE); i++) {
            JsonObject d = mine.get(i).deepCopy();
            if (d.has("read")) {
                JsonObject sender = store.find("users", "u_id", d.get("create_user_id").getAsString());
                d.addProperty("create_user_name", sender.get("name").getAsString());
                d.addProperty("create_user_avatar", sender.get("avatar").getAsString());
                d.addProperty("num", d.getAsJsonArray("read").contains(user.get("u_id")) ? "1" : "0");
                d.remove("read");
            }
            data.add(d);
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("total_pages", (mine.size() + PER_PAGE - 1) / PER_PAGE);
        JsonObject meta = new JsonObject();
        meta.add("pagination", pagination);
        JsonObject a = new JsonObject();
        a.add("data", data);
        a.add("meta", meta);
        return a;
    }

    /** The detail page of record id (req.tail) of list name; marks it read for the user. */
    private static Object detail(Req req, Store store, String name) {
        JsonObject d = store.find(name, "id", req.tail);
        JsonObject user = req.user();
        if (d == null || user == null) return TaskApi.page("没有找到", "");
        synchronized (store) {
            if (!d.getAsJsonArray("read").contains(user.get("u_id"))) d.getAsJsonArray("read").add(user.get("u_id"));
        }
        JsonObject sender = store.find("users", "u_id", d.get("create_user_id").getAsString());
        return TaskApi.page(d.get("title").getAsString(), "<p>" + TaskApi.escape(sender.get("name").getAsString()) + " "
                + d.get("create_time").getAsString() + "</p><p>" + TaskApi.escape(d.get("body").getAsString()) + "</p>");
    }
}
