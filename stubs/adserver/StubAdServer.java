/*
 * A plain stand-in for the ad service the SDK talks to, not that service: it runs in-process on
 * the JDK's com.sun.net.httpserver, on 127.0.0.1 and a free port, for the tests and the example.
 * It registers devices, hands out ads with fresh tokens, shows each token once and answers token
 * checks from what it has issued and shown.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class StubAdServer {
    private final HttpServer server;
    private final AtomicInteger devices = new AtomicInteger();
    private final AtomicInteger ads = new AtomicInteger();
    /** Every token handed out, with whether it has been shown. */
    private final Map<String, Boolean> tokens = new ConcurrentHashMap<>();

    public StubAdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL to give ServerConfig, ending with "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod())) {
            if (path.startsWith("/files/") && path.length() > "/files/".length()) {
                reply(exchange, 200, "file " + path.substring("/files/".length()));
            } else {
                reply(exchange, 404, "");
            }
            return;
        }
        Map<String, String> params = readForm(exchange);
        String token = params.getOrDefault("token", "");
        switch (path) {
            case "/api/v2/register":
                reply(exchange, 200, "{\"did\":" + devices.incrementAndGet() + "}");
                break;
            case "/api/v2/load":
                String unit = params.getOrDefault("unit", "");
                if (unit.isEmpty()) {
                    reply(exchange, 404, "{\"code\":4004}");
                } else {
                    reply(exchange, 200, newAd(unit));
                }
                break;
            case "/api/v2/show":
                boolean fresh = tokens.replace(token, false, true);
                reply(exchange, fresh ? 200 : 404, "{}");
                break;
            case "/api/v2/token-valid":
                Boolean shown = tokens.get(token);
                if (Boolean.TRUE.equals(shown)) {
                    reply(exchange, 200, "{}");
                } else {
                    reply(exchange, 404, shown == null ? "{\"code\":4004}" : "{\"code\":4006}");
                }
                break;
            case "/api/v2/statistics":
            case "/api/v2/install":
            case "/api/v2/uninstall":
                reply(exchange, 200, "{}");
                break;
            default:
                reply(exchange, 404, "");
        }
    }

    /** A new ad for the unit with every key the SDK reads, under a token never issued before. */
    private String newAd(String unit) {
        int id = ads.incrementAndGet();
        String token = "t" + id + "-" + Integer.toHexString(unit.hashCode());
        tokens.put(token, false);
        return "{\"ad\":" + id + ",\"title\":\"Ad " + id + " for " + unit + "\",\"type\":1,"
                + "\"action_type\":2,\"orientation\":1,\"force_link\":0,\"force_txt\":\"Open\","
                + "\"package\":\"com.example.ad" + id + "\",\"logo\":\"files/logo" + id + ".png\","
                + "\"action\":\"open\",\"end_web\":\"files/end" + id + ".html\","
                + "\"link\":\"files/ad" + id + ".html\",\"token\":\"" + token + "\","
                + "\"market_logo\":\"files/market.png\",\"version_code\":" + id + ","
                + "\"required\":false,\"destination\":\"\",\"purpose\":\"\","
                + "\"last_update\":\"2026-12-01\",\"is_public\":true}";
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
