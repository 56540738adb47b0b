/*
 * Stand-in for the app's own REST backend, which can't be had: a small HTTP server on this machine
 * that keeps its state in memory (seeded from stubs/server/seed.json) and answers each endpoint with
 * the keys the app reads. The app names hosts such as http://login.example; start() points the JVM's
 * proxy settings here, so those requests arrive with the whole URL and are routed by path.
 */
package com.quasato.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class BackendServer {

    /** One endpoint: returns a String (sent as it is), an Html page, or an object sent as JSON. */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    /** A page of HTML. */
    public static class Html {
        final String text;

        public Html(String text) {
            this.text = text;
        }
    }

    public final Store store;
    private final HttpServer http;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Gson gson = new Gson();

    public BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        store = new Store(this, Path.of("stubs/server/seed.json"), Files.createTempDirectory("backend-files"));
        route("/files/", req -> store.file(req.tail));
        UserApi.register(this);
        // home screens and contacts
        HomeApi.register(this);

        // inspections
        InspectApi.register(this);

        // inspection records
        RecordsApi.register(this);

        // rectification and approvals
        RectifyApi.register(this);

        // statistics
        StatsApi.register(this);

        // diary, disclosures and notices
        NoticeApi.register(this);

        // tasks and plans
        TaskApi.register(this);
    }

    /** Starts a server on a free loopback port and sends the app's requests for other hosts to it. */
    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer(0);
        server.http.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** host:port without a scheme, as the login answer's "ip". */
    public String address() {
        return "127.0.0.1:" + port();
    }

    /** A path ending in '/' matches every path under it; the rest is Req.tail. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Route route = routes.get(path);
            String tail = "";
            if (route == null) {
                for (Map.Entry<String, Route> e : routes.entrySet()) {
                    if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) {
                        route = e.getValue();
                        tail = path.substring(e.getKey().length());
                    }
                }
            }
            if (route == null) {
                status = 404;
                body = "{\"code\":\"404\"}".getBytes(StandardCharsets.UTF_8);
            } else {
                Object result = route.handle(new Req(exchange, store, tail));
                if (result instanceof byte[]) {
                    type = "application/octet-stream";
                    body = (byte[]) result;
                } else if (result instanceof Html) {
                    type = "text/html; charset=utf-8";
                    body = ((Html) result).text.getBytes(StandardCharsets.UTF_8);
                } else {
                    String text = result instanceof String ? (String) result
                            : result instanceof JsonElement ? result.toString() : gson.toJson(result);
                    body = text.getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
