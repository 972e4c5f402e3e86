/*
 * Stand-in for the app's REST backend (the real server can't be had here). It serves every
 * endpoint the app calls through com.brivavel.app.apis.APIInterface under /api/, in the JSON shapes
 * of the app's models, with content (movies, sections, banners, plans, gateways, support, settings,
 * seeded users) from one data file and real in-memory state: users and tokens (email + password,
 * phone + OTP, social id + email), OTPs, subscriptions and payments. It also serves the images and
 * media that content points at, and stand-in payment gateway pages, which always answer "pending":
 * only a test's markPaid call makes a gateway payment paid.
 *
 * Conventions copied from the app's code: errors are HTTP 201 (429 for OTP rate limiting) with
 * data.error_massage, or data_msg.error_massage where the model has that key (movies, plan,
 * payment_gateway, save_payment_ios); 401 when the Authorization token was replaced by a newer
 * sign-in of the same user. "Authorization: Bearer <token>" names the user; content endpoints ignore it.
 *
 * Run: java -cp gson.jar:<classes> com.brivavel.backend.BackendServer [port=8080] [data=stubs/backend/data.json]
 * Tests: BackendServer s = BackendServer.start(0); ... s.baseUrl() ... s.stop();
 */
package com.brivavel.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class BackendServer {
    public static final String DEFAULT_DATA = "stubs/backend/data.json";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Set<String> GETS = Set.of("general_settings", "home", "movies", "latest-release",
            "test_user_setting", "checksubscription", "plan", "payment_gateway", "support");
    private static final Set<String> POSTS = Set.of("login", "register", "forgot_password", "mobile_otp_send",
            "mobile_otp_verified", "social_login", "initiate_payment", "checkstatus", "save_payment_ios");
    /** Endpoints whose models carry the error text under data_msg instead of data. */
    private static final Set<String> DATA_MSG = Set.of("movies", "plan", "payment_gateway", "save_payment_ios");
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s/]+@[^@\\s]+\\.[^@\\s]+$");
    private static final Pattern PHONE = Pattern.compile("^\\+?\\d{10,15}$");
    private static final Pattern FILE_NAME = Pattern.compile("^[\\w-]+\\.[A-Za-z0-9]+$");
    private static final long OTP_TTL_MS = 10 * 60_000, OTP_WINDOW_MS = 60_000;
    private static final int OTP_MAX_PER_WINDOW = 3;
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static class User {
        int id; String email, password, phone, socialId, provider, token, created;
        String planId, planName; LocalDate validTill;
    }
    static class Otp { String code; long expires; }
    static class Payment { int seq; String id, gateway, amount, status, purchaseToken; User user; JsonObject plan; }
    /** An error reply: HTTP status plus the message for error_massage. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fail(int code, String message) { super(message, null, false, false); this.code = code; }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Path dir;
    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();          // every token ever issued
    private final Map<String, Otp> otps = new HashMap<>();             // phone -> pending OTP
    private final Map<String, Deque<Long>> otpSends = new HashMap<>(); // phone -> recent send times
    private final Map<String, Payment> payments = new LinkedHashMap<>();

    private BackendServer(int port, Path dataFile) throws IOException {
        if (!Files.isRegularFile(dataFile))
            throw new IOException("data file not found: " + dataFile.toAbsolutePath() + " (run from the project root)");
        dir = dataFile.toAbsolutePath().getParent();
        try (Reader r = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = GSON.fromJson(r, JsonObject.class);
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            User user = newUser();
            user.email = str(u, "email");
            user.password = str(u, "password");
            if (u.has("plan_id")) subscribe(user, plan(str(u, "plan_id")));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend-stand-in"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/api/", ex -> handle(ex, this::api));
        http.createContext("/images/", ex -> handle(ex, e -> file(e, "images")));
        http.createContext("/media/", ex -> handle(ex, e -> file(e, "media")));
        http.createContext("/gateway/", ex -> handle(ex, this::gatewayPage));
        http.start();
    }

    // ---- public API -------------------------------------------------------------------------

    public static void main(String[] args) throws IOException {
        BackendServer s = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Path.of(args.length > 1 ? args[1] : DEFAULT_DATA));
        System.out.println("Backend stand-in serving " + s.baseUrl() + " (Ctrl-C to stop)");
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the data file stubs/backend/data.json of the working directory. */
    public static BackendServer start(int port) throws IOException { return start(port, DEFAULT_DATA); }

    public static BackendServer start(int port, String dataFile) throws IOException {
        return new BackendServer(port, Path.of(dataFile));
    }

    public int port() { return http.getAddress().getPort(); }

    /** The Retrofit base URL, e.g. http://127.0.0.1:8080/api/ (ends with "/"). */
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/api/"; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** The live content read from the data file; changes show in the next replies (e.g. offline_payment.status). */
    public JsonObject data() { return data; }

    /**
     * The OTP last generated for this phone number and not yet used, or null. It stands in for the
     * SMS: the mobile_otp_send reply does not carry it, so only the phone's owner can verify.
     */
    public synchronized String lastOtp(String phone) {
        Otp otp = otps.get(phone);
        return otp == null ? null : otp.code;
    }

    /** Test hook, the gateway's confirmation: marks a payment paid and subscribes its user to its plan. */
    public synchronized void markPaid(String merchantTransactionId) {
        Payment p = payments.get(merchantTransactionId);
        if (p == null) throw new IllegalArgumentException("no payment " + merchantTransactionId);
        if (!"PAYMENT_SUCCESS".equals(p.status)) {
            p.status = "PAYMENT_SUCCESS";
            subscribe(p.user, p.plan);
        }
    }

    // ---- endpoints --------------------------------------------------------------------------

    private synchronized JsonObject route(String name, Map<String, String> f, String auth) {
        switch (name) {
            case "general_settings": {
                JsonObject s = data.getAsJsonObject("general_settings").deepCopy();
                s.addProperty("phonepe", gatewayEnabled("phonepe"));
                return ok(s);
            }
            case "home": {
                JsonArray banners = new JsonArray(), sections = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("banners")) {
                    JsonObject b = e.getAsJsonObject();
                    banners.add(obj("image", b.get("image"), "movie", movie(b.get("movie_id").getAsInt())));
                }
                for (JsonElement e : data.getAsJsonArray("sections")) {
                    JsonObject s = e.getAsJsonObject().deepCopy();
                    JsonArray movies = new JsonArray();
                    for (JsonElement id : s.remove("movie_ids").getAsJsonArray()) movies.add(movie(id.getAsInt()));
                    s.add("movies", movies);
                    sections.add(s);
                }
                return ok(obj("banner_setting", banners, "sections", sections));
            }
            case "movies": return obj("data", data.getAsJsonArray("movies"));
            case "latest-release": {
                List<JsonElement> list = new ArrayList<>();
                data.getAsJsonArray("movies").forEach(list::add);
                list.sort((a, b) -> str(b.getAsJsonObject(), "release_date").compareTo(str(a.getAsJsonObject(), "release_date")));
                JsonArray latest = new JsonArray();
                list.stream().limit(data.get("latest_release_count").getAsInt()).forEach(latest::add);
                return obj("status_code", 200, "data", latest);
            }
            case "test_user_setting": return ok(data.get("test_user_setting"));
            case "support": return ok(data.get("support"));
            case "plan": user(auth, false); return obj("data", data.getAsJsonArray("plans"));
            case "payment_gateway":
                return obj("message", "success", "data", data.get("payment_gateways"),
                        "offline_payment", data.get("offline_payment"));
            case "checksubscription": {
                User u = user(auth, false);
                boolean active = u != null && subscribed(u);
                return ok(obj("subscription", active, "plan_id", active ? u.planId : null));
            }
            case "register": return register(f);
            case "login": {
                User u = byEmail(f.get("email"));
                if (u == null || u.password == null || !u.password.equals(f.get("password")))
                    throw new Fail(201, "Invalid email or password");
                return signedIn(u, "Login successful");
            }
            case "forgot_password": {
                User u = byEmail(f.get("email"));
                if (u == null) throw new Fail(201, "We can't find a user with that email address.");
                return obj("message", "We have emailed your password reset link.",
                        "data", obj("email", u.email, "token", randomHex(16)));
            }
            case "mobile_otp_send": return sendOtp(f.get("phone_no"));
            case "mobile_otp_verified": {
                String phone = f.getOrDefault("phone_no", ""), code = f.getOrDefault("otp", "");
                Otp otp = otps.get(phone);
                if (otp == null) throw new Fail(201, "Please request an OTP first");
                if (System.currentTimeMillis() > otp.expires) {
                    otps.remove(phone);
                    throw new Fail(201, "The OTP has expired, please request a new one");
                }
                if (!otp.code.equals(code)) throw new Fail(201, "Invalid OTP");
                otps.remove(phone);
                User u = users.stream().filter(x -> phone.equals(x.phone)).findFirst().orElse(null);
                if (u == null) { u = newUser(); u.phone = phone; }
                return signedIn(u, "Login successful");
            }
            case "social_login": return socialLogin(f);
            case "initiate_payment": {
                User u = user(auth, true);
                JsonObject plan = plan(f.get("plan_id"));
                String gateway = f.getOrDefault("gateway", "");
                if (!gatewayEnabled(gateway)) throw new Fail(201, "Payment gateway '" + gateway + "' is not available");
                if (!sameAmount(f.get("payment_amount"), str(plan, "plan_price")))
                    throw new Fail(201, "Payment amount does not match the plan price");
                Payment p = newPayment(u, plan, gateway, str(plan, "plan_price"), "PAYMENT_PENDING");
                return obj("message", "success", "data",
                        obj("url", "/gateway/" + gateway + "?payment_id=" + p.id, "payment_id", p.id));
            }
            case "checkstatus": {
                User u = user(auth, true);
                Payment p = payments.get(f.getOrDefault("payment_id", ""));
                if (p == null || p.user != u) throw new Fail(201, "Payment not found");
                return obj("status_code", 200, "data", obj("success", "PAYMENT_SUCCESS".equals(p.status),
                        "id", String.valueOf(p.seq), "payment_id", p.id, "payment_status", p.status,
                        "plan_id", Integer.parseInt(str(p.plan, "id")), "gateway", p.gateway));
            }
            case "save_payment_ios": {
                User u = user(auth, true);
                JsonObject plan = plan(f.get("plan_id"));
                String purchase = f.getOrDefault("purchase_token", "");
                if (purchase.isEmpty()) throw new Fail(201, "Purchase token is required");
                // A purchase first reported pending (PAYMENT_ERROR) may be reported again once it completes.
                Payment p = payments.values().stream().filter(x -> purchase.equals(x.purchaseToken)).findFirst().orElse(null);
                if (p != null && (p.user != u || "PAYMENT_SUCCESS".equals(p.status)))
                    throw new Fail(201, "This purchase has already been recorded");
                if (p == null) {
                    p = newPayment(u, plan, f.getOrDefault("gateway", "AndroidPay"),
                            f.getOrDefault("payment_amount", str(plan, "plan_price")), "PAYMENT_ERROR");
                    p.purchaseToken = purchase;
                }
                if (!"PAYMENT_SUCCESS".equals(f.get("payment_status"))) throw new Fail(201, "The purchase was not completed");
                p.status = "PAYMENT_SUCCESS";
                p.plan = plan;
                subscribe(u, plan);
                return obj("status_code", 200, "trx_id", p.id, "data", "Payment saved and plan subscribed");
            }
            default: throw new IllegalStateException(name);
        }
    }

    private JsonObject register(Map<String, String> f) {
        String email = f.getOrDefault("email", "").trim(), password = f.getOrDefault("password", "");
        if (!EMAIL.matcher(email).matches()) throw new Fail(201, "Please enter a valid email address");
        if (password.length() < 6) throw new Fail(201, "The password must be at least 6 characters");
        if (!password.equals(f.get("confirm-password"))) throw new Fail(201, "The password confirmation does not match");
        if (byEmail(email) != null) throw new Fail(201, "The email has already been taken");
        User u = newUser();
        u.email = email;
        u.password = password;
        return signedIn(u, "Registered successfully");
    }

    private JsonObject sendOtp(String phoneNo) {
        String phone = phoneNo == null ? "" : phoneNo.trim();
        if (!PHONE.matcher(phone).matches()) throw new Fail(201, "Please enter a valid mobile number");
        long now = System.currentTimeMillis();
        Deque<Long> sends = otpSends.computeIfAbsent(phone, k -> new ArrayDeque<>());
        while (!sends.isEmpty() && now - sends.peekFirst() > OTP_WINDOW_MS) sends.removeFirst();
        if (sends.size() >= OTP_MAX_PER_WINDOW) throw new Fail(429, "Too many OTP requests, please try again in a minute");
        sends.addLast(now);
        JsonObject s = data.getAsJsonObject("general_settings");
        Otp otp = new Otp();
        otp.code = phone.equals(str(s, "test_user_mobile_number")) ? str(s, "test_user_otp")
                : String.format("%06d", random.nextInt(1_000_000));
        otp.expires = now + OTP_TTL_MS;
        otps.put(phone, otp);
        return obj("status", "success", "details", "OTP sent to " + phone);
    }

    private JsonObject socialLogin(Map<String, String> f) {
        String id = f.getOrDefault("authUserId", "").trim(), email = f.getOrDefault("email", "").trim();
        if (id.isEmpty()) throw new Fail(201, "Social account id is required");
        if (!EMAIL.matcher(email).matches()) throw new Fail(201, "The social account has no usable email address");
        User u = users.stream().filter(x -> id.equals(x.socialId)).findFirst().orElse(null);
        if (u == null) {
            u = byEmail(email);
            if (u != null && u.socialId != null) throw new Fail(201, "This email is linked to another social account");
            if (u == null) { u = newUser(); u.email = email; }
            u.socialId = id;
            u.provider = f.get("isLogin");
        }
        return signedIn(u, "Login successful");
    }

    // ---- state helpers ----------------------------------------------------------------------

    private User newUser() {
        User u = new User();
        u.id = users.size() + 1;
        u.created = LocalDateTime.now().format(STAMP);
        users.add(u);
        return u;
    }

    private User byEmail(String email) {
        if (email == null || email.isBlank()) return null;
        return users.stream().filter(u -> email.trim().equalsIgnoreCase(u.email)).findFirst().orElse(null);
    }

    /** A new sign-in: issues a fresh token, which replaces (401s) the user's previous one. */
    private JsonObject signedIn(User u, String message) {
        u.token = randomHex(24);
        tokens.put(u.token, u);
        boolean active = subscribed(u);
        JsonObject d = obj("id", u.id, "name", u.email != null ? u.email.substring(0, u.email.indexOf('@')) : u.phone,
                "email", u.email, "phone_no", u.phone, "role", "user", "created_at", u.created, "updated_at", u.created,
                "token", u.token, "plan_id", active ? u.planId : null, "plan_name", active ? u.planName : null,
                "plan_valid_till", active ? u.validTill.toString() : null);
        return obj("message", message, "data", d);
    }

    /** The user named by the Authorization header; null when none is sent (allowed unless required). */
    private User user(String auth, boolean required) {
        String token = auth == null ? "" : auth.trim();
        if (token.regionMatches(true, 0, "Bearer", 0, 6)) token = token.substring(6).trim();
        if (token.isEmpty()) {
            if (required) throw new Fail(201, "Please sign in first");
            return null;
        }
        User u = tokens.get(token);
        if (u == null) throw new Fail(201, "Your session has expired, please sign in again");
        if (!token.equals(u.token)) throw new Fail(401, "You are already logged in on another device");
        return u;
    }

    private boolean subscribed(User u) { return u.validTill != null && !u.validTill.isBefore(LocalDate.now()); }

    private void subscribe(User u, JsonObject plan) {
        LocalDate from = subscribed(u) ? u.validTill : LocalDate.now();
        u.validTill = from.plusDays(Long.parseLong(str(plan, "plan_days")));
        u.planId = str(plan, "id");
        u.planName = str(plan, "plan_name");
    }

    private Payment newPayment(User u, JsonObject plan, String gateway, String amount, String status) {
        Payment p = new Payment();
        p.seq = payments.size() + 1;
        p.id = "MT" + randomHex(8).toUpperCase();
        p.user = u; p.plan = plan; p.gateway = gateway; p.amount = amount; p.status = status;
        payments.put(p.id, p);
        return p;
    }

    private JsonObject plan(String id) {
        for (JsonElement e : data.getAsJsonArray("plans"))
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        throw new Fail(201, "Please select a valid plan");
    }

    private JsonObject movie(int id) {
        for (JsonElement e : data.getAsJsonArray("movies"))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        throw new IllegalStateException("data file names unknown movie id " + id);
    }

    private boolean gatewayEnabled(String slug) {
        for (JsonElement e : data.getAsJsonArray("payment_gateways")) {
            JsonObject g = e.getAsJsonObject();
            if (str(g, "slug").equals(slug)) return g.get("status").getAsBoolean();
        }
        return false;
    }

    private static boolean sameAmount(String a, String b) {
        try {
            return a != null && Double.parseDouble(a.trim()) == Double.parseDouble(b);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---- HTTP plumbing ----------------------------------------------------------------------

    interface Handler { void run(HttpExchange ex) throws IOException; }

    private static void handle(HttpExchange ex, Handler h) {
        try (ex) {
            h.run(ex);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) { } // headers already sent
        }
    }

    private void api(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/api/".length());
        String method = ex.getRequestMethod();
        int status = 200;
        JsonObject body;
        if (!GETS.contains(name) && !POSTS.contains(name)) {
            status = 404; body = obj("message", "Unknown endpoint " + name);
        } else if (!method.equals(GETS.contains(name) ? "GET" : "POST")) {
            status = 405; body = obj("message", "Method " + method + " not allowed for " + name);
        } else {
            Map<String, String> form = form(method.equals("POST") ? new String(ex.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8) : ex.getRequestURI().getRawQuery());
            try {
                body = route(name, form, ex.getRequestHeaders().getFirst("Authorization"));
            } catch (Fail f) {
                status = f.code;
                JsonObject msg = obj("error_massage", f.getMessage());
                body = DATA_MSG.contains(name) ? obj("status_code", f.code, "message", f.getMessage(), "data_msg", msg)
                        : obj("status", "error", "status_code", f.code, "message", f.getMessage(), "data", msg);
            }
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        JsonElement out = absolute(body, "http://" + (host != null ? host : "127.0.0.1:" + port()));
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange ex, String folder) throws IOException {
        String name = ex.getRequestURI().getPath().substring(folder.length() + 2);
        Path p = dir.resolve(folder).resolve(name);
        if (!FILE_NAME.matcher(name).matches() || !Files.isRegularFile(p)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".wav") ? "audio/wav" : "application/octet-stream",
                Files.readAllBytes(p));
    }

    /** The stand-in gateway page: describes the payment and says it is pending; it never pays. */
    private void gatewayPage(HttpExchange ex) throws IOException {
        String gateway = ex.getRequestURI().getPath().substring("/gateway/".length());
        String html;
        int status = 200;
        synchronized (this) {
            Payment p = payments.get(form(ex.getRequestURI().getRawQuery()).getOrDefault("payment_id", ""));
            if (p == null || !p.gateway.equals(gateway)) {
                status = 404;
                html = "<p>Unknown payment</p>";
            } else {
                html = "<h1>" + gateway + " (stand-in)</h1><p>Payment <b>" + p.id + "</b> for plan " + str(p.plan, "plan_name")
                        + ", amount " + p.amount + ": <b id=\"status\">" + p.status + "</b></p>"
                        + "<p>This stand-in gateway does not take payments; the payment stays pending.</p>";
            }
        }
        html = "<!doctype html><html><head><title>Payment</title></head><body>" + html + "</body></html>";
        send(ex, status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : bytes.length);
        if (!head) try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    /** Parses application/x-www-form-urlencoded text (a POST body or a query string). */
    private static Map<String, String> form(String text) {
        Map<String, String> m = new HashMap<>();
        if (text == null || text.isEmpty()) return m;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** A copy with every string that is a path on this server ("/x...") turned into an absolute URL. */
    private static JsonElement absolute(JsonElement e, String origin) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(en -> o.add(en.getKey(), absolute(en.getValue(), origin)));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(absolute(x, origin)));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.length() > 1 && s.charAt(0) == '/' && s.charAt(1) != '/') return new JsonPrimitive(origin + s);
        }
        return e;
    }

    private static JsonObject ok(JsonElement data) { return obj("message", "success", "data", data); }

    /** A JSON object from key/value pairs; null values are left out. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v != null) o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
