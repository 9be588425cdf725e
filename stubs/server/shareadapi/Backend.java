// Stands in for the share_ad_api backend, which cannot be had. It is no part of the app.
package shareadapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The core: HTTP server, envelope, sessions, JSON, in-memory state. Endpoints live in Account, Articles and Me. */
public class Backend {
    static final Gson GSON = new Gson();

    /** An endpoint: the call in, the reply's data out (a String reply is also the envelope's msg). */
    interface Handler { Object handle(Call c) throws Exception; }

    /** Answers the envelope with this code and msg. */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    /** One request: its JSON body, raw bytes, user (by the session_id header) and image root. */
    static class Call {
        JsonObject in; byte[] raw; JsonObject user; String root;
        String s(String k) { return str(in, k); }
        JsonObject user() { if (user == null) throw new Fail(401, "请先登录"); return user; }
    }

    final HttpServer server;
    final JsonObject seed;
    final Map<String, Handler> routes = new HashMap<>();
    final Map<String, JsonObject> users = new LinkedHashMap<>(), companies = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>(), codes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final List<JsonObject> articles = new ArrayList<>(), shares = new ArrayList<>();
    /** "a|b" pairs: collects (user|article), follows (follower|followed), read and deleted (user|message). */
    final Set<String> collects = new HashSet<>(), follows = new LinkedHashSet<>(), read = new HashSet<>(), deleted = new HashSet<>();

    Backend(int port) throws Exception {
        String path = System.getProperty("cyx.seed", "stubs/server/seed.json");
        seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("companies")) companies.put(str(e.getAsJsonObject(), "strCompanyId"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("users")) users.put(str(e.getAsJsonObject(), "strUserinfoId"), e.getAsJsonObject());
        files.put(str(seed.getAsJsonObject("version"), "url"), placeholderApk());
        Account.register(this);
        Articles.register(this);
        Me.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/share_ad_api/", this::exchange);
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1 (port 0: a free one). */
    public static Backend start(int port) throws Exception { return new Backend(port); }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    /** The SMS code last sent to this phone for this purpose (what the user reads on the phone), or null. */
    public String smsCode(String phone, String type) { return codes.get(phone + "|" + type); }

    /** How many files it holds: the update APK and every uploaded image. */
    public int fileCount() { return files.size(); }

    public static void main(String[] args) throws Exception {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("share_ad_api stand-in at http://127.0.0.1:" + b.port() + "/share_ad_api/");
    }

    private void exchange(HttpExchange ex) {
        try (ex) {
            String name = ex.getRequestURI().getPath().substring("/share_ad_api/".length());
            byte[] raw = ex.getRequestBody().readAllBytes(), out;
            String type = "application/json; charset=utf-8";
            if ("GET".equals(ex.getRequestMethod())) {
                out = files.containsKey(name) ? files.get(name) : name.startsWith("img/") ? PNG : null;
                type = name.endsWith(".apk") ? "application/vnd.android.package-archive" : name.endsWith(".png") ? "image/png" : "image/jpeg";
                if (out == null) { ex.sendResponseHeaders(404, -1); return; }
            } else {
                Call c = new Call();
                c.raw = raw;
                String host = ex.getRequestHeaders().getFirst("Host");
                c.root = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/share_ad_api/";
                String sid = ex.getRequestHeaders().getFirst("session_id");
                c.user = sid == null || !sessions.containsKey(sid) ? null : users.get(sessions.get(sid));
                String text = new String(raw, StandardCharsets.UTF_8).trim();
                c.in = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
                out = reply(name, c).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String reply(String name, Call c) {
        JsonObject env = new JsonObject();
        try {
            Handler h = routes.get(name);
            if (h == null) throw new Fail(404, "接口不存在: " + name);
            if (name.contains("had-login/")) c.user();
            Object data = h.handle(c);
            env.addProperty("code", 0);
            env.addProperty("msg", data instanceof String ? (String) data : "成功");
            env.add("data", GSON.toJsonTree(data));
        } catch (Fail f) {
            env.addProperty("code", f.code);
            env.addProperty("msg", f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            env.addProperty("code", 500);
            env.addProperty("msg", "服务器错误");
        }
        return GSON.toJson(env);
    }

    // ---- helpers shared by the endpoints ----

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean empty(String s) { return s == null || s.isEmpty(); }

    static String id() { return UUID.randomUUID().toString().replace("-", ""); }

    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }

    static void check(boolean ok, String msg) { if (!ok) throw new Fail(1, msg); }

    JsonArray list(String key) { return seed.getAsJsonArray(key); }

    List<JsonObject> objects(String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : list(key)) l.add(e.getAsJsonObject());
        return l;
    }

    JsonObject user(String phone) {
        for (JsonObject u : users.values()) if (Objects.equals(str(u, "strUserPhone"), phone)) return u;
        return null;
    }

    JsonObject company(JsonObject user) { return companies.get(str(user, "strCompanyId")); }

    /** Checks and uses up the SMS code sent for this phone and purpose. */
    void useCode(String phone, String type, String code) {
        check(!empty(code) && code.equals(codes.get(phone + "|" + type)), "验证码错误");
        codes.remove(phone + "|" + type);
    }

    /** One page (pageNumber from 1, pageSize) of rows under key; an empty page answers -8 when noData is set. */
    JsonObject page(Call c, List<JsonObject> rows, String key, boolean noData) {
        int size = c.in.has("pageSize") && c.in.get("pageSize").getAsInt() > 0 ? c.in.get("pageSize").getAsInt() : 10;
        int number = c.in.has("pageNumber") ? Math.max(1, c.in.get("pageNumber").getAsInt()) : 1;
        List<JsonObject> part = rows.subList(Math.min(rows.size(), (number - 1) * size), Math.min(rows.size(), number * size));
        if (part.isEmpty() && noData) throw new Fail(-8, "暂无数据");
        JsonObject o = new JsonObject();
        o.addProperty("iTotalrecords", rows.size());
        o.addProperty("iTotalpages", (rows.size() + size - 1) / size);
        o.addProperty("strImgRootPath", c.root);
        o.add(key, GSON.toJsonTree(part));
        return o;
    }

    /** A 1x1 PNG, answered for the seed's img/ paths. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");

    /** The downloadable update: a small zip standing in for an APK (signed by no one). */
    static byte[] placeholderApk() throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            z.putNextEntry(new ZipEntry("placeholder.txt"));
            z.write("share_ad_api stand-in: not a real APK".getBytes(StandardCharsets.UTF_8));
        }
        return b.toByteArray();
    }
}
