/*
 * Stand-in for the shop's REST server, which can't be had here. It answers the cart and wishlist
 * requests that the product list sends, keeping a cart and a wishlist for each session (the
 * X-Shop-Session header) and each product's price and stock from a catalogue file.
 *
 * Start it with: java stubs/shop/ShopServer.java [port, default 8080] [catalogue file]
 */
package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer {
    private static final Pattern PRODUCT_ID = Pattern.compile("\"product_id\"\\s*:\\s*\"?([^\",}\\s]*)");
    private static final Pattern QUANTITY = Pattern.compile("\"quantity\"\\s*:\\s*\"?(\\d+)");

    // product id to {price, stock}
    private final Map<String, double[]> catalogue = new HashMap<>();
    // session to its cart lines (product id to line) and to its wishlist
    private final Map<String, Map<String, Line>> carts = new HashMap<>();
    private final Map<String, Set<String>> wishlists = new HashMap<>();
    private int lastKey;

    private class Line {
        final String key = "line" + (++lastKey);
        int quantity;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port, args.length > 1 ? args[1] : "stubs/shop/catalogue.tsv");
        System.out.println("Shop server stand-in on http://localhost:" + port + "/");
    }

    /** Starts the server on the port (0 for a free one) and returns it; its one thread answers. */
    public static HttpServer start(int port, String cataloguePath) throws IOException {
        ShopServer shop = new ShopServer();
        for (String line : Files.readAllLines(Paths.get(cataloguePath))) {
            String[] cols = line.trim().split("\\s+");
            if (cols.length == 3 && !cols[0].startsWith("#")) {
                shop.catalogue.put(cols[0], new double[]{Double.parseDouble(cols[1]), Double.parseDouble(cols[2])});
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/api/", shop::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String session = String.valueOf(exchange.getRequestHeaders().getFirst("X-Shop-Session"));
        Map<String, Line> cart = carts.computeIfAbsent(session, s -> new LinkedHashMap<>());
        Set<String> wishlist = wishlists.computeIfAbsent(session, s -> new LinkedHashSet<>());
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);

        if (path.equals("/api/cart") && method.equals("GET")) {
            StringJoiner products = new StringJoiner(",");
            cart.forEach((id, line) -> products.add("{\"product_id\":\"" + id + "\",\"key\":\"" + line.key
                    + "\",\"quantity\":" + line.quantity + ",\"total_raw\":" + catalogue.get(id)[0] * line.quantity + "}"));
            reply(exchange, 200, "{\"success\":1,\"data\":" + (cart.isEmpty() ? "[]" : "{\"products\":[" + products + "]}") + "}");
        } else if (path.equals("/api/cart") && method.equals("POST")) {
            Matcher id = PRODUCT_ID.matcher(body), quantity = QUANTITY.matcher(body);
            if (!id.find() || !catalogue.containsKey(id.group(1)) || !quantity.find()) {
                reply(exchange, 404, "{\"error\":[\"This product is not available\"]}");
                return;
            }
            Line line = cart.get(id.group(1));
            int wanted = (line == null ? 0 : line.quantity) + Integer.parseInt(quantity.group(1));
            double stock = catalogue.get(id.group(1))[1];
            if (wanted > stock) {
                reply(exchange, 200, "{\"success\":0,\"error\":[\"Only " + (int) stock + " of this product in stock\"]}");
                return;
            }
            cart.computeIfAbsent(id.group(1), p -> new Line()).quantity = wanted;
            reply(exchange, 200, "{\"success\":1}");
        } else if (path.equals("/api/wishlist") && method.equals("GET")) {
            StringJoiner products = new StringJoiner(",");
            wishlist.forEach(id -> products.add("{\"product_id\":\"" + id + "\"}"));
            reply(exchange, 200, "{\"success\":1,\"data\":[" + products + "]}");
        } else if (path.startsWith("/api/wishlist/") && (method.equals("POST") || method.equals("DELETE"))) {
            String id = path.substring("/api/wishlist/".length());
            if (!catalogue.containsKey(id)) {
                reply(exchange, 404, "{\"error\":[\"This product is not available\"]}");
            } else if (method.equals("POST")) {
                wishlist.add(id);
                reply(exchange, 200, "{\"success\":1}");
            } else if (wishlist.remove(id)) {
                reply(exchange, 200, "{\"success\":1}");
            } else {
                reply(exchange, 200, "{\"success\":0,\"error\":[\"This product is not in your wishlist\"]}");
            }
        } else {
            reply(exchange, 404, "{\"error\":[\"Not found\"]}");
        }
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
