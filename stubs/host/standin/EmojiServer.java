// Replacement server for everything the module reaches over the network: the two emoji sources
// (the HTML search page and the JSON search API), the emoji images, the LeanCloud table API and
// the module's cloud API (about, device check). It answers from its data on 127.0.0.1.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class EmojiServer {

    static final File DATA = new File("stubs/host/standin/emoji");

    public static final class Emoji {
        final String title;
        final String file;

        Emoji(String title, String file) {
            this.title = title;
            this.file = file;
        }
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    public final List<Emoji> emojis = Collections.synchronizedList(new ArrayList<Emoji>());
    /** LeanCloud tables by name, each a list of rows. */
    public final Map<String, List<JsonObject>> tables = Collections.synchronizedMap(new HashMap<String, List<JsonObject>>());
    /** Device ids that the cloud API's device check forbids. */
    public final Set<String> forbiddenDevices = Collections.synchronizedSet(new HashSet<String>());
    /** The cloud API's about message for each module version. */
    public final Map<String, String> aboutMessages = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    /** Every request's method, path and query, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public EmojiServer() throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Back to the data it starts with. */
    public void reset() throws IOException {
        emojis.clear();
        tables.clear();
        forbiddenDevices.clear();
        aboutMessages.clear();
        requests.clear();
        for (String line : Files.readAllLines(new File(DATA, "index.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] parts = line.split("\t");
            if (parts.length == 2) emojis.add(new Emoji(parts[1], parts[0]));
        }
        setFlag(true);
        aboutMessages.put("7.0.18", "表情搜索 7.0.18：长按表情按钮打开面板，输入关键字搜索，点击表情发送。");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void add(String title, String file) {
        emojis.add(new Emoji(title, file));
    }

    /** The LeanCloud flag FData v1 that the remote check reads. */
    public void setFlag(boolean value) {
        JsonObject row = new JsonObject();
        row.addProperty("objectId", "v1");
        row.addProperty("key", "v1");
        row.addProperty("value", value);
        tables.put("FData", new ArrayList<>(Collections.singletonList(row)));
    }

    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<JsonObject>()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        try {
            if (path.equals("/search")) {
                StringBuilder html = new StringBuilder("<html><body><div class=\"random_picture\">\n");
                for (int i : matching(query.get("keyword"))) {
                    html.append("<a><img src=\"/loading.gif\" data-original=\"").append(imageUrl(host, i))
                            .append("\" alt=\"").append(emojis.get(i).title).append("\"></a>\n");
                }
                send(exchange, 200, "text/html; charset=utf-8", html.append("</div></body></html>").toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/v1/pics/search")) {
                List<Integer> found = matching(query.get("query"));
                int limit = Integer.parseInt(query.get("limit"));
                int from = Integer.parseInt(query.get("skip"));
                List<Map<String, Object>> result = new ArrayList<>();
                for (int n = from; n < found.size() && n < from + limit; n++) {
                    Map<String, Object> bean = new LinkedHashMap<>();
                    bean.put("id", found.get(n));
                    bean.put("desc", emojis.get(found.get(n)).title);
                    bean.put("url", imageUrl(host, found.get(n)));
                    result.add(bean);
                }
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("ok", true);
                reply.put("result", result);
                sendJson(exchange, 200, reply);
            } else if (path.startsWith("/emoji/")) {
                String name = path.substring("/emoji/".length());
                int i = Integer.parseInt(name.substring(0, name.indexOf('.')));
                String file = emojis.get(i).file;
                send(exchange, 200, file.endsWith(".gif") ? "image/gif" : "image/png", Files.readAllBytes(new File(DATA, file).toPath()));
            } else if (path.startsWith("/1.1/classes/")) {
                leanCloud(exchange, path.substring("/1.1/classes/".length()), query.get("where"));
            } else if (path.equals("/emojihook/about")) {
                String message = aboutMessages.get(query.get("version"));
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("Code", message == null ? 1 : 0);
                List<Map<String, String>> result = new ArrayList<>();
                if (message != null) {
                    Map<String, String> bean = new LinkedHashMap<>();
                    bean.put("ver", query.get("version"));
                    bean.put("msg", message);
                    result.add(bean);
                }
                reply.put("Count", result.size());
                reply.put("Result", result);
                sendJson(exchange, 200, reply);
            } else if (path.equals("/emojihook/device")) {
                String id = query.get("id");
                boolean known = false;
                for (JsonObject row : new ArrayList<>(table("Imei"))) {
                    known |= row.has("Imei") && row.get("Imei").getAsString().equals(id);
                }
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("isForbid", forbiddenDevices.contains(id));
                result.put("hasImei", known);
                result.put("Msg", "ok");
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("Code", 0);
                reply.put("Result", result);
                sendJson(exchange, 200, reply);
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** GET answers the rows that hold every key of where; POST adds the body as a row. */
    private void leanCloud(HttpExchange exchange, String tableName, String where) throws IOException {
        // Every request is answered whatever headers it carries, unlike LeanCloud, which rejects a
        // request that lacks the app id and key headers.
        List<JsonObject> table = table(tableName);
        // Any method other than POST, PUT and DELETE included, is answered as a query here, unlike
        // LeanCloud, where PUT updates a row and DELETE removes one.
        if ("POST".equals(exchange.getRequestMethod())) {
            JsonObject row = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // The objectId is the table name plus the row count before the add, so the first row
            // posted to Imei gets Imei0, unlike LeanCloud, which makes up its own id for each new
            // row.
            row.addProperty("objectId", tableName + table.size());
            table.add(row);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("objectId", row.get("objectId").getAsString());
            reply.put("createdAt", java.time.Instant.now().toString());
            sendJson(exchange, 201, reply);
            return;
        }
        JsonObject filter = where == null ? new JsonObject() : JsonParser.parseString(where).getAsJsonObject();
        List<JsonObject> results = new ArrayList<>();
        for (JsonObject row : new ArrayList<>(table)) {
            boolean match = true;
            // A where key matches only a row value that equals it exactly, so a LeanCloud
            // condition such as {"$in": [...]} or {"$gt": 1} leaves out every row here, unlike
            // LeanCloud, which evaluates the condition.
            for (String key : filter.keySet()) match &= filter.get(key).equals(row.get(key));
            if (match) results.add(row);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("results", results);
        sendJson(exchange, 200, reply);
    }

    private List<Integer> matching(String keyword) {
        List<Integer> found = new ArrayList<>();
        for (int i = 0; i < emojis.size(); i++) {
            if (keyword != null && !keyword.isEmpty() && emojis.get(i).title.contains(keyword)) found.add(i);
        }
        return found;
    }

    private String imageUrl(String host, int i) {
        String file = emojis.get(i).file;
        return host + "/emoji/" + i + file.substring(file.lastIndexOf('.'));
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private void sendJson(HttpExchange exchange, int status, Object reply) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
