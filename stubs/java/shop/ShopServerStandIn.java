/*
 * Stand-in for the shop (licence) server, which cannot be reached: a small HTTP server on the
 * loopback address that refuses every licence. checkCodeOrAppValidity answers
 * {"error":"invalidCode"} to a code, else {"status":"KO","beginDate":...} with the day it first saw
 * the serialNumber (kept in memory); updateInAppItem answers {"status":"KO"}.
 * Point the app at it with ConnectionConstants.SHOP_URL (or -Dshop.url=...) set to shopUrl().
 */
package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShopServerStandIn implements AutoCloseable {

    private static final String PATH = "/shop";

    private final HttpServer server;
    private final Map<String, String> beginDates = new ConcurrentHashMap<>();

    private ShopServerStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    /**
     * Starts it on this port of the loopback address (0: a free port).
     */
    public static ShopServerStandIn start(int port) throws IOException {
        return new ShopServerStandIn(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * The value for SHOP_URL: requests append their service name and parameters.
     */
    public String shopUrl() {
        String host = server.getAddress().getAddress().getHostAddress();
        if (host.contains(":")) {
            host = "[" + host + "]";
        }
        return "http://" + host + ":" + getPort() + PATH + "?service=";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String service = query.get("service");
        String body;
        if ("checkCodeOrAppValidity".equals(service)) {
            if (query.containsKey("code")) {
                body = "{\"error\":\"invalidCode\"}";
            } else {
                String serialNumber = query.getOrDefault("serialNumber", "");
                String beginDate = beginDates.computeIfAbsent(serialNumber, s -> LocalDate.now().toString());
                body = "{\"status\":\"KO\",\"beginDate\":\"" + beginDate + "\"}";
            }
        } else if ("updateInAppItem".equals(service)) {
            body = "{\"status\":\"KO\"}";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    /**
     * java -cp CLASSES shop.ShopServerStandIn [port]: serves until stopped and prints the SHOP_URL
     * value to use.
     */
    public static void main(String[] args) throws IOException {
        ShopServerStandIn shop = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(shop.shopUrl());
    }
}
