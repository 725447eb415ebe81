/*
 * Stand-in server for the app's back end (RequestService through RetrofitHelper.getApi), for the
 * WeChat and Weibo web APIs (getWxApi, getWbApi) and for QQ's profile path: a small HTTP server on
 * this machine with its state in memory, seeded from the files in seed/. Every reply is computed
 * from the request and that state. It also stands in for the SMS gateway: a code that it sends is
 * printed to its log and kept in smsCodes. Not the real service. Start: StandInServer.start(0),
 * then point the app at it with -Dzhike.server=<url()>.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.Executors;

public class StandInServer {

    /** A path's handler: returns a JsonElement (sent as JSON), a byte[] or a Binary. */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    /** A reply that is not JSON. */
    public static class Binary {
        final String type;
        final byte[] bytes;

        public Binary(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** Thrown by a handler to answer at once, e.g. with the "-2" reply of an unknown token. */
    public static class Answer extends RuntimeException {
        final JsonObject reply;

        public Answer(JsonObject reply) {
            super(reply.toString());
            this.reply = reply;
        }
    }

    public static class Req {
        public final String method, path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final byte[] body;
        final StandInServer server;

        Req(StandInServer server, String method, String path, Map<String, String> query,
            Map<String, String> headers, byte[] body) {
            this.server = server;
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String q(String key) {
            String v = query.get(key);
            return v == null ? "" : v;
        }

        public int i(String key) {
            try {
                return (int) Double.parseDouble(q(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public boolean has(String key) {
            return query.containsKey(key);
        }

        /** The user of the token header; answers "-2" (login invalid) when there is none. */
        public User user() {
            User u = server.userByToken(headers.get("token"));
            if (u == null) throw new Answer(reply("-2", "登录失效,请重新登陆", null));
            return u;
        }
    }

    public static class User {
        public int id;
        public String mobile = "", pwd = "", nickname = "", headimgurl = "", token = "";
        public long expiredTime;
        public int isagent, isThoroug, isBuyPlans;
        /** The subjects whose programme the user has bought: 1 English, 2 math, 6 logic, 64 writing. */
        public final Set<Integer> bought = new TreeSet<>();
        /** The wallet's balance in yuan. */
        public double balance;
        /** Third-party account ids by login type key ("wx", "qq", "wb"). */
        public final Map<String, String> third = new HashMap<>();
        /** Per-user data that the route classes keep, by their own keys. */
        public final Map<String, Object> data = new HashMap<>();
    }

    /** One answer that a user sent in a task, test or mistakes redo, as the server scored it. */
    public static class Answer1 {
        public int userId, subjectId, questionId;
        /** Where it was answered: "task", "test", "thorough" or "mistakes". */
        public String source;
        public String answer;
        public boolean right;
        /** The question as the scoring part keeps it (text, items, right answer, explanation...). */
        public JsonObject question;
        public long time;
    }

    public static final Gson GSON = new Gson();
    /** How long a token lives, in seconds. */
    public static final long TOKEN_LIFE = 30L * 24 * 3600;

    public final List<User> users = new ArrayList<>();
    /** The last SMS code sent to each mobile number (the SMS gateway's part). */
    public final Map<String, String> smsCodes = new HashMap<>();
    public final List<String> log = new ArrayList<>();
    /** Every scored answer; the mistakes book and the review read the wrong ones back. */
    public final List<Answer1> answers = new ArrayList<>();

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<Class<?>, Object> parts = new LinkedHashMap<>();
    private HttpServer http;
    private int nextId = 1;
    private static StandInServer shared;

    /** Starts a server on a free loopback port (port 0) or the given one. */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::serve);
        s.http.setExecutor(Executors.newCachedThreadPool());
        s.reset();
        s.http.start();
        return s;
    }

    /** One server for the whole JVM (the app's Retrofit keeps its first base URL), reset to its seed. */
    public static synchronized StandInServer shared() throws IOException {
        if (shared == null) {
            shared = start(0);
            System.setProperty("zhike.server", shared.url());
        }
        shared.reset();
        return shared;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The invitation link of the user with the id, that the shares and the QR code carry. */
    public String inviteUrl(int userId) {
        return url() + "/h5/share?uid=" + userId;
    }

    public void stop() {
        http.stop(0);
    }

    /** Forgets every change: users, codes and each part's state come back from the seed. */
    public synchronized void reset() {
        users.clear();
        smsCodes.clear();
        log.clear();
        answers.clear();
        routes.clear();
        parts.clear();
        nextId = 1;
        for (JsonElement e : seed("users").getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = addUser(o.get("mobile").getAsString(), o.get("pwd").getAsString());
            u.nickname = o.get("nickname").getAsString();
            u.isBuyPlans = o.get("isBuyPlans").getAsInt();
            u.isThoroug = o.get("isThoroug").getAsInt();
            if (o.has("token")) u.token = o.get("token").getAsString();
            for (JsonElement b : o.getAsJsonArray("bought")) u.bought.add(b.getAsInt());
            u.balance = o.get("balance").getAsDouble();
            if (u.token.length() > 0) u.expiredTime = now() + TOKEN_LIFE;
        }
        for (Class<?> c : Parts.ALL) {
            try {
                parts.put(c, c.getConstructor(StandInServer.class).newInstance(this));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The part (route class) of the given type, for tests that read its state. */
    public <T> T part(Class<T> type) {
        return type.cast(parts.get(type));
    }

    /** Registers a handler under "METHOD /path". */
    public void on(String methodAndPath, Route route) {
        routes.put(methodAndPath, route);
    }

    public synchronized User addUser(String mobile, String pwd) {
        User u = new User();
        u.id = nextId++;
        u.mobile = mobile;
        u.pwd = pwd;
        u.nickname = mobile;
        users.add(u);
        return u;
    }

    public synchronized User userByMobile(String mobile) {
        for (User u : users) if (u.mobile.equals(mobile) && mobile.length() > 0) return u;
        return null;
    }

    public synchronized User userById(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    public synchronized User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users) {
            if (token.equals(u.token)) return u.expiredTime > now() ? u : null;
        }
        return null;
    }

    /** Gives the user a new token that lives TOKEN_LIFE seconds. */
    public synchronized void login(User u) {
        u.token = Long.toHexString(Double.doubleToLongBits(Math.random())) + u.id;
        u.expiredTime = now() + TOKEN_LIFE;
    }

    /** Makes and "sends" a 6-digit SMS code to the mobile number. */
    public synchronized String sendSms(String mobile) {
        String code = String.valueOf(100000 + (int) (Math.random() * 900000));
        smsCodes.put(mobile, code);
        log("SMS to " + mobile + ": " + code);
        return code;
    }

    /** Whether the code is the last one sent to the mobile number; a code is good once. */
    public synchronized boolean checkSms(String mobile, String code) {
        String sent = smsCodes.get(mobile);
        if (sent == null || !sent.equals(code)) return false;
        smsCodes.remove(mobile);
        return true;
    }

    /** Keeps a scored answer. */
    public synchronized Answer1 answer(User u, int subjectId, int questionId, String source, String answer,
                                       boolean right, JsonObject question) {
        Answer1 a = new Answer1();
        a.question = question;
        a.userId = u.id;
        a.subjectId = subjectId;
        a.questionId = questionId;
        a.source = source;
        a.answer = answer;
        a.right = right;
        a.time = now();
        answers.add(a);
        return a;
    }

    public synchronized void log(String line) {
        log.add(line);
        System.out.println("[stand-in] " + line);
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The seed file seed/NAME.json. */
    public static JsonObject seed(String name) {
        try (InputStream in = StandInServer.class.getResourceAsStream("seed/" + name + ".json")) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("seed " + name, e);
        }
    }

    /** {"code": code, "msg": msg, "list": list} as the app's entities read it. */
    public static JsonObject reply(String code, String msg, Object list) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (list != null) o.add("list", list instanceof JsonElement ? (JsonElement) list : GSON.toJsonTree(list));
        return o;
    }

    public static JsonObject ok(Object list) {
        return reply("1", "成功", list);
    }

    public static JsonObject fail(String msg) {
        return reply("0", msg, null);
    }

    /** The signature rule of DescendingEncryption: MD5 of the sorted k=v pairs but sign, joined by '&'. */
    public static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if ("sign".equals(e.getKey())) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        // a form body's fields count as parameters; the log keeps only the address's
        Map<String, String> params = new LinkedHashMap<>(query);
        if (String.valueOf(headers.get("content-type")).startsWith("application/x-www-form-urlencoded")) {
            params.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
        }
        Object out;
        try {
            Route route;
            synchronized (this) {
                route = routes.get(method + " " + path);
                for (Map.Entry<String, Route> e : routes.entrySet()) {
                    String key = e.getKey();
                    if (route == null && key.endsWith("/*") && (method + " " + path).startsWith(key.substring(0, key.length() - 1))) {
                        route = e.getValue();
                    }
                }
            }
            if (route == null) {
                log(method + " " + path + " -> 404");
                send(ex, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (params.containsKey("sign") && !sign(params).equals(params.get("sign"))) {
                out = fail("签名错误");
            } else {
                synchronized (this) {
                    out = route.handle(new Req(this, method, path, params, headers, body));
                }
            }
        } catch (Answer a) {
            out = a.reply;
        } catch (Exception e) {
            e.printStackTrace();
            out = fail("服务器错误: " + e);
        }
        log(method + " " + path + " " + query + " -> " + (out instanceof JsonElement ? out : "(bytes)"));
        if (out instanceof Binary) {
            send(ex, 200, ((Binary) out).type, ((Binary) out).bytes);
        } else if (out instanceof byte[]) {
            send(ex, 200, "application/octet-stream", (byte[]) out);
        } else {
            send(ex, 200, "application/json;charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return q;
    }

    /** The bytes of the first part of a multipart body (the uploaded file). */
    public static byte[] firstPart(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n");
        int end = text.indexOf("\r\n--", start + 4);
        if (start < 0 || end < 0) return new byte[0];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(body, start + 4, end - start - 4);
        return out.toByteArray();
    }
}
