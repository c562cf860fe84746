// Stand-in for the wallpaper API server, which can't be had: a small JDK-only HTTP server over the
// categories and wallpapers of data.txt, that also serves each image URL it hands out as a
// generated solid-colour PNG. Run: java stubs/server/WallpaperServer.java PORT stubs/server/data.txt
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class WallpaperServer {

    static final int PAGE_SIZE = 9;
    static final Pattern PNG = Pattern.compile("/png/([0-9a-f]{6})-(\\d{1,4})x(\\d{1,4})\\.png");
    // Fields of each data line: {"category", id, colour, name} and {"wallpaper", id, category id, colour}.
    static final List<String[]> categories = new ArrayList<>();
    static final List<String[]> wallpapers = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
            String[] fields = line.trim().split("\\s+");
            if (fields[0].equals("category")) {
                categories.add(fields);
            } else if (fields[0].equals("wallpaper")) {
                wallpapers.add(fields);
            }
        }
        wallpapers.sort((a, b) -> Integer.parseInt(b[1]) - Integer.parseInt(a[1]));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/image/wallpaperCategory", exchange -> answer(exchange, WallpaperServer::categoryList));
        server.createContext("/image/wallpaperList", exchange -> answer(exchange, WallpaperServer::wallpaperList));
        server.createContext("/png/", WallpaperServer::png);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("Wallpaper stub server on http://localhost:" + args[0] + "/");
    }

    interface Api {
        String data(Map<String, String> params, String base);
    }

    /** Every answer is {"result": ..., "data": ...}; the data is null when the result is not "ok". */
    static void answer(HttpExchange exchange, Api api) throws IOException {
        Map<String, String> params = params(exchange);
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        String result = "ok", data = null;
        if (params.get("uuid") == null || params.get("uuid").isEmpty()) {
            result = "uuid missing";
        } else {
            data = api.data(params, base);
            if (data == null) {
                result = "no such category";
            }
        }
        send(exchange, 200, "application/json; charset=utf-8",
                ("{\"result\":\"" + result + "\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
    }

    static String categoryList(Map<String, String> params, String base) {
        List<String> items = new ArrayList<>();
        for (String[] c : categories) {
            items.add("{\"id\":" + c[1] + ",\"text\":\"" + c[3] + "\",\"icon_url\":\"" + base + "png/" + c[2] + "-96x96.png\"}");
        }
        return "{\"wallpaper\":[" + String.join(",", items) + "]}";
    }

    /** category_id "new" is every wallpaper; pages of PAGE_SIZE, newest first, from page 1. */
    static String wallpaperList(Map<String, String> params, String base) {
        String category = params.getOrDefault("category_id", "new");
        if (!category.equals("new") && categories.stream().noneMatch(c -> c[1].equals(category))) {
            return null;
        }
        int page = Integer.parseInt(params.getOrDefault("page", "1"));
        List<String> items = new ArrayList<>();
        int index = 0;
        for (String[] w : wallpapers) {
            if ((category.equals("new") || w[2].equals(category)) && index++ >= (page - 1) * PAGE_SIZE && items.size() < PAGE_SIZE) {
                items.add("{\"id\":" + w[1] + ",\"img_url\":\"" + base + "png/" + w[3] + "-360x640.png\",\"thumbnail\":\""
                        + base + "png/" + w[3] + "-120x160.png\"}");
            }
        }
        return "{\"wallpaper\":[" + String.join(",", items) + "]}";
    }

    static void png(HttpExchange exchange) throws IOException {
        Matcher m = PNG.matcher(exchange.getRequestURI().getPath());
        if (!m.matches()) {
            send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage image = new BufferedImage(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)), BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new Color(Integer.parseInt(m.group(1), 16)));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    /** A GET's query, and a POST's form body read the same way. */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (exchange.getRequestMethod().equals("POST")) {
            query = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return params;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
