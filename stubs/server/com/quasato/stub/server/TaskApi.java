/*
 * Part of the backend stand-in: tasks, plans and progress. Tasks are kept in the seed list
 * "tasks" (stubs/server/seed-tasks.json) with their recipients and who has read them; plans, their items
 * and the progress requirements of each project in "plans", "plan_items" and "speed_contents". The task
 * detail and the plan comparison pages are plain HTML made from the records.
 */
package com.quasato.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class TaskApi {

    static void register(BackendServer server) {
        Store store = server.store;
        server.route("/api/task/indexTask", req -> {
            JsonObject user = req.user();
            JsonArray answer = new JsonArray();
            if (user == null) return answer;
            for (JsonObject t : tasks(store, user, req.param("type"))) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"task_id", "title", "body", "start_time", "end_time", "create_time"}) {
                    row.add(key, t.get(key));
                }
                row.addProperty("status", unread(t, user) ? "1" : "0");
                row.addProperty("num", String.valueOf(t.getAsJsonArray("users").size()));
                answer.add(row);
            }
            return answer;
        });
        server.route("/api/task/unread", req -> {
            JsonObject user = req.user();
            JsonArray answer = new JsonArray();
            if (user == null) return answer;
            String[][] kinds = {{"今日任务", "1"}, {"未完成", "3"}, {"已完成", "2"}};
            for (String[] kind : kinds) {
                int num = 0;
                for (JsonObject t : tasks(store, user, kind[1])) if (unread(t, user)) num++;
                JsonObject o = new JsonObject();
                o.addProperty("status", kind[0]);
                o.addProperty("num", num);
                answer.add(o);
            }
            return answer;
        });
        server.route("/api/task/create", req -> {
            JsonObject user = req.user();
            if (user == null) return Store.code("401");
            JsonArray users = new JsonArray();
            for (Map.Entry<String, List<String>> p : req.params.entrySet()) {
                if (p.getKey().startsWith("users[")) p.getValue().forEach(users::add);
            }
            JsonObject t = new JsonObject();
            synchronized (store) {
                t.addProperty("task_id", String.valueOf(store.list("tasks").size() + 1));
                t.addProperty("demo_id", user.get("main_demo").getAsString());
                t.addProperty("user_id", user.get("u_id").getAsString());
                for (String key : new String[]{"title", "body", "start_time", "end_time"}) t.addProperty(key, req.param(key));
                t.addProperty("create_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
                t.add("users", users);
                JsonArray read = new JsonArray();
                read.add(user.get("u_id"));
                t.add("read", read);
                store.list("tasks").add(t);
            }
            return Store.code("200");
        });
        server.route("/phone_task_detail/", req -> {
            JsonObject t = store.find("tasks", "task_id", req.tail);
            JsonObject user = req.user();
            if (t == null || user == null) return page("没有找到", "");
            synchronized (store) {
                if (unread(t, user)) t.getAsJsonArray("read").add(user.get("u_id"));
            }
            StringBuilder names = new StringBuilder();
            for (JsonElement id : t.getAsJsonArray("users")) {
                JsonObject u = store.find("users", "u_id", id.getAsString());
                if (u != null) names.append(u.get("name").getAsString()).append(' ');
            }
            return page(t.get("title").getAsString(), "<p>发布人：" + escape(store.find("users", "u_id", t.get("user_id").getAsString()).get("name").getAsString())
                    + " " + t.get("create_time").getAsString() + "</p><p>时间：" + escape(t.get("start_time").getAsString()) + " 至 "
                    + escape(t.get("end_time").getAsString()) + "</p><p>通知对象：" + escape(names.toString()) + "</p><p>"
                    + escape(t.get("body").getAsString()) + "</p>");
        });

        server.route("/api/speed/userDemo", req -> plans(store, req.user(), "0"));
        server.route("/api/speed/TimeSearch", req -> plans(store, req.user(), req.param("type")));
        server.route("/api/plan/indexSpeed2", req -> {
            JsonArray no = new JsonArray(), ok = new JsonArray();
            for (JsonElement e : store.list("plan_items")) {
                JsonObject item = e.getAsJsonObject();
                if (!item.get("plan_id").getAsString().equals(req.param("plan_id"))) continue;
                (item.get("actual_end_time").getAsString().isEmpty() ? no : ok).add(item);
            }
            JsonArray answer = new JsonArray();
            answer.add(group("no", no));
            answer.add(group("ok", ok));
            return answer;
        });
        server.route("/api/speed/ok", req -> {
            if (req.user() == null) return Store.code("401");
            JsonObject item = store.find("plan_items", "id", req.param("id"));
            if (item == null) return Store.code("404");
            synchronized (store) {
                if (item.get("actual_start_time").getAsString().isEmpty()) item.add("actual_start_time", item.get("start_time"));
                item.addProperty("actual_end_time", req.param("time"));
            }
            return Store.code("200");
        });
        server.route("/api/speed/userDemoContent", req -> {
            JsonObject user = req.user();
            JsonArray answer = new JsonArray();
            if (user == null) return answer;
            for (JsonElement e : store.list("speed_contents")) {
                if (e.getAsJsonObject().get("demo_id").equals(user.get("main_demo"))) answer.add(e);
            }
            return answer;
        });
        server.route("/api/speed/showContent", req -> {
            JsonObject c = store.find("speed_contents", "id", req.param("content_id"));
            return c == null || req.user() == null ? Store.code("404") : c;
        });
        // The comparison page carries the token in its path: /phone_project_plan/<token>?project_plan_id=
        server.route("/phone_project_plan/", req -> {
            JsonObject plan = store.find("plans", "id", req.param("project_plan_id"));
            if (plan == null || store.userByToken(req.tail) == null) return page("没有找到", "");
            StringBuilder rows = new StringBuilder("<table border=\"1\"><tr><th>工作</th><th>计划</th><th>实际</th><th>对比</th></tr>");
            for (JsonElement e : store.list("plan_items")) {
                JsonObject item = e.getAsJsonObject();
                if (!item.get("plan_id").equals(plan.get("id"))) continue;
                String end = item.get("end_time").getAsString(), done = item.get("actual_end_time").getAsString();
                String state = done.isEmpty() ? "未完成" : done.compareTo(end) > 0 ? "延期" : done.equals(end) ? "按期" : "提前";
                rows.append("<tr><td>").append(escape(item.get("name").getAsString())).append("</td><td>")
                        .append(item.get("start_time").getAsString()).append(" 至 ").append(end).append("</td><td>")
                        .append(item.get("actual_start_time").getAsString()).append(" 至 ").append(done).append("</td><td>")
                        .append(state).append("</td></tr>");
            }
            return page(plan.get("name").getAsString(), rows.append("</table>").toString());
        });
    }

    /** The user's tasks of one kind: 1 today, 2 past their deadline, 3 not yet due, 4 published by the user. */
    private static List<JsonObject> tasks(Store store, JsonObject user, String type) {
        String today = LocalDate.now().toString();
        List<JsonObject> answer = new ArrayList<>();
        for (JsonElement e : store.list("tasks")) {
            JsonObject t = e.getAsJsonObject();
            String start = t.get("start_time").getAsString(), end = t.get("end_time").getAsString();
            boolean mine = t.getAsJsonArray("users").contains(user.get("u_id"));
            boolean kind;
            switch (type) {
                case "2": kind = mine && end.compareTo(today) < 0; break;
                case "3": kind = mine && end.compareTo(today) >= 0; break;
                case "4": kind = t.get("user_id").equals(user.get("u_id")); break;
                default: kind = mine && start.compareTo(today) <= 0 && end.compareTo(today) >= 0;
            }
            if (kind) answer.add(t);
        }
        answer.sort((a, b) -> b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString()));
        return answer;
    }

    private static boolean unread(JsonObject task, JsonObject user) {
        return !task.getAsJsonArray("read").contains(user.get("u_id"));
    }

    /** The plans of the user's project overlapping a period: 0 all, 1 this year, 2 quarter, 3 month, 4 week. */
    private static JsonArray plans(Store store, JsonObject user, String type) {
        JsonArray answer = new JsonArray();
        if (user == null) return answer;
        LocalDate today = LocalDate.now(), from, to;
        switch (type) {
            case "1": from = today.withDayOfYear(1); to = from.plusYears(1).minusDays(1); break;
            case "2": from = today.withDayOfMonth(1).withMonth((today.getMonthValue() - 1) / 3 * 3 + 1); to = from.plusMonths(3).minusDays(1); break;
            case "3": from = today.withDayOfMonth(1); to = from.plusMonths(1).minusDays(1); break;
            case "4": from = today.with(DayOfWeek.MONDAY); to = from.plusDays(6); break;
            default: from = LocalDate.MIN; to = LocalDate.MAX;
        }
        for (JsonElement e : store.list("plans")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.get("demo_id").equals(user.get("main_demo"))) continue;
            if (LocalDate.parse(p.get("start_time").getAsString()).isAfter(to) || LocalDate.parse(p.get("end_time").getAsString()).isBefore(from)) continue;
            JsonObject row = new JsonObject();
            row.add("id", p.get("id"));
            row.add("name", p.get("name"));
            answer.add(row);
        }
        return answer;
    }

    /** A group of plan items; its "data" is the items' JSON array as a string, as the app parses it. */
    private static JsonObject group(String status, JsonArray items) {
        JsonObject g = new JsonObject();
        g.addProperty("status", status);
        g.addProperty("data", items.toString());
        return g;
    }

    static BackendServer.Html page(String title, String body) {
        return new BackendServer.Html("<html><head><meta charset=\"utf-8\"></head><body><h2>" + escape(title) + "</h2>" + body + "</body></html>");
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
