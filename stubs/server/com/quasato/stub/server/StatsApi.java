/*
 * Part of the backend stand-in: statistics. statistics/dataIndex3 counts the stored
 * inspections (Store list "inspections") as asked: step 1 per responsible user, step 2 per status,
 * step 4 per problem type within one status, step 3 the records themselves. Also the projects a
 * company viewer may pick (demo/userDemo) and the web chart page /honeStatisticalChartForm.
 */
package com.quasato.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class StatsApi {
    /** Status user_class → the name the app shows (PieChartActivity maps 已整改 back to 3) and its colour. */
    private static final String[][] STATUSES = {{"1", "整改中", "#FF9800"}, {"2", "未整改", "#F44336"}, {"3", "已整改", "#4CAF50"}};
    private static final String[] PALETTE = {"#3F51B5", "#009688", "#E91E63", "#795548", "#607D8B", "#CDDC39", "#00BCD4", "#9C27B0"};
    private static final Map<String, Integer> DAYS = Map.of("day", 1, "week", 7, "month", 30, "season", 91, "year", 365);

    static void register(BackendServer server) {
        Store store = server.store;
        server.route("/api/statistics/dataIndex3", req -> {
            JsonObject me = req.user();
            if (me == null) return Store.code("401");
            List<JsonObject> found = select(store, req, me);
            switch (req.param("step")) {
                case "1":
                    return perUser(store, found, users(req));
                case "2":
                    return slices(found, "user_class", null);
                case "4":
                    return slices(found, "nature", "nature_name");
                case "3":
                    JsonArray rows = new JsonArray();
                    for (JsonObject o : found) rows.add(o);
                    return rows;
                default:
                    return Store.code("422");
            }
        });
        server.route("/api/demo/userDemo", req -> {
            JsonObject me = req.user();
            if (me == null) return Store.code("401");
            JsonArray answer = new JsonArray();
            for (JsonElement e : store.list("demos")) {
                JsonObject d = e.getAsJsonObject();
                if (!companyDemo(store, me, d.get("demo_id").getAsString())) continue;
                JsonObject item = new JsonObject();
                for (String key : new String[]{"demo_name", "demo_id", "demo_path", "demo_money"}) {
                    item.addProperty(key, d.has(key) ? d.get(key).getAsString() : "");
                }
                answer.add(item);
            }
            return answer;
        });
        // The ring chart of the user's inspections by status, and the inspections; a tap calls the app's android.get(id).
        server.route("/honeStatisticalChartForm", req -> {
            JsonObject me = req.user();
            if (me == null) return new BackendServer.Html("<html><body>请重新登录</body></html>");
            List<JsonObject> found = select(store, req, me);
            StringBuilder ring = new StringBuilder(), rows = new StringBuilder();
            int from = 0, counted = 0;
            for (JsonElement e : slices(found, "user_class", null)) {
                JsonObject s = e.getAsJsonObject();
                counted += s.get("count").getAsInt();
                int to = 360 * counted / found.size();
                ring.append(ring.length() == 0 ? "" : ",").append(s.get("colour").getAsString()).append(' ')
                        .append(from).append("deg ").append(to).append("deg");
                rows.append("<p><span style='color:").append(s.get("colour").getAsString()).append("'>■</span> ")
                        .append(s.get("name").getAsString()).append(' ').append(s.get("count").getAsInt()).append("条</p>");
                from = to;
            }
            for (JsonObject o : found) {
                rows.append("<p class='row' onclick=\"android.get('").append(o.get("id").getAsString()).append("')\">")
                        .append(o.get("title").getAsString()).append(" · ").append(o.get("status_name").getAsString())
                        .append(" · ").append(o.get("create_time").getAsString()).append("</p>");
            }
            return new BackendServer.Html("<html><head><meta charset='utf-8'><title>环形比例图</title></head><body>"
                    + "<div style='width:200px;height:200px;border-radius:50%;background:conic-gradient(" + ring
                    + ")'><div style='position:relative;top:50px;left:50px;width:100px;height:100px;border-radius:50%;"
                    + "background:#fff;text-align:center;line-height:100px'>" + found.size() + "条</div></div>"
                    + rows + "</body></html>");
        });
    }

    /**
     * The inspections the request asks about. Scope by status_id: "2" the user's own, "1" those sent
     * to the user (with 查看公司所有项目 or 更改审批: all of the company's), absent both. Then the
     * filters user_class, inspect_status, inspect_nature ("all" or absent: any), time (created
     * within the last day/week/...), demo_id, and for steps 2-4 the responsible user user_id[].
     */
    private static List<JsonObject> select(Store store, Req req, JsonObject me) {
        String myId = me.get("u_id").getAsString(), scope = req.param("status_id");
        JsonObject roles = me.getAsJsonObject("roles");
        boolean company = roles.has("查看公司所有项目") || roles.has("更改审批");
        Long since = DAYS.containsKey(req.param("time"))
                ? System.currentTimeMillis() - DAYS.get(req.param("time")) * 86400000L : null;
        List<String> users = users(req);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("inspections")) {
            JsonObject o = e.getAsJsonObject();
            boolean mine = o.get("create_user_id").getAsString().equals(myId);
            boolean toMe = company ? sameCompany(store, me, o) : recipients(o).containsKey(myId);
            if (scope.equals("2") ? !mine : scope.equals("1") ? !toMe : !(mine || toMe)) continue;
            if (!matches(req, "user_class", o, "user_class") || !matches(req, "inspect_status", o, "inspect_status")
                    || !matches(req, "inspect_nature", o, "nature") || !matches(req, "demo_id", o, "demo_id")) continue;
            if (since != null && time(o) < since) continue;
            if (!req.param("step").equals("1") && users != null && !recipients(o).keySet().containsAll(users)) continue;
            found.add(o);
        }
        return found;
    }

    private static boolean matches(Req req, String param, JsonObject o, String key) {
        String value = req.param(param);
        return value.isEmpty() || value.equals("all") || value.equals(o.get(key).getAsString());
    }

    /** The chosen users (user_id[] or user_id[0], user_id[1] ...), or null for all. */
    private static List<String> users(Req req) {
        List<String> users = new ArrayList<>();
        for (Map.Entry<String, List<String>> p : req.params.entrySet()) {
            if (p.getKey().startsWith("user_id[")) users.addAll(p.getValue());
        }
        return users.isEmpty() || users.contains("all") ? null : users;
    }

    /** Recipient id → name: the users responsible for rectifying. */
    private static Map<String, String> recipients(JsonObject o) {
        Map<String, String> users = new LinkedHashMap<>();
        for (JsonElement e : o.getAsJsonArray("user")) {
            users.put(e.getAsJsonObject().get("user_id").getAsString(), e.getAsJsonObject().get("user_name").getAsString());
        }
        return users;
    }

    private static boolean sameCompany(Store store, JsonObject me, JsonObject o) {
        JsonObject creator = store.find("users", "u_id", o.get("create_user_id").getAsString());
        return creator != null && creator.get("company_id").equals(me.get("company_id"));
    }

    private static boolean companyDemo(Store store, JsonObject me, String demoId) {
        for (JsonElement e : store.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("company_id").equals(me.get("company_id")) && u.getAsJsonArray("demos").contains(new JsonPrimitive(demoId))) return true;
        }
        return false;
    }

    private static long time(JsonObject o) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(o.get("create_time").getAsString()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Step 1: per responsible user (in id order) with at least one inspection: user_name, user_id, count, colour (the user's im_colour). */
    private static JsonArray perUser(Store store, List<JsonObject> found, List<String> chosen) {
        Map<Integer, JsonObject> byUser = new TreeMap<>();
        for (JsonObject o : found) {
            for (Map.Entry<String, String> r : recipients(o).entrySet()) {
                if (chosen != null && !chosen.contains(r.getKey())) continue;
                JsonObject u = byUser.computeIfAbsent(Integer.valueOf(r.getKey()), id -> {
                    JsonObject item = new JsonObject();
                    item.addProperty("user_name", r.getValue());
                    item.addProperty("user_id", r.getKey());
                    item.addProperty("count", 0);
                    item.add("colour", store.find("users", "u_id", r.getKey()).get("im_colour"));
                    return item;
                });
                u.addProperty("count", u.get("count").getAsInt() + 1);
            }
        }
        JsonArray answer = new JsonArray();
        byUser.values().forEach(answer::add);
        return answer;
    }

    /**
     * Steps 2 and 4: the slices with at least one inspection, as name, id, count, colour. By status
     * (key user_class, named from STATUSES), or by problem type (key nature, named by nameKey).
     */
    private static JsonArray slices(List<JsonObject> found, String key, String nameKey) {
        Map<String, JsonObject> byKey = new LinkedHashMap<>();
        if (nameKey == null) {
            for (String[] s : STATUSES) byKey.put(s[0], slice(s[1], s[0], s[2]));
        }
        for (JsonObject o : found) {
            String id = o.get(key).getAsString();
            JsonObject s = byKey.computeIfAbsent(id, k -> slice(o.get(nameKey).getAsString(), k, PALETTE[byKey.size() % PALETTE.length]));
            s.addProperty("count", s.get("count").getAsInt() + 1);
        }
        JsonArray answer = new JsonArray();
        for (JsonObject s : byKey.values()) {
            if (s.get("count").getAsInt() > 0) answer.add(s);
        }
        return answer;
    }

    private static JsonObject slice(String name, String id, String colour) {
        JsonObject s = new JsonObject();
        s.addProperty("name", name);
        s.addProperty("id", id);
        s.addProperty("count", 0);
        s.addProperty("colour", colour);
        return s;
    }
}
