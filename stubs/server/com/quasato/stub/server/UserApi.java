/* Part of the backend stand-in: SMS codes, login, the device report and the project switch. */
package com.quasato.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

class UserApi {
    private static final SecureRandom random = new SecureRandom();

    static void register(BackendServer server) {
        Store store = server.store;
        server.route("/api/user/phoneCode", req -> {
            String phone = req.param("phone");
            if (store.find("users", "phone", phone) == null) return Store.code("404");
            String code = String.format("%06d", random.nextInt(1000000));
            store.putSmsCode(phone, code);
            // The SMS gateway can't be had: the code is printed here instead.
            System.out.println("SMS code for " + phone + ": " + code);
            return Store.code("200");
        });
        server.route("/api/user/phoneLogin", req -> {
            JsonObject user = store.find("users", "phone", req.param("phone"));
            if (user == null) return Store.code("401");
            if (!req.param("code").equals(store.smsCode(req.param("phone")))) return Store.code("403");
            return loginAnswer(server, user);
        });
        server.route("/api/version/getPhoneVersion", req -> Store.code("200"));
        server.route("/api/user/mainDemo", req -> {
            JsonObject user = req.user();
            if (user == null) return Store.code("401");
            String id = req.param("id");
            for (JsonElement demo : user.getAsJsonArray("demos")) {
                if (demo.getAsString().equals(id)) {
                    if (user.get("main_demo").getAsString().equals(id)) return Store.code("417");
                    user.addProperty("main_demo", id);
                    return Store.code("200");
                }
            }
            return Store.code("404");
        });
    }

    private static JsonObject loginAnswer(BackendServer server, JsonObject user) {
        Store store = server.store;
        JsonObject company = store.find("companies", "company_id", user.get("company_id").getAsString());
        JsonObject office = null;
        for (JsonElement e : company.getAsJsonArray("offices")) {
            if (e.getAsJsonObject().get("office_id").equals(user.get("office_id"))) office = e.getAsJsonObject();
        }
        JsonArray demos = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("demos")) {
            JsonObject demo = store.find("demos", "demo_id", id.getAsString());
            JsonObject d = new JsonObject();
            d.addProperty("demo_name", demo.get("demo_name").getAsString());
            d.addProperty("demo_id", id.getAsString());
            d.addProperty("is_main", id.equals(user.get("main_demo")) ? "1" : "0");
            demos.add(d);
        }
        JsonArray view = new JsonArray();
        for (JsonElement e : user.getAsJsonArray("views")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            v.addProperty("num", HomeApi.tileCount(store, user, v.get("view_name").getAsString()));
            view.add(v);
        }
        JsonObject a = Store.code("200");
        a.addProperty("token", store.newToken(user));
        for (String key : new String[]{"title", "level", "name", "avatar", "staff_id", "job_num", "identity_code"}) {
            a.addProperty(key, user.get(key).getAsString());
        }
        a.addProperty("IM_token", user.get("staff_id").getAsString() + "-im");
        a.addProperty("view", view.toString());
        a.addProperty("office_name", office.get("office_name").getAsString());
        a.addProperty("company_name", company.get("company_name").getAsString());
        a.addProperty("demo_name", store.find("demos", "demo_id", user.get("main_demo").getAsString()).get("demo_name").getAsString());
        a.addProperty("demos", demos.toString());
        a.addProperty("ip", server.address());
        a.addProperty("roles", user.get("roles").toString());
        if (user.has("quick_view")) a.addProperty("quick_view", user.get("quick_view").getAsString());
        return a;
    }
}
