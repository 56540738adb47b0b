/*
 * Part of the backend stand-in: inspection records. Reads the Store lists "inspections" and
 * "replies" (kept by InspectApi): the inspections a user received (level "1") or sent (index), those it
 * sent or received by rectification status (statusAll2) and one reply (showReplyData). One inspection with its history (show5) is
 * RectifyApi's.
 */
package com.quasato.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class RecordsApi {

    private static final int PAGE_SIZE = 10;
    private static final String[] STATUS_NAMES = {"整改中", "未整改", "已整改"};

    static void register(BackendServer server) {
        Store store = server.store;
        // Rows: time, status_name, inspect_id, reply_quantity, reply_status; paged ({"data", "last_page"}) for status "3".
        server.route("/api/inspect/index", req -> {
            JsonArray rows = new JsonArray();
            for (JsonObject o : mine(store, req, req.param("type"))) {
                // Level "1" lists what it received (收件箱), the other levels what they sent (已发送).
                boolean inbox = req.user().get("level").getAsString().equals("1");
                if (inbox ? RectifyApi.recipient(o, req.user()) == null : !o.get("create_user_id").equals(req.user().get("u_id"))) continue;
                JsonObject row = new JsonObject();
                row.addProperty("inspect_id", o.get("inspect_id").getAsString());
                row.addProperty("time", o.get("time").getAsString());
                row.addProperty("status_name", o.get("status_name").getAsString());
                row.addProperty("reply_quantity", replies(store, o).size());
                row.addProperty("reply_status", replyStatus(store, o, req.user()));
                rows.add(row);
            }
            if (!req.param("status").equals("3")) return rows;
            JsonObject answer = new JsonObject();
            answer.add("data", page(rows, req.param("page")));
            answer.addProperty("last_page", Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE));
            return answer;
        });
        // Status "1"/"2"/"3" = 整改中/未整改/已整改; {"data": [...], "meta": {"pagination": {"total_pages"}}}.
        server.route("/api/inspect/statusAll2", req -> {
            int status = req.param("status").isEmpty() ? 0 : Integer.parseInt(req.param("status"));
            JsonArray rows = new JsonArray();
            for (JsonObject o : mine(store, req, req.param("type"))) {
                if (status < 1 || status > 3 || !o.get("status_name").getAsString().equals(STATUS_NAMES[status - 1])) continue;
                JsonObject row = new JsonObject();
                for (String key : new String[]{"title", "inspect_id", "colour", "create_user_name", "create_user_title"}) {
                    row.add(key, o.get(key));
                }
                row.add("user", o.get("user"));
                boolean waiting = false;
                for (JsonObject r : replies(store, o)) waiting |= r.get("status").getAsString().equals("0");
                row.addProperty("is_look", waiting ? "0" : "1");
                rows.add(row);
            }
            JsonObject pagination = new JsonObject();
            pagination.addProperty("total_pages", Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE));
            JsonObject meta = new JsonObject();
            meta.add("pagination", pagination);
            JsonObject answer = new JsonObject();
            answer.add("data", page(rows, req.param("page")));
            answer.add("meta", meta);
            return answer;
        });
        server.route("/api/inspect/showReplyData", req -> {
            JsonObject reply = store.find("replies", "reply_id", req.param("id"));
            return reply == null ? Store.code("404") : reply;
        });
    }

    /** The inspections of the user's project that it sent or was sent, newest first, of type "1"/"2" when given. */
    private static List<JsonObject> mine(Store store, Req req, String type) {
        JsonObject me = req.user();
        List<JsonObject> answer = new ArrayList<>();
        if (me == null) return answer;
        for (JsonElement e : store.list("inspections")) {
            JsonObject o = e.getAsJsonObject();
            if (!type.isEmpty() && !o.get("type").getAsString().equals(type)) continue;
            if (!o.get("demo_id").equals(me.get("main_demo"))) continue;
            if (o.get("create_user_id").getAsString().equals(me.get("u_id").getAsString()) || RectifyApi.recipient(o, me) != null) {
                answer.add(0, o);
            }
        }
        return answer;
    }

    private static List<JsonObject> replies(Store store, JsonObject inspection) {
        List<JsonObject> answer = new ArrayList<>();
        for (JsonObject r : RectifyApi.history(store, inspection.get("id").getAsString())) {
            if (r.get("type").getAsString().equals("reply")) answer.add(r);
        }
        return answer;
    }

    /**
     * The list's reply state: "1" 未回复, "2" 已回复, "3" 已通过, "4" 未通过. A recipient's own state
     * (recipient codes 0 awaiting review, 1 passed, 2 not passed, 3 not replied, 4 read); for the
     * sender, whether anyone has replied.
     */
    private static String replyStatus(Store store, JsonObject inspection, JsonObject me) {
        JsonObject mine = RectifyApi.recipient(inspection, me);
        if (mine == null) return replies(store, inspection).isEmpty() ? "1" : "2";
        switch (mine.get("reply_status").getAsString()) {
            case "0": return "2";
            case "1": return "3";
            case "2": return "4";
            default: return "1";
        }
    }

    private static JsonArray page(JsonArray rows, String page) {
        int from = ((page.isEmpty() ? 1 : Integer.parseInt(page)) - 1) * PAGE_SIZE;
        JsonArray answer = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + PAGE_SIZE); i++) answer.add(rows.get(i));
        return answer;
    }
}
