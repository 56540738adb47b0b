/*
 * Part of the backend stand-in: inspection records (issue 5). Reads the Store lists "inspections" and
 * "replies" (kept by InspectApi): one inspection with its replies (show5) and one reply (showReplyData).
 */
package com.quasato.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class RecordsApi {

    static void register(BackendServer server) {
        Store store = server.store;
        server.route("/api/inspect/show5", req -> show(store, req.param("id")));
        server.route("/api/inspect/showReplyData", req -> {
            JsonObject reply = store.find("replies", "reply_id", req.param("id"));
            return reply == null ? Store.code("404") : reply;
        });
    }

    /** {"inspect": the inspection with "status" = its status name, "arr": {"data": its replies, "last_page": 1}}. */
    static JsonObject show(Store store, String id) {
        JsonObject inspection = store.find("inspections", "id", id);
        if (inspection == null) return Store.code("404");
        JsonObject inspect = inspection.deepCopy();
        inspect.addProperty("status", inspection.get("status_name").getAsString());
        JsonArray data = new JsonArray();
        for (JsonElement e : store.list("replies")) {
            if (e.getAsJsonObject().get("inspect_id").getAsString().equals(id)) data.add(e);
        }
        JsonObject arr = new JsonObject();
        arr.add("data", data);
        arr.addProperty("last_page", 1);
        JsonObject answer = new JsonObject();
        answer.add("inspect", inspect);
        answer.add("arr", arr);
        return answer;
    }
}
