/*
 * Stand-in for the app's backend, which cannot be reached here. An in-memory HTTP server on 127.0.0.1
 * implementing exactly the endpoints the app declares in app.api.ShopApi and app.api.UserApi:
 *   POST /auth/login, POST /auth/refresh, GET /proxy/options, POST /proxy/own/ping, POST /proxy/sale/ping.
 * Refusals are non-2xx replies with {"success":false,"message":...}, the texts being those of enums.ErrorCode.
 * Tests start it in-process (new Backend(), addUser(...), start(0), url(), stop()); standalone:
 *   java -cp <test classpath> backend.Backend --port 8080 --user a@b.c:secret --user x@y.z:pw:unconfirmed
 */
package backend;

import com.google.gson.Gson;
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
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Backend {
    /** One ping as received: endpoint is "own" or "sale", deviceId the id the reply carried. */
    public static final class Ping {
        public final String endpoint;
        public final String deviceId;
        public final String email;
        public final JsonObject body;

        Ping(String endpoint, String deviceId, String email, JsonObject body) {
            this.endpoint = endpoint;
            this.deviceId = deviceId;
            this.email = email;
            this.body = body;
        }
    }

    /** A refusal: HTTP status and the message text. */
    private static final class Refusal extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final class User {
        final String password;
        final boolean confirmed;
        long lastRefresh = -1; // none yet

        User(String password, boolean confirmed) { this.password = password; this.confirmed = confirmed; }
    }

    private static final class Session {
        final String email;
        final String accessToken = newToken();
        final String refreshToken = newToken();
        long accessExpiry;
        long refreshExpiry;

        Session(String email) { this.email = email; }
    }

    private static final class Device {
        final String owner;
        String mode;
        JsonObject lastBody;
        int pingCount;
        String description = "";
        Map<String, Object> settings; // null: defaults of the mode

        Device(String owner) { this.owner = owner; }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Gson GSON = new Gson();

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Session> byAccess = new HashMap<>();
    private final Map<String, Session> byRefresh = new HashMap<>();
    private final Map<String, Device> devices = new HashMap<>();
    private final List<Ping> pings = new ArrayList<>();
    private long accessTtl = 15 * 60 * 1000L;
    private long refreshTtl = 30L * 24 * 60 * 60 * 1000L;
    private long minRefreshInterval;
    private int relaySocketReadTimeout = 30000, pipeBufferSize = 8192, proxyPort = 1080;
    private int loginCount, refreshCount;
    private HttpServer server;
    private ExecutorService executor;

    public synchronized void addUser(String email, String password, boolean confirmed) {
        users.put(email.trim().toLowerCase(), new User(password, confirmed));
    }

    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        HttpServer running;
        synchronized (this) {
            running = server;
        }
        if (running != null) {
            running.stop(0);
            executor.shutdownNow();
        }
    }

    public synchronized void setAccessTokenTtlMillis(long millis) { accessTtl = millis; }

    public synchronized void setRefreshTokenTtlMillis(long millis) { refreshTtl = millis; }

    public synchronized void setMinRefreshIntervalMillis(long millis) { minRefreshInterval = millis; }

    public synchronized void expireAccessTokens() {
        for (Session session : byAccess.values()) session.accessExpiry = 0;
    }

    public synchronized void expireRefreshTokens() {
        for (Session session : byRefresh.values()) session.refreshExpiry = 0;
    }

    public synchronized void setProxyOptions(int readTimeout, int bufferSize, int port) {
        relaySocketReadTimeout = readTimeout;
        pipeBufferSize = bufferSize;
        proxyPort = port;
    }

    /** Sets the settings a device's ping replies carry; a device not seen yet is refused. */
    public synchronized void setDeviceSettings(String deviceId, Double price, Long deadline, Boolean sellAllowed) {
        Device device = devices.get(deviceId);
        if (device == null) throw new IllegalArgumentException("unknown device " + deviceId);
        device.settings = settings(price, deadline, sellAllowed);
    }

    /** The stored description of a device, null if the device is unknown. */
    public synchronized String deviceDescription(String deviceId) {
        Device device = devices.get(deviceId);
        return device == null ? null : device.description;
    }

    public synchronized List<Ping> pings() { return new ArrayList<>(pings); }

    public synchronized int refreshCount() { return refreshCount; }

    public synchronized int loginCount() { return loginCount; }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object reply;
        try {
            reply = route(exchange);
        } catch (Refusal refusal) {
            status = refusal.status;
            reply = message(false, refusal.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            reply = message(false, "Internal server error");
        }
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(HttpExchange exchange) throws IOException, Refusal {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        String expected = path.equals("/proxy/options") ? "GET" : "POST";
        if (!path.matches("/auth/(login|refresh)|/proxy/(options|own/ping|sale/ping)")) {
            throw new Refusal(404, "Not found");
        }
        if (!method.equals(expected)) throw new Refusal(405, "Method not allowed");
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (this) {
            switch (path) {
                case "/auth/login": return logIn(parse(body));
                case "/auth/refresh": return refresh(parse(body));
                case "/proxy/options": {
                    authorize(auth);
                    Map<String, Object> reply = message(true, "");
                    reply.put("options", map("relaySocketReadTimeout", relaySocketReadTimeout,
                            "pipeBufferSize", pipeBufferSize, "port", proxyPort));
                    return reply;
                }
                default: {
                    String email = authorize(auth);
                    return ping(path.startsWith("/proxy/own") ? "own" : "sale", email,
                            exchange.getRequestHeaders().getFirst("Device-Id"), parse(body));
                }
            }
        }
    }

    private Object logIn(JsonObject body) throws Refusal {
        if (string(body, "androidCaptchaToken").trim().isEmpty()) {
            throw new Refusal(400, "Invalid verification captcha");
        }
        String email = string(body, "usernameOrEmail").trim().toLowerCase();
        User user = users.get(email);
        if (user == null) throw new Refusal(401, "Invalid email");
        if (!user.password.equals(string(body, "password"))) throw new Refusal(401, "Invalid password");
        if (!user.confirmed) throw new Refusal(403, "Email not confirmed");
        loginCount++;
        return tokens(newSession(email));
    }

    private Object refresh(JsonObject body) throws Refusal {
        Session old = byRefresh.get(string(body, "refreshToken"));
        long now = System.currentTimeMillis();
        if (old == null) throw new Refusal(401, "Refresh token not found");
        if (old.refreshExpiry <= now) throw new Refusal(401, "Refresh token expired");
        User user = users.get(old.email);
        if (minRefreshInterval > 0 && user.lastRefresh >= 0 && now - user.lastRefresh < minRefreshInterval) {
            throw new Refusal(429, "Too frequent token updates");
        }
        user.lastRefresh = now;
        byAccess.remove(old.accessToken);
        byRefresh.remove(old.refreshToken);
        refreshCount++;
        return tokens(newSession(old.email));
    }

    private Object ping(String mode, String email, String deviceId, JsonObject body) {
        Device device = deviceId == null ? null : devices.get(deviceId);
        if (device == null || !device.owner.equals(email)) {
            deviceId = newToken().substring(0, 32);
            device = new Device(email);
            devices.put(deviceId, device);
        }
        device.mode = mode;
        device.lastBody = body;
        device.pingCount++;
        String description = string(body, "description");
        if (!description.isEmpty()) device.description = description;
        pings.add(new Ping(mode, deviceId, email, body));
        Map<String, Object> reply = message(true, "");
        reply.put("deviceId", deviceId);
        reply.put("description", device.description);
        reply.put("settings", device.settings != null ? device.settings
                : mode.equals("sale") ? settings(1.0, null, true) : settings(null, null, null));
        reply.put("commands", new ArrayList<>());
        return reply;
    }

    /** Returns the e-mail of the user the access token belongs to. */
    private String authorize(String header) throws Refusal {
        String token = header == null ? "" : header.trim();
        if (token.startsWith("Bearer ")) token = token.substring(7).trim();
        Session session = byAccess.get(token);
        if (session == null || session.accessExpiry <= System.currentTimeMillis()) {
            throw new Refusal(401, "Invalid auth token");
        }
        return session.email;
    }

    private Session newSession(String email) {
        Session session = new Session(email);
        long now = System.currentTimeMillis();
        session.accessExpiry = now + accessTtl;
        session.refreshExpiry = now + refreshTtl;
        byAccess.put(session.accessToken, session);
        byRefresh.put(session.refreshToken, session);
        return session;
    }

    private static Map<String, Object> tokens(Session session) {
        Map<String, Object> reply = message(true, "");
        reply.put("data", map("accessToken", session.accessToken, "refreshToken", session.refreshToken));
        return reply;
    }

    private static Map<String, Object> settings(Double price, Long deadline, Boolean sellAllowed) {
        return map("price", price, "deadline", deadline, "sellAllowed", sellAllowed); // Gson omits nulls
    }

    private static Map<String, Object> message(boolean success, String message) {
        return map("success", success, "message", message);
    }

    /** A JSON object from name, value pairs, in order. */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    private static JsonObject parse(String body) throws Refusal {
        try {
            JsonElement element = JsonParser.parseString(body);
            if (element.isJsonObject()) return element.getAsJsonObject();
        } catch (RuntimeException ignored) {
        }
        throw new Refusal(400, "Invalid JSON body");
    }

    private static String string(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
    }

    private static String newToken() {
        byte[] bytes = new byte[32];
        RANDOM.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    public static void main(String[] args) throws Exception {
        Backend backend = new Backend();
        int port = 8080;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--port") && i + 1 < args.length) {
                port = Integer.parseInt(args[++i]);
            } else if (args[i].equals("--user") && i + 1 < args.length) {
                String[] parts = args[++i].split(":", 3);
                if (parts.length < 2) throw new IllegalArgumentException("--user email:password[:unconfirmed]");
                backend.addUser(parts[0], parts[1], parts.length < 3 || !parts[2].equals("unconfirmed"));
            } else {
                System.err.println("usage: backend.Backend [--port N] [--user email:password[:unconfirmed]]...");
                System.exit(2);
            }
        }
        backend.start(port);
        System.out.println("backend stand-in listening on " + backend.url());
        Thread.currentThread().join();
    }
}
