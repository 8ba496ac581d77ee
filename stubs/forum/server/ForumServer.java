// Stand-in for the forum server: answers the app's calls in JSON, computed from a data file, with
// sessions by cookie. Run: java -cp target/classes forum.server.ForumServer PORT stubs/forum-data.txt
package forum.server;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class ForumServer implements HttpHandler {
    /** The forum's flags, each "1" or "0". */
    public final Map<String, String> config = new LinkedHashMap<>();
    /** Session id to user name. */
    public final Map<String, String> sessions = new HashMap<>();
    /** The other records by kind ("user", "topic", ...), split in fields. */
    private final Map<String, List<String[]>> records = new HashMap<>();
    private HttpServer server;

    public ForumServer(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile))) {
            String[] record = line.split("\\|", -1);
            if (record[0].equals("config")) {
                config.put(record[1], record[2]);
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                records.computeIfAbsent(record[0], kind -> new ArrayList<>()).add(record);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        new ForumServer(args[1]).start(Integer.parseInt(args[0]));
    }

    /** Serves on 127.0.0.1 at the port (0: a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private Stream<String[]> all(String kind) {
        return records.getOrDefault(kind, List.of()).stream();
    }

    /** The user whose field at the index has the value, or null. */
    private String[] user(int index, String value) {
        return all("user").filter(user -> user[index].equals(value)).findFirst().orElse(null);
    }

    private boolean flag(String name) {
        return "1".equals(config.get(name));
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        String sessionId = cookie != null && cookie.startsWith("session=") ? cookie.substring(8) : null;
        String body = answer(exchange, exchange.getRequestURI().getPath().substring(1), params,
                sessionId, sessions.get(sessionId));
        byte[] bytes = (body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(body == null ? 403 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The JSON answer to one call, or null where it is refused. */
    private String answer(HttpExchange exchange, String path, Map<String, String> params,
                          String sessionId, String userName) {
        String name = params.getOrDefault("name", "");
        String password = params.getOrDefault("password", "");
        boolean guest = userName == null;
        if (guest && (path.matches("account|messages|conversations") || path.equals("people") && !flag("membersPublic")
                || path.equals("search") && !flag("guestSearchEnabled"))) {
            return null;
        }
        Stream<String> items;
        switch (path) {
            case "config":
                return config.entrySet().stream().map(flag -> quote(flag.getKey()) + ":" + quote(flag.getValue()))
                        .collect(Collectors.joining(",", "{", "}"));
            case "login":
                String[] user = user(1, name);
                if (user == null || !user[2].equals(password)) {
                    return null;
                }
                String newSession = UUID.randomUUID().toString();
                sessions.put(newSession, name);
                exchange.getResponseHeaders().set("Set-Cookie", "session=" + newSession + "; Path=/");
                return "{\"session\":" + quote(newSession) + "}";
            case "account":
                user = user(1, userName);
                return "{\"userName\":" + quote(user[1]) + ",\"userId\":" + quote(user[3])
                        + ",\"avatarUrl\":" + quote(user[4]) + "}";
            case "logout":
                return sessions.remove(sessionId) == null ? null : "{}";
            case "register":
                if (!flag("signUpEnabled") || name.isEmpty() || password.isEmpty()
                        || user(1, name) != null) {
                    return null;
                }
                String id = String.valueOf(all("user").count() + 1);
                records.get("user").add(new String[] {"user", name, password, id, ""});
                return "{}";
            case "people":
                items = all("user").map(member -> member[1]);
                break;
            case "statistics":
                items = Stream.of("Members: " + all("user").count(), "Topics: " + all("topic").count(),
                        "Posts: " + all("post").count());
                break;
            case "messages":
                items = all("message").filter(message -> message[2].equals(userName))
                        .map(message -> message[1] + ": " + message[3]);
                break;
            case "conversations":
                items = all("conversation").filter(talk -> List.of(talk[2].split(",")).contains(userName))
                        .map(talk -> talk[1]);
                break;
            case "profile":
                String[] member = user(3, params.getOrDefault("id", ""));
                if (member == null) {
                    return null;
                }
                items = Stream.of("Name: " + member[1],
                        "Posts: " + all("post").filter(post -> post[2].equals(member[1])).count());
                break;
            case "search":
                String query = params.getOrDefault("q", "").toLowerCase();
                items = all("topic").map(topic -> topic[1]).filter(title -> title.toLowerCase().contains(query));
                break;
            default:
                return null;
        }
        return items.map(ForumServer::quote).collect(Collectors.joining(",", "{\"items\":[", "]}"));
    }

    private static Map<String, String> params(String encoded) {
        Map<String, String> params = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
