/*
 * Stand-in for the app's backend (APPAplication.apiBaseUrl), which can't be had here. It answers
 * the version check and the ad list from stubs/api-data.txt in the envelope the app reads
 * (Code, Msg, Data) and serves any other path as a file from stubs/.
 * Run from the project's root: java stubs/ApiServer.java [port]   (default 8080)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {
    private static final Path DIR = Paths.get("stubs");
    private static final List<String[]> rows = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(DIR.resolve("api-data.txt"), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\t"));
            }
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
        System.out.println("ApiServer on http://127.0.0.1:" + port + "/api/");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String json;
        if (path.equals("/api/AppSettings/VersionInfo")) {
            json = versionInfo(query.get("VersionNum"), query.get("AppType"));
        } else if (path.equals("/api/Advertisement/AdvertisementList")) {
            json = ads(query.get("Location"), "http://" + exchange.getRequestHeaders().getFirst("Host"));
        } else {
            Path file = DIR.resolve(path.substring(path.lastIndexOf('/') + 1));
            if (!Files.isRegularFile(file)) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(file));
            return;
        }
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** IsForce is "true" only when the asked version is older than the newest and that one must be installed. */
    private static String versionInfo(String versionNum, String appType) {
        for (String[] row : rows) {
            if (row[0].equals("app") && row[1].equals(appType)) {
                boolean force = older(versionNum, row[2]) && Boolean.parseBoolean(row[3]);
                return envelope(1, "OK", "{\"AppId\":" + quote(row[1] + "-" + row[2]) + ",\"VersionNum\":" + quote(row[2])
                        + ",\"IsForce\":" + quote(String.valueOf(force)) + ",\"AppType\":" + quote(row[1]) + "}");
            }
        }
        return envelope(0, "no such AppType", "null");
    }

    private static String ads(String location, String self) {
        StringBuilder list = new StringBuilder();
        for (String[] row : rows) {
            if (row[0].equals("ad") && row[1].equals(location)) {
                String picture = row[4].startsWith("/") ? self + row[4] : row[4];
                list.append(list.length() == 0 ? "" : ",").append("{\"AdvertisementId\":").append(quote(row[2]))
                        .append(",\"AdvertisementName\":").append(quote(row[3])).append(",\"pictureAddress\":")
                        .append(quote(picture)).append(",\"AdvertisementLink\":").append(quote(row[5])).append("}");
            }
        }
        return list.length() == 0 ? envelope(0, "no ads", "null") : envelope(1, "OK", "[" + list + "]");
    }

    private static boolean older(String version, String newest) {
        String[] a = version == null ? new String[0] : version.split("\\.");
        String[] b = newest.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i]) : 0;
            int y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    private static int number(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String envelope(int code, String msg, String data) {
        return "{\"Code\":" + code + ",\"Msg\":" + quote(msg) + ",\"Data\":" + data + "}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
