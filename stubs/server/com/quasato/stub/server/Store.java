/* Part of the backend stand-in: the server's state in memory, seeded from stubs/server/seed.json. */
package com.quasato.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Store {
    public final JsonObject seed;
    private final BackendServer server;
    private final Path fileDir;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();

    Store(BackendServer server, Path seedFile, Path fileDir) throws IOException {
        this.server = server;
        this.fileDir = fileDir;
        seed = JsonParser.parseString(Files.readString(seedFile)).getAsJsonObject();
        // Each area may keep its data in a seed-<area>.json beside seed.json: its lists are added on.
        try (DirectoryStream<Path> more = Files.newDirectoryStream(seedFile.getParent(), "seed-*.json")) {
            for (Path file : more) {
                JsonObject extra = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                for (String key : extra.keySet()) {
                    if (seed.has(key)) seed.getAsJsonArray(key).addAll(extra.getAsJsonArray(key));
                    else seed.add(key, extra.get(key));
                }
            }
        }
    }

    public JsonArray list(String name) {
        return seed.getAsJsonArray(name);
    }

    /** The element of list name whose key equals value, or null. */
    public JsonObject find(String name, String key, String value) {
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    public synchronized String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    public synchronized JsonObject userByToken(String token) {
        return tokens.get(token);
    }

    public synchronized void putSmsCode(String phone, String code) {
        smsCodes.put(phone, code);
    }

    /** The last code sent to phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Keeps an uploaded file and gives the URL it is served at. */
    public String saveFile(Req.Part part) throws IOException {
        String name = UUID.randomUUID().toString().substring(0, 8) + "_" + Path.of(part.fileName).getFileName();
        Files.write(fileDir.resolve(name), part.data);
        return "http://" + server.address() + "/files/" + name;
    }

    byte[] file(String name) throws IOException {
        return Files.readAllBytes(fileDir.resolve(Path.of(name).getFileName()));
    }

    /** {"code": code} */
    public static JsonObject code(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        return o;
    }
}
