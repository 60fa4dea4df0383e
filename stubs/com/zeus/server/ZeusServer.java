/*
 * Stand-in for the game platform's server (not shipped with the project): a small HTTP server on
 * this machine (JDK only) that answers, per app key and channel, from apps.json beside this file
 * (read from the project directory): ad params (adconf), the scene config wrapped as
 * {success, message, data}, and the remote switches. Unknown apps get 404 (scene config:
 * success false). respond() replaces one path's answer, for tests of failures.
 */
package com.zeus.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ZeusServer {

    public static final int DEFAULT_PORT = 18090;
    public static final String PARAMS_PATH = "/api/client/v1/direct/iaa/adconf";
    public static final String SCENES_PATH = "/api/client/v1/direct/iaa/scene";
    public static final String SWITCHES_PATH = "/api/client/v1/direct/switch";
    private static final String DATA_FILE = "stubs/com/zeus/server/apps.json";

    private final HttpServer server;
    private final JSONObject apps;
    private final Map<String, Map.Entry<Integer, String>> answers = new ConcurrentHashMap<>();

    private ZeusServer(int port) throws IOException {
        apps = JSON.parseObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    public static ZeusServer start(int port) throws IOException {
        return new ZeusServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * From now on, path is answered with this status and body whatever the query.
     */
    public void respond(String path, int status, String body) {
        answers.put(path, new AbstractMap.SimpleImmutableEntry<>(status, body));
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        JSONObject app = apps.getJSONObject(query.get("appKey") + "/" + query.get("channel"));
        int status = 200;
        String body;
        Map.Entry<Integer, String> given = answers.get(path);
        if (given != null) {
            status = given.getKey();
            body = given.getValue();
        } else if (SCENES_PATH.equals(path)) {
            JSONObject result = new JSONObject();
            result.put("success", app != null);
            result.put("message", app != null ? "ok" : "unknown app");
            result.put("data", app != null ? app.getJSONObject("scenes") : null);
            body = result.toJSONString();
        } else if (app != null && PARAMS_PATH.equals(path)) {
            body = app.getJSONObject("adconf").toJSONString();
        } else if (app != null && SWITCHES_PATH.equals(path)) {
            body = app.getJSONObject("switches").toJSONString();
        } else {
            status = 404;
            body = "{\"message\":\"not found\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length > 0 ? bytes.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
