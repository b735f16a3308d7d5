// Stand-in for the app's backend, which cannot be had: a small HTTP server on 127.0.0.1 that keeps
// its data in memory, loaded from stubs/server/seed.json, and answers the endpoints the app's
// interactors call (carbon.provider.network.api.CarbonApi), doing the real work.
package carbonstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StubServer {

    private static class Refusal extends RuntimeException {
        final int code;
        final JsonObject body = new JsonObject();

        Refusal(int code, String title, String message) {
            this.code = code;
            body.addProperty("title", title);
            body.addProperty("message", message);
        }
    }

    private final HttpServer server;
    private final JsonObject user;
    private final String password;
    private final JsonArray accounts;
    private final JsonArray events;
    private final Map<Long, JsonObject> users = new HashMap<>();
    private final Set<Long> joined = new HashSet<>();
    private final List<JsonObject> connections = new ArrayList<>();
    private final List<String> exports = new ArrayList<>();
    private final List<JsonObject> reviews = new ArrayList<>();
    private final List<JsonObject> contacts = new ArrayList<>();
    private boolean signedIn = true;
    private long nextConnectionId = 1000;

    public static StubServer start(int port, Path seedJson) throws IOException {
        return new StubServer(port, JsonParser.parseString(Files.readString(seedJson)).getAsJsonObject());
    }

    private StubServer(int port, JsonObject seed) throws IOException {
        user = seed.getAsJsonObject("user");
        password = seed.get("password").getAsString();
        accounts = seed.getAsJsonArray("accounts");
        events = seed.getAsJsonArray("events");
        users.put(id(user), user);
        for (JsonElement u : seed.getAsJsonArray("users")) {
            users.put(id(u), u.getAsJsonObject());
        }
        for (JsonElement c : seed.getAsJsonArray("connections")) {
            connections.add(c.getAsJsonObject());
        }
        for (JsonElement s : seed.getAsJsonArray("joined")) {
            joined.add(s.getAsLong());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<String> getExports() {
        return new ArrayList<>(exports);
    }

    public synchronized List<JsonObject> getReviews() {
        return new ArrayList<>(reviews);
    }

    public synchronized List<JsonObject> getContacts() {
        return new ArrayList<>(contacts);
    }

    public synchronized void setLoginType(String loginType) {
        user.addProperty("loginType", loginType);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        JsonElement out;
        try {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            synchronized (this) {
                out = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), body);
            }
        } catch (Refusal refusal) {
            code = refusal.code;
            out = refusal.body;
        }
        if (out == null) {
            exchange.sendResponseHeaders(204, -1);
        } else {
            byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        }
        exchange.close();
    }

    private JsonElement route(String method, String path, JsonObject body) {
        if (!signedIn) {
            throw new Refusal(401, "Signed out", "Please sign in again.");
        }
        // numeric segments become "#", their values go to ids
        List<Long> ids = new ArrayList<>();
        StringBuilder route = new StringBuilder(method).append(' ');
        for (String part : path.substring(1).split("/")) {
            boolean number = part.matches("\\d+");
            if (number) {
                ids.add(Long.parseLong(part));
            }
            route.append(route.charAt(route.length() - 1) == ' ' ? "" : "/").append(number ? "#" : part);
        }
        switch (route.toString()) {
            case "GET me":
                return user;
            case "GET me/accounts":
                return accounts;
            case "POST logout":
                signedIn = false;
                return null;
            case "POST me/delete":
                deleteAccount(body);
                return null;
            case "POST reviews":
                reviews.add(body);
                return null;
            case "GET events":
                return renderEvents();
            case "POST events/#/components/#/sessions/#/join":
                return join(findSession(ids.get(2)), true);
            case "DELETE events/#/components/#/sessions/#/join":
                return join(findSession(ids.get(2)), false);
            case "POST events/#/attendees/#/contact":
                body.addProperty("eventId", ids.get(0));
                body.addProperty("userId", ids.get(1));
                contacts.add(body);
                return null;
            case "GET connections":
                return renderConnections(1);
            case "GET connections/incoming":
                return renderConnections(2);
            case "POST connections/export":
                exports.add(text(body, "email"));
                return null;
            case "POST connections/#":
                return connect(ids.get(0));
            case "DELETE connections/#":
                if (!connections.remove(connectionOf(ids.get(0)))) {
                    throw new Refusal(404, "Not connected", "There is no connection with this user.");
                }
                return null;
            default:
                throw new Refusal(404, "Not found", route.toString());
        }
    }

    private void deleteAccount(JsonObject body) {
        boolean google = "google".equals(text(user, "loginType"));
        boolean valid = google ? text(user, "email").equals(text(body, "googleEmail"))
                : password.equals(text(body, "password"));
        if (!valid) {
            throw new Refusal(403, "Account not deleted", google
                    ? "This Google account does not belong to you." : "The password is wrong.");
        }
        signedIn = false;
    }

    private JsonArray renderEvents() {
        JsonArray out = new JsonArray();
        for (JsonElement element : events) {
            JsonObject content = element.getAsJsonObject().deepCopy();
            JsonArray exchanges = new JsonArray();
            for (JsonElement session : content.getAsJsonArray("sessions")) {
                JsonObject exchange = new JsonObject();
                exchange.addProperty("id", id(session));
                exchange.addProperty("isAttending", joined.contains(id(session)));
                exchanges.add(exchange);
            }
            content.add("sessionExchanges", exchanges);
            for (JsonElement attendee : content.getAsJsonArray("attendees")) {
                long userId = attendee.getAsJsonObject().remove("userId").getAsLong();
                attendee.getAsJsonObject().add("user", users.get(userId));
                JsonObject connection = connectionOf(userId);
                if (connection != null) {
                    attendee.getAsJsonObject().add("connection", render(connection));
                }
            }
            out.add(content);
        }
        return out;
    }

    private JsonObject findSession(long id) {
        for (JsonElement event : events) {
            for (JsonElement session : event.getAsJsonObject().getAsJsonArray("sessions")) {
                if (id(session) == id) {
                    return session.getAsJsonObject();
                }
            }
        }
        throw new Refusal(404, "Not found", "No such session.");
    }

    private JsonObject join(JsonObject session, boolean join) {
        long id = id(session);
        int count = session.get("attendeeCount").getAsInt();
        int capacity = session.get("capacity").getAsInt();
        if (join && !joined.contains(id)) {
            if (capacity > 0 && count >= capacity) {
                Refusal refusal = new Refusal(409, "Session is full",
                        "\"" + text(session, "name") + "\" has no free seats left.");
                refusal.body.add("session", session.deepCopy());
                throw refusal;
            }
            joined.add(id);
            session.addProperty("attendeeCount", count + 1);
        } else if (!join && joined.remove(id)) {
            session.addProperty("attendeeCount", count - 1);
        }
        return session;
    }

    /** Accepts an incoming request (status 1) or sends one (status 3, waiting for the other user). */
    private JsonObject connect(long userId) {
        if (!users.containsKey(userId) || userId == id(user)) {
            throw new Refusal(404, "Not found", "This user cannot be added.");
        }
        JsonObject connection = connectionOf(userId);
        if (connection == null) {
            connection = new JsonObject();
            connection.addProperty("id", nextConnectionId++);
            connection.addProperty("userId", userId);
            connection.addProperty("status", 3);
            connections.add(connection);
        } else if (connection.get("status").getAsInt() == 2) {
            connection.addProperty("status", 1);
        }
        return render(connection);
    }

    private JsonArray renderConnections(int status) {
        JsonArray out = new JsonArray();
        for (JsonObject connection : connections) {
            if (connection.get("status").getAsInt() == status) {
                out.add(render(connection));
            }
        }
        return out;
    }

    private JsonObject connectionOf(long userId) {
        for (JsonObject connection : connections) {
            if (connection.get("userId").getAsLong() == userId) {
                return connection;
            }
        }
        return null;
    }

    private JsonObject render(JsonObject connection) {
        JsonObject out = new JsonObject();
        out.add("id", connection.get("id"));
        out.add("status", connection.get("status"));
        out.add("user", users.get(connection.get("userId").getAsLong()));
        return out;
    }

    private static long id(JsonElement element) {
        return element.getAsJsonObject().get("id").getAsLong();
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
