/*
 * A small stand-in for the theme store server (the hosts in ApiUrls), for the tests and the start
 * command. It answers the recommendation query and the by-package queries from its data file
 * stubs/store/data/store.json, and serves the icons, previews and APK files that the data file
 * names. Every answer is computed from the request and that file.
 */
package stubs.store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Paths: the recommendation query (/theme-skins/androidI18n/getApkRec and, Japanese,
 * /theme-skins/android/getApkRecTheme) with type=skin|sticker|emoji, page (0-based) and size
 * (default: the data file's page_size); getSkinByPkg, getStickerByPkg and getEmojiByPkg with
 * package=; /img/NAME and /apk/PACKAGE.apk as the items name them. Lists answer {"data":[items]},
 * an empty array past the end; an unknown type, package or path gets a plain 404. Range requests
 * get 206 with Content-Range, HEAD gets the headers only.
 */
public class StoreServer {

    private static final Map<String, String> BY_PACKAGE = new HashMap<>();

    static {
        BY_PACKAGE.put("/theme-skins/androidI18n/getSkinByPkg", "skin");
        BY_PACKAGE.put("/smallapp/sticker/androidI18n/getStickerByPkg", "sticker");
        BY_PACKAGE.put("/smallapp/emoji/androidI18n/getEmojiByPkg", "emoji");
    }

    private static StoreServer instance;

    /** Relative to the project root, the working directory of the tests. */
    private final File dir = new File("stubs/store/data");
    private final JSONObject data;
    private final HttpServer server;

    private StoreServer() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(new File(dir, "store.json").toPath()),
                StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "StoreServer");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /**
     * Starts the server once (per class loader) and points "themestore.url" and "stats.url" at
     * it; call before ApiUrls is loaded.
     */
    public static synchronized StoreServer start() {
        if (instance == null) {
            try {
                instance = new StoreServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("themestore.url", instance.url());
            System.setProperty("stats.url", instance.url());
        }
        return instance;
    }

    /** The base URL, "http://127.0.0.1:PORT". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.equals("/theme-skins/androidI18n/getApkRec")
                    || path.equals("/theme-skins/android/getApkRecTheme")) {
                JSONArray items = data.optJSONArray(query.get("type"));
                if (items == null) {
                    fail(exchange, 404, "Not Found");
                    return;
                }
                int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 0;
                int size = query.containsKey("size") ? Integer.parseInt(query.get("size"))
                        : data.getInt("page_size");
                JSONArray answer = new JSONArray();
                for (int i = page * size; i < Math.min(items.length(), (page + 1) * size); i++) {
                    answer.put(resolve(items.getJSONObject(i)));
                }
                sendJson(exchange, answer);
            } else if (BY_PACKAGE.containsKey(path)) {
                JSONObject item = find(data.getJSONArray(BY_PACKAGE.get(path)), "package",
                        query.get("package"));
                if (item == null) {
                    fail(exchange, 404, "Not Found");
                    return;
                }
                sendJson(exchange, new JSONArray().put(resolve(item)));
            } else if (path.startsWith("/img/") && (findAny("icon", path) != null
                    || findAny("preview", path) != null)) {
                send(exchange, "image/png",
                        Files.readAllBytes(new File(dir, path.substring(5)).toPath()));
            } else if (path.startsWith("/apk/") && findAny("apk", path) != null) {
                send(exchange, "application/vnd.android.package-archive", apk(findAny("apk", path)));
            } else {
                fail(exchange, 404, "Not Found");
            }
        } catch (NumberFormatException | JSONException e) {
            fail(exchange, 400, "Bad Request");
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], "UTF-8"),
                        parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static JSONObject find(JSONArray items, String key, String value) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).optString(key).equals(value)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    /** The item of any kind whose key has this value, or null. */
    private JSONObject findAny(String key, String value) throws JSONException {
        for (String kind : BY_PACKAGE.values()) {
            JSONObject item = find(data.getJSONArray(kind), key, value);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    /** A copy of the item whose own paths (icon, preview, apk) are made absolute on this server. */
    private JSONObject resolve(JSONObject item) throws JSONException {
        JSONObject copy = new JSONObject(item.toString());
        for (String key : new String[] {"icon", "preview", "apk"}) {
            if (copy.has(key)) {
                copy.put(key, url() + copy.getString(key));
            }
        }
        return copy;
    }

    /** A small zip naming the pack's package; the fixed entry time gives the same bytes each time. */
    private static byte[] apk(JSONObject item) throws IOException, JSONException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry entry = new ZipEntry("package.txt");
            entry.setTime(1577836800000L);
            zip.putNextEntry(entry);
            zip.write((item.getString("package") + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, JSONArray items) throws IOException, JSONException {
        send(exchange, "application/json; charset=utf-8",
                new JSONObject().put("data", items).toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void fail(HttpExchange exchange, int code, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        write(exchange, code, "text/plain; charset=utf-8", body, 0, body.length);
    }

    /** Sends the body, or the part a "Range: bytes=FROM-[TO]" header asks for; HEAD gets no body. */
    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        int code = 200;
        int from = 0;
        int to = body.length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", 2);
            from = Integer.parseInt(bounds[0].trim());
            if (bounds.length > 1 && !bounds[1].trim().isEmpty()) {
                to = Math.min(Integer.parseInt(bounds[1].trim()), to);
            }
            if (from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                fail(exchange, 416, "Range Not Satisfiable");
                return;
            }
            code = 206;
            exchange.getResponseHeaders().set("Content-Range",
                    "bytes " + from + "-" + to + "/" + body.length);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        write(exchange, code, type, body, from, to - from + 1);
    }

    private static void write(HttpExchange exchange, int code, String type, byte[] body, int from,
            int length) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
            exchange.sendResponseHeaders(code, -1);
        } else {
            exchange.sendResponseHeaders(code, length);
            OutputStream out = exchange.getResponseBody();
            out.write(body, from, length);
        }
    }
}
