// Stand-in for the app's backend (not served here): an in-memory HTTP server that answers every
// Retrofit path of model/network under /v100/ with the app's HttpModel JSON, plus a small object
// store for the OSS uploads (PUT stores a body by its path, GET serves it).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class BackendServer {
    static final String OK = "10000", NO_LOGIN = "31001", EXISTS = "31002", NOT_REG = "31003",
            BAD_LOGIN = "31004", BAD_CAPTCHA = "31005", BAD_PARAM = "31006", NOT_FOUND = "31007",
            FORBIDDEN = "31008", NO_MONEY = "31009", BAD_PAY_PASSWORD = "31010", BAD_STATE = "31011",
            DONE_ALREADY = "31012", ID_MISMATCH = "31013", NEED_ID = "31016",
            NO_TRIES = "31514", ID_TAKEN = "31515";
    static final Map<String, String> MESSAGES = new HashMap<>();

    static {
        String[] m = {OK, "操作成功", NO_LOGIN, "请先登录", EXISTS, "该账号已注册", NOT_REG, "该账号未注册",
                BAD_LOGIN, "密码错误", BAD_CAPTCHA, "验证码错误", BAD_PARAM, "参数有误", NOT_FOUND, "内容不存在",
                FORBIDDEN, "没有权限进行此操作", NO_MONEY, "余额不足", BAD_PAY_PASSWORD, "支付密码错误",
                BAD_STATE, "当前状态不能进行此操作", DONE_ALREADY, "请勿重复操作", ID_MISMATCH, "身份信息不匹配",
                NEED_ID, "请先完成实名认证", NO_TRIES, "你的认证次数已用光", ID_TAKEN, "该身份证号已验证"};
        for (int i = 0; i < m.length; i += 2) MESSAGES.put(m[i], m[i + 1]);
    }

    static final int PAGE = 10;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom RANDOM = new SecureRandom();

    final Map<String, Api> routes = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, byte[]> objects = new HashMap<>();
    final Accounts accounts;
    final Social social;
    final Content content;
    final Wallet wallet;
    final Market market;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private long ids = 1000;

    private BackendServer(HttpServer http) {
        this.http = http;
        accounts = new Accounts(this);
        social = new Social(this);
        content = new Content(this);
        wallet = new Wallet(this);
        market = new Market(this);
    }

    public static BackendServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendServer server = new BackendServer(http);
        http.createContext("/", server::serve);
        http.setExecutor(server.executor);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return host() + "/v100/";
    }

    String host() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The captcha last sent to this phone number or email, or null. */
    public String lastCaptcha(String phoneOrEmail) {
        return call(() -> accounts.lastCaptcha(phoneOrEmail));
    }

    /** The version `app/init` reports (default "1.4.4"). */
    public void setAppVersion(String versionName) {
        call(() -> accounts.appVersion = versionName);
    }

    /** Makes a user a tour master (定制师) of a level: primary, intermediate, senior or super. */
    public void addTourMaster(long dyuu, String level, String introduction, String... imageUrls) {
        call(() -> market.addTourMaster(dyuu, level, introduction, imageUrls));
    }

    /** Confirms a payment as the payment provider would; for tests only, as no HTTP path does it. */
    public boolean confirmPayment(String outTradeNo) {
        return call(() -> wallet.paid(outTradeNo));
    }

    private <T> T call(java.util.concurrent.Callable<T> c) {
        try {
            return executor.submit(c).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    // ---------------------------------------------------------------- HTTP plumbing

    void on(String path, Api api) {
        routes.put(path, api);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            // OSS path-style requests to an IP endpoint carry no bucket: "//<key>" reads as an authority.
            java.net.URI uri = ex.getRequestURI();
            String raw = uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() + uri.getRawPath() : uri.getRawPath();
            String path = URLDecoder.decode(raw, "UTF-8").trim();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/v100/")) {
                api(ex, path.substring(6).replaceAll("/+$", ""), body);
            } else if ("PUT".equals(ex.getRequestMethod())) {
                // The body is stored under its full decoded path, and the request's Content-Type
                // and other metadata headers are dropped. OSS, by contrast, keeps the uploaded
                // Content-Type with the object. The ETag here is the hex MD5 of the body, which is
                // what OSS reports for a simple single-part upload.
                objects.put(path, body);
                ex.getResponseHeaders().set("ETag", "\"" + hex(md5(body)) + "\"");
                send(ex, 200, null, new byte[0]);
            } else {
                // A key that was never stored gets a 404 with an empty body here, while OSS
                // answers with an XML error body naming NoSuchKey. A stored object is always sent
                // as application/octet-stream, not with the Content-Type it was uploaded with as
                // OSS would.
                byte[] object = objects.get(path);
                send(ex, object == null ? 404 : 200, "application/octet-stream", object == null ? new byte[0] : object);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, null, new byte[0]);
        }
    }

    private void api(HttpExchange ex, String path, byte[] body) throws IOException {
        Api api = routes.get(path);
        if (api == null) {
            send(ex, 404, null, new byte[0]);
            return;
        }
        Map<String, List<String>> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Session session = session(ex);
        Req req = new Req(path, params, session);
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            Object data = api.call(req);
            if (data instanceof Reply) {
                Reply r = (Reply) data;
                reply.put("statusCode", r.status);
                reply.put("code", r.code);
                reply.put("msg", r.msg);
                data = r.data;
            } else {
                reply.put("statusCode", 1);
                reply.put("code", OK);
                reply.put("msg", MESSAGES.get(OK));
            }
            reply.put("data", data);
        } catch (Fail f) {
            reply.put("statusCode", 0);
            reply.put("code", f.code);
            reply.put("msg", MESSAGES.get(f.code));
        }
        if (session.fresh || req.loggedIn) {
            session.fresh = false;
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session.id + "; Path=/");
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private Session session(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
            for (String cookie : header.split(";")) {
                String[] kv = cookie.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("JSESSIONID") && sessions.containsKey(kv[1])) {
                    return sessions.get(kv[1]);
                }
            }
        }
        Session s = new Session(randomHex(16));
        sessions.put(s.id, s);
        return s;
    }

    private static void parseForm(String form, Map<String, List<String>> into) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
            into.computeIfAbsent(URLDecoder.decode(kv[0], "UTF-8"), k -> new ArrayList<>()).add(value);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- shared helpers

    long nextId() {
        return ++ids;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    /** Dates go out as ISO-8601 in UTC, which Gson's Date adapter reads whatever format it is given. */
    static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Page pageNo (1-based, PAGE items) of a list. */
    static <T> List<T> page(List<T> all, int pageNo) {
        int from = Math.max(0, (Math.max(pageNo, 1) - 1) * PAGE);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    static <T, R> List<R> select(Collection<T> items, Predicate<T> keep, Function<T, R> view) {
        return items.stream().filter(keep).map(view).collect(Collectors.toList());
    }

    static Rec need(Rec r) throws Fail {
        if (r == null) throw new Fail(NOT_FOUND);
        return r;
    }

    static void check(boolean ok, String code) throws Fail {
        if (!ok) throw new Fail(code);
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    // ---------------------------------------------------------------- small types

    interface Api {
        Object call(Req r) throws Fail;
    }

    static final class Fail extends Exception {
        final String code;

        Fail(String code) {
            super(code, null, false, false);
            this.code = code;
        }
    }

    /** An answer with its own status, code or msg. */
    static final class Reply {
        final int status;
        final String code, msg;
        final Object data;

        Reply(int status, String code, String msg, Object data) {
            this.status = status;
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        static Reply of(int status, String code) {
            return new Reply(status, code, MESSAGES.get(code), null);
        }
    }

    static final class Session {
        final String id;
        boolean fresh = true;
        Long user;

        Session(String id) {
            this.id = id;
        }
    }

    /** A record: a JSON object as a map, with typed reads. */
    static final class Rec extends LinkedHashMap<String, Object> {
        static Rec of(Object... kv) {
            Rec r = new Rec();
            for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
            return r;
        }

        Rec with(String k, Object v) {
            put(k, v);
            return this;
        }

        String s(String k) {
            Object o = get(k);
            return o == null ? null : o.toString();
        }

        long l(String k) {
            Object o = get(k);
            return o == null ? 0 : ((Number) o).longValue();
        }

        boolean b(String k) {
            return Boolean.TRUE.equals(get(k));
        }

        @SuppressWarnings("unchecked")
        <T> T o(String k) {
            return (T) get(k);
        }
    }

    static final class Req {
        final String path;
        final Map<String, List<String>> params;
        final Session session;
        boolean loggedIn;

        Req(String path, Map<String, List<String>> params, Session session) {
            this.path = path;
            this.params = params;
            this.session = session;
        }

        String s(String k) {
            List<String> v = params.get(k);
            return v == null ? null : v.get(0);
        }

        String need(String k) throws Fail {
            String v = s(k);
            check(!empty(v), BAD_PARAM);
            return v;
        }

        List<String> all(String k) {
            return params.getOrDefault(k, new ArrayList<>());
        }

        long l(String k) throws Fail {
            try {
                return Long.parseLong(need(k).trim());
            } catch (NumberFormatException e) {
                throw new Fail(BAD_PARAM);
            }
        }

        Long lo(String k) throws Fail {
            return empty(s(k)) ? null : l(k);
        }

        int page() throws Fail {
            return empty(s("pageNo")) ? 1 : (int) l("pageNo");
        }

        long me() throws Fail {
            check(session.user != null, NO_LOGIN);
            return session.user;
        }
    }
}
