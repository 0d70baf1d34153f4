/*
 * Stand-in for the game SDK's server, a sign-in service that isn't here: it checks the logins of the
 * SDK's test platform. POST /login with the form field uid (and the app's shortName) answers
 * {"userId":…,"token":…}: the same account always gets the same userId, each login a fresh token;
 * a request without uid gets HTTP 400. Listens on 127.0.0.1 only.
 * Start: java stubs/SdkServer.java [port]   (18733, the app's sy_sdk_server setting, by default)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SdkServer {
    private static final Map<String, String> userIds = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18733;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/login", SdkServer::login);
        server.start();
        System.out.println("SdkServer listening on 127.0.0.1:" + port);
    }

    private static synchronized void login(HttpExchange exchange) throws IOException {
        String uid = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("uid");
        if (uid == null || uid.isEmpty()) {
            answer(exchange, 400, "{\"msg\":\"uid required\"}");
            return;
        }
        String userId = userIds.computeIfAbsent(uid, account -> String.valueOf(10001 + userIds.size()));
        answer(exchange, 200, "{\"userId\":\"" + userId + "\",\"token\":\"" + UUID.randomUUID() + "\"}");
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
