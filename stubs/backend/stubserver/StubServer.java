/*
 * Stub backend: a stand-in for the app's server (all the hosts the app calls: api.example,
 * app.example, backend.example, service.example, api.performance.example, yykj.example,
 * media.example, update.example). One plain JVM program on the JDK's HttpServer/HttpsServer and
 * gson; it routes by path whatever the host, keeps its data in memory, seeded from stubs/seed.json,
 * and computes every reply from that data and the request.
 *
 * Keystore for https (made during the build, not committed):
 *   keytool -genkeypair -keystore target/stub-keystore.p12 -storetype PKCS12 -storepass changeit
 *     -keypass changeit -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.example
 *     -ext SAN=dns:api.example,dns:app.example,dns:backend.example,dns:service.example,dns:api.performance.example,dns:yykj.example,dns:media.example,dns:update.example,dns:localhost
 *
 * Run (as root for ports 80/443):
 *   java -cp target/test-classes:gson.jar -Dstub.keystore=target/stub-keystore.p12 -Dstub.storepass=changeit
 *     [-Dstub.httpPort=80 -Dstub.httpsPort=443 -Dstub.seed=stubs/seed.json -Dstub.newVersion=1.0.1
 *      -Dstub.apk=path/to/app-release.apk] stubserver.StubServer [seed.json]
 * The app's JVM then uses -Djdk.net.hosts.file=stubs/hosts and
 * -Djavax.net.ssl.trustStore=target/stub-keystore.p12 -Djavax.net.ssl.trustStorePassword=changeit.
 *
 * Seed accounts (password 123456 for all):
 *   13800000011 业务员 王小明 (东城门店 精英团队)   13800000012 团队经理 张建国 (东城门店 精英团队)
 *   13800000013 内勤 赵丽 (东城门店 精英团队)       13800000014 门店经理 陈志强 (东城门店)
 *   13800000018 区域总经理 刘海                     13800000020 总裁 孙建华
 *   13800000021..29: more 业务员 / 团队经理 (先锋, 飞跃, 启航), 13800000029 门店经理 沈阳 (西城门店)
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer implements HttpHandler {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final BigDecimal HUNDRED = new BigDecimal(100);
    static final Object LOCK = new Object();
    static final SecureRandom RANDOM = new SecureRandom();

    static class Org { String id, name; Map<String, String> mubiao; }
    static class Team { String id, orgId, name; Map<String, String> mubiao; }
    static class User { String id, loginname, password, username, roleId, orgId, teamId, frontPhoto; Map<String, String> mubiao; }
    static class Contract {
        int id, trem, visitType;
        String userId, num, chnName, pho, productName, repayStatus, visit, visitMoney;
        LocalDate contractDate, repayDate;
        BigDecimal money, fold, loan;
        String repayId() { return String.valueOf(10000 + id); }
        BigDecimal foldMoney() { return money.multiply(fold).divide(HUNDRED, 2, RoundingMode.HALF_UP); }
        BigDecimal loanMoney() { return money.multiply(loan).divide(HUNDRED, 2, RoundingMode.HALF_UP); }
    }
    static class News { JsonObject o; LocalDateTime time; }
    static class Upload { String name, type; byte[] bytes; }
    static class ApiError extends RuntimeException {
        final int code;
        ApiError(int code, String msg) { super(msg); this.code = code; }
    }

    static LocalDate today;
    static final Map<String, Org> orgs = new LinkedHashMap<>();
    static final Map<String, Team> teams = new LinkedHashMap<>();
    static final Map<String, User> users = new LinkedHashMap<>();
    static final List<JsonObject> products = new ArrayList<>();
    static final List<News> news = new ArrayList<>();
    static final List<Contract> contracts = new ArrayList<>();
    static final Map<String, String> tokenUser = new HashMap<>(), userToken = new HashMap<>();
    static final Map<String, String> uploads = new HashMap<>(); // served path -> content type
    static Path uploadDir;

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        String seed = args.length > 0 ? args[0] : System.getProperty("stub.seed", "stubs/seed.json");
        today = LocalDate.now();
        load(JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8)).getAsJsonObject());
        uploadDir = Files.createTempDirectory("stub-uploads");
        int httpPort = Integer.getInteger("stub.httpPort", 80), httpsPort = Integer.getInteger("stub.httpsPort", 443);
        StubServer handler = new StubServer();

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 50);
        http.createContext("/", handler);
        http.setExecutor(Executors.newFixedThreadPool(4));

        char[] pass = System.getProperty("stub.storepass", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("stub.keystore", "target/stub-keystore.p12")))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", handler);
        https.setExecutor(Executors.newFixedThreadPool(4));

        http.start();
        https.start();
        System.err.println("seed " + seed + " (" + users.size() + " users, " + contracts.size() + " contracts), http 127.0.0.1:"
                + httpPort + ", https 127.0.0.1:" + httpsPort + ", uploads in " + uploadDir);
        System.out.println("stub backend ready");
    }

    // ---------------------------------------------------------------- seed

    static String str(JsonObject o, String key, String def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    static Map<String, String> mubiao(JsonObject o) {
        Map<String, String> m = new HashMap<>();
        if (o.has("mubiao")) {
            for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("mubiao").entrySet()) {
                m.put(YearMonth.from(today).plusMonths(Integer.parseInt(e.getKey())).toString(), e.getValue().getAsString());
            }
        }
        return m;
    }

    static LocalDate relDate(JsonObject o) {
        YearMonth ym = YearMonth.from(today).plusMonths(o.get("month").getAsInt());
        LocalDate d = ym.atDay(Math.min(o.get("day").getAsInt(), ym.lengthOfMonth()));
        return d.isAfter(today) ? today : d;
    }

    static void load(JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("orgs")) {
            JsonObject o = e.getAsJsonObject();
            Org org = new Org();
            org.id = str(o, "id", ""); org.name = str(o, "name", ""); org.mubiao = mubiao(o);
            orgs.put(org.id, org);
        }
        for (JsonElement e : seed.getAsJsonArray("teams")) {
            JsonObject o = e.getAsJsonObject();
            Team t = new Team();
            t.id = str(o, "id", ""); t.orgId = str(o, "orgId", ""); t.name = str(o, "name", ""); t.mubiao = mubiao(o);
            teams.put(t.id, t);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = str(o, "id", ""); u.loginname = str(o, "loginname", ""); u.password = str(o, "password", "");
            u.username = str(o, "username", ""); u.roleId = str(o, "roleId", ""); u.orgId = str(o, "orgId", "");
            u.teamId = str(o, "teamId", ""); u.frontPhoto = str(o, "frontPhoto", ""); u.mubiao = mubiao(o);
            users.put(u.id, u);
        }
        Map<String, JsonObject> byId = new HashMap<>();
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("imgUrl")) o.addProperty("imgUrl", "/images/product/" + str(o, "id", "") + ".png");
            products.add(o);
            byId.put(str(o, "id", ""), o);
        }
        for (JsonElement e : seed.getAsJsonArray("news")) {
            News n = new News();
            n.o = e.getAsJsonObject();
            n.time = today.minusDays(n.o.get("daysAgo").getAsInt()).atTime(java.time.LocalTime.parse(str(n.o, "at", "09:00:00")));
            if (!n.o.has("imgUrl")) n.o.addProperty("imgUrl", "/upload/news/" + str(n.o, "id", "") + ".png");
            news.add(n);
        }
        for (JsonElement e : seed.getAsJsonArray("contracts")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject p = byId.get(str(o, "productId", ""));
            Contract c = new Contract();
            c.id = o.get("id").getAsInt();
            c.userId = str(o, "userId", "");
            c.productName = str(p, "name", "");
            c.chnName = str(o, "chnName", "");
            c.pho = str(o, "pho", "");
            c.money = new BigDecimal(str(o, "money", "0"));
            c.fold = new BigDecimal(str(o, "fold", str(p, "fold", "100")));
            c.loan = new BigDecimal(str(o, "loan", str(p, "apr", "0")));
            c.trem = Integer.parseInt(str(o, "trem", str(p, "timeLimit", "12")));
            c.contractDate = relDate(o);
            c.repayDate = c.contractDate.plusMonths(c.trem);
            c.repayStatus = str(o, "repayStatus", c.repayDate.isBefore(today) ? "1" : "0");
            c.num = str(o, "contractNum", "HT" + c.contractDate.format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", c.id));
            c.visitType = o.has("visitType") ? o.get("visitType").getAsInt() : 0;
            c.visit = str(o, "visit", "");
            c.visitMoney = str(o, "visitMoney", "");
            contracts.add(c);
        }
    }

    // ---------------------------------------------------------------- http

    @Override
    public void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            Map<String, Upload> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
            if (ct.startsWith("multipart/") && b.find()) {
                parseMultipart(body, b.group(1), p, files);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            synchronized (LOCK) {
                if (path.startsWith("/front/")) {
                    Map<String, Object> reply;
                    try {
                        reply = api(path, p, files);
                    } catch (ApiError e) {
                        reply = reply(e.code, e.getMessage(), null);
                    } catch (NumberFormatException e) {
                        reply = reply(1, "参数格式不正确", null);
                    }
                    send(ex, 200, "application/json;charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
                } else if (path.equals("/apkupload/androidupdate.json")) {
                    Map<String, Object> u = new LinkedHashMap<>();
                    u.put("update", "Yes");
                    u.put("new_version", System.getProperty("stub.newVersion", "1.0.1"));
                    u.put("apk_file_url", "https://update.example/apkupload/app-release.apk");
                    u.put("update_log", "1. 业绩统计页面优化\n2. 修复已知问题");
                    u.put("target_size", "6M");
                    u.put("constraint", false);
                    send(ex, 200, "application/json;charset=utf-8", GSON.toJson(u).getBytes(StandardCharsets.UTF_8));
                } else if (path.equals("/apkupload/app-release.apk") && System.getProperty("stub.apk") != null
                        && Files.exists(Paths.get(System.getProperty("stub.apk")))) {
                    send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(Paths.get(System.getProperty("stub.apk"))));
                } else if (path.startsWith("/h5/view")) {
                    send(ex, 200, "text/html;charset=utf-8", h5View(p).getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/h5/")) {
                    send(ex, 200, "text/html;charset=utf-8", H5_INDEX.getBytes(StandardCharsets.UTF_8));
                } else if (uploads.containsKey(path)) {
                    send(ex, 200, uploads.get(path), Files.readAllBytes(uploadDir.resolve(path.substring(path.lastIndexOf('/') + 1))));
                } else if (path.startsWith("/upload/") || path.startsWith("/images/")) {
                    send(ex, 200, "image/png", png(path));
                } else {
                    send(ex, 404, "text/plain;charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "application/json;charset=utf-8", "{\"code\":500,\"msg\":\"服务器错误\"}".getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void parseForm(String s, Map<String, String> p) throws java.io.UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    static int indexOf(byte[] a, byte[] x, int from) {
        outer:
        for (int i = from; i <= a.length - x.length; i++) {
            for (int j = 0; j < x.length; j++) if (a[i + j] != x[j]) continue outer;
            return i;
        }
        return -1;
    }

    static void parseMultipart(byte[] body, String boundary, Map<String, String> p, Map<String, Upload> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || hdrEnd < 0 || hdrEnd > next) break;
            String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, hdrEnd + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            Matcher type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(headers);
            if (name.find()) {
                if (file.find()) {
                    Upload u = new Upload();
                    u.name = file.group(1);
                    u.type = type.find() ? type.group(1) : "application/octet-stream";
                    u.bytes = content;
                    files.put(name.group(1), u);
                } else {
                    p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        if (data != null) r.put("data", data);
        return r;
    }

    static Map<String, Object> ok(String msg, Object data) { return reply(0, msg, data); }

    static ApiError fail(String msg) { return new ApiError(1, msg); }

    static boolean empty(String s) { return s == null || s.trim().isEmpty(); }

    static String money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString(); }

    static String wan(String yuan) { return empty(yuan) ? "---" : String.format("%.3f", Double.parseDouble(yuan) / 10000); }

    static User auth(Map<String, String> p) {
        String token = p.get("token");
        User u = token == null ? null : users.get(tokenUser.get(token));
        if (u == null) throw new ApiError(201, "登录已失效，请重新登录");
        if (!token.equals(userToken.get(u.id))) throw new ApiError(201, "您的账户在其他设备登录，请重新登录");
        return u;
    }

    /** The month named by "time" ("yyyy-MM"; any "yyyy?M..." text), or null for "" (no month filter). */
    static YearMonth month(Map<String, String> p) {
        String t = p.getOrDefault("time", "").trim();
        if (t.isEmpty()) return null;
        Matcher m = Pattern.compile("(\\d{4})\\D+(\\d{1,2})").matcher(t);
        if (!m.find() || Integer.parseInt(m.group(2)) < 1 || Integer.parseInt(m.group(2)) > 12) throw fail("时间格式不正确");
        return YearMonth.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
    }

    static String key(YearMonth ym) { return (ym == null ? YearMonth.from(today) : ym).toString(); }

    static boolean high(User u) { return "18".equals(u.roleId) || "20".equals(u.roleId); }

    /** The team a caller asks about ("" = own team), if the caller may see it. */
    static Team teamFor(User u, String teamId) {
        Team t = teams.get(empty(teamId) ? u.teamId : teamId);
        if (t == null) throw fail(empty(teamId) ? "您不属于任何团队" : "团队不存在");
        if (!maySee(u, t)) throw fail("无权查看该团队");
        return t;
    }

    /** Whether a caller may see a team: the top roles see all, a store manager his store's, a team manager his own. */
    static boolean maySee(User u, Team t) {
        return high(u) || ("14".equals(u.roleId) && t.orgId.equals(u.orgId)) || ("12".equals(u.roleId) && t.id.equals(u.teamId));
    }

    /** The org a caller asks about ("" = own org), if the caller may see it. */
    static Org orgFor(User u, String orgId) {
        Org o = orgs.get(empty(orgId) ? u.orgId : orgId);
        if (o == null) throw fail(empty(orgId) ? "您不属于任何门店" : "门店不存在");
        if (!(high(u) || ("14".equals(u.roleId) && o.id.equals(u.orgId)))) throw fail("无权查看该门店");
        return o;
    }

    static void needHigh(User u) { if (!high(u)) throw fail("无权查看"); }

    static User userFor(User u, String userId) {
        User t = users.get(empty(userId) ? u.id : userId);
        if (t == null) throw fail("用户不存在");
        Team team = teams.get(t.teamId);
        if (t == u || high(u) || (team != null && maySee(u, team))) return t;
        throw fail("无权查看该成员");
    }

    static Contract contractFor(User u, String id) {
        for (Contract c : contracts) {
            if (String.valueOf(c.id).equals(id) || c.repayId().equals(id)) {
                userFor(u, c.userId);
                return c;
            }
        }
        throw fail("签单不存在");
    }

    static <T> List<T> page(List<T> all, Map<String, String> p) {
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1").isEmpty() ? "1" : p.get("page")));
        int size = Math.max(1, Integer.parseInt(p.getOrDefault("pageSize", "15").isEmpty() ? "15" : p.get("pageSize")));
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static boolean inMonth(LocalDate d, YearMonth ym) { return ym == null || YearMonth.from(d).equals(ym); }

    /** A user, team or org whose contracts are summed. */
    static class Unit {
        String kind, id;
        Object ref;
        Map<String, String> mubiao;
        Unit(String kind, String id, Object ref, Map<String, String> mubiao) { this.kind = kind; this.id = id; this.ref = ref; this.mubiao = mubiao; }
        boolean owns(Contract c) {
            User u = users.get(c.userId);
            if (kind.equals("user")) return c.userId.equals(id);
            if (u == null) return false;
            return id.equals(kind.equals("team") ? u.teamId : u.orgId);
        }
    }

    static List<Unit> membersOf(Team t) {
        List<Unit> l = new ArrayList<>();
        for (User u : users.values()) if (u.teamId.equals(t.id)) l.add(new Unit("user", u.id, u, u.mubiao));
        return l;
    }

    static List<Unit> teamsOf(Org o) {
        List<Unit> l = new ArrayList<>();
        for (Team t : teams.values()) if (t.orgId.equals(o.id)) l.add(new Unit("team", t.id, t, t.mubiao));
        return l;
    }

    static List<Unit> allOrgs() {
        List<Unit> l = new ArrayList<>();
        for (Org o : orgs.values()) l.add(new Unit("org", o.id, o, o.mubiao));
        return l;
    }

    /**
     * Sums and rows of units for a month. mode "yj": contracts by contractDate, rows carry mubiao,
     * best foldMoney first; "new" / "due": by contractDate / repayDate, rows carry count (and mubiao
     * except orgs), biggest contractMoney first; "mubiao": this month's targets in seed order.
     */
    static Map<String, Object> group(List<Unit> units, String listKey, YearMonth ym, String mode) {
        BigDecimal cSum = BigDecimal.ZERO, fSum = BigDecimal.ZERO, lSum = BigDecimal.ZERO;
        List<Object[]> rows = new ArrayList<>();
        for (Unit unit : units) {
            BigDecimal c = BigDecimal.ZERO, f = BigDecimal.ZERO, l = BigDecimal.ZERO;
            int count = 0;
            for (Contract k : contracts) {
                if (unit.owns(k) && inMonth(mode.equals("due") ? k.repayDate : k.contractDate, ym)) {
                    c = c.add(k.money); f = f.add(k.foldMoney()); l = l.add(k.loanMoney()); count++;
                }
            }
            cSum = cSum.add(c); fSum = fSum.add(f); lSum = lSum.add(l);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("contractMoney", money(c));
            row.put("foldMoney", money(f));
            if (unit.ref instanceof User) {
                User u = (User) unit.ref;
                row.put("orgId", u.orgId);
                row.put("orgName", orgs.containsKey(u.orgId) ? orgs.get(u.orgId).name : "");
                row.put("userId", u.id);
                row.put("username", u.username);
            } else if (unit.ref instanceof Team) {
                row.put("teamId", unit.id);
                row.put("teamname", ((Team) unit.ref).name);
            } else {
                row.put("orgId", unit.id);
                row.put("orgName", ((Org) unit.ref).name);
            }
            boolean signing = mode.equals("new") || mode.equals("due");
            if (signing) row.put("count", String.valueOf(count));
            if (!(signing && unit.kind.equals("org"))) row.put("mubiao", unit.mubiao.getOrDefault(key(ym), ""));
            rows.add(new Object[]{mode.equals("yj") ? f : c, row});
        }
        if (!mode.equals("mubiao")) rows.sort(Comparator.comparing((Object[] r) -> (BigDecimal) r[0]).reversed());
        List<Object> list = new ArrayList<>();
        for (Object[] r : rows) list.add(r[1]);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("contractMoneySum", money(cSum));
        if (!listKey.equals("orgList") || mode.equals("yj") || mode.equals("mubiao")) {
            d.put("foldMoneySum", money(fSum));
            d.put("moneySum", money(lSum));
        }
        d.put(listKey, list);
        return d;
    }

    static Map<String, Object> listItem(Contract c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("chnName", c.chnName);
        m.put("contractDate", c.contractDate.toString());
        m.put("contractId", String.valueOf(c.id));
        m.put("contractMoney", money(c.money));
        m.put("id", c.repayId());
        m.put("productName", c.productName);
        m.put("repayDate", c.repayDate.toString());
        m.put("repayId", c.repayId());
        m.put("repayStatus", c.repayStatus);
        m.put("trem", String.valueOf(c.trem));
        m.put("visitType", c.visitType);
        return m;
    }

    static Map<String, Object> detail(Contract c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("chnName", c.chnName);
        m.put("contractDate", c.contractDate.toString());
        m.put("contractMoney", money(c.money));
        m.put("contractNum", c.num);
        m.put("fold", money(c.fold));
        m.put("foldMoney", money(c.foldMoney()));
        m.put("id", c.repayId());
        m.put("loan", money(c.loan));
        m.put("loanMoney", money(c.loanMoney()));
        m.put("pho", c.pho);
        m.put("productName", c.productName);
        m.put("repayDate", c.repayDate.toString());
        m.put("repayStatus", c.repayStatus);
        m.put("visit", c.visit);
        m.put("visitMoney", c.visitMoney);
        m.put("visitType", c.visitType);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("financeApply", m);
        return d;
    }

    /** Contracts of one user in a month (by contractDate, or by repayDate when due), newest first, paged. */
    static Map<String, Object> contractList(User owner, YearMonth ym, boolean due, Map<String, String> p) {
        List<Contract> l = new ArrayList<>();
        for (Contract c : contracts) if (c.userId.equals(owner.id) && inMonth(due ? c.repayDate : c.contractDate, ym)) l.add(c);
        l.sort(Comparator.comparing((Contract c) -> due ? c.repayDate : c.contractDate).thenComparing(c -> c.id).reversed());
        List<Object> items = new ArrayList<>();
        for (Contract c : page(l, p)) items.add(listItem(c));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("contractList", items);
        return d;
    }

    static Map<String, Object> loginData(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("frontPhoto", u.frontPhoto);
        m.put("loginname", u.loginname);
        m.put("orgId", u.orgId);
        m.put("pictureurl", "");
        m.put("roleId", u.roleId);
        m.put("teamId", u.teamId);
        m.put("token", userToken.getOrDefault(u.id, ""));
        m.put("userId", u.id);
        m.put("username", u.username);
        return m;
    }

    static Map<String, Object> productItem(JsonObject o, boolean detail) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"apr", "content", "id", "imgUrl", "money", "name", "symoney", "timeLimit", "type"}) m.put(k, str(o, k, ""));
        if (detail) m.put("mujzh", str(o, "mujzh", ""));
        return m;
    }

    static Map<String, Object> newsItem(News n) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("content", str(n.o, "content", ""));
        m.put("createTime", n.time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        m.put("id", str(n.o, "id", ""));
        m.put("imgUrl", str(n.o, "imgUrl", ""));
        m.put("jumpUrl", str(n.o, "jumpUrl", ""));
        m.put("name", str(n.o, "name", str(n.o, "title", "")));
        m.put("source", str(n.o, "source", ""));
        m.put("title", str(n.o, "title", ""));
        m.put("type", str(n.o, "type", ""));
        m.put("count", str(n.o, "count", "0"));
        return m;
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder hex = new StringBuilder();
        for (byte x : b) hex.append(String.format("%02x", x));
        return hex.toString();
    }

    static String setMoney(Map<String, String> target, String value) {
        BigDecimal v;
        try {
            v = new BigDecimal(value.trim());
        } catch (RuntimeException e) {
            throw fail("请输入正确的目标金额");
        }
        if (v.signum() < 0) throw fail("请输入正确的目标金额");
        target.put(key(null), money(v));
        return "设置成功";
    }

    // ---------------------------------------------------------------- api

    static Map<String, Object> api(String path, Map<String, String> p, Map<String, Upload> files) throws java.io.IOException {
        switch (path) {
            case "/front/user/login": {
                String name = p.getOrDefault("loginname", "").trim(), pwd = p.getOrDefault("password", "");
                if (name.isEmpty() || pwd.isEmpty()) throw fail("账号和密码不能为空");
                for (User u : users.values()) {
                    if (u.loginname.equals(name) && u.password.equals(pwd)) {
                        String token = randomHex(16);
                        userToken.put(u.id, token);
                        tokenUser.put(token, u.id);
                        return ok("登录成功", loginData(u));
                    }
                }
                throw fail("账号或密码错误");
            }
            case "/front/user/password": {
                User u = auth(p);
                String pwd = p.getOrDefault("newpwd", "").trim();
                if (pwd.isEmpty()) throw fail("新密码不能为空");
                u.password = pwd;
                return ok("密码修改成功", null);
            }
            case "/front/user/getUser":
                return ok("获取成功", loginData(auth(p)));
            case "/front/user/uploadFile": {
                auth(p);
                Upload f = files.get("file");
                if (f == null || f.bytes.length == 0) throw fail("请选择要上传的文件");
                Matcher m = Pattern.compile("\\.([A-Za-z0-9]{1,5})$").matcher(f.name);
                String ext = m.find() ? m.group(1).toLowerCase() : "jpg";
                String name = randomHex(8) + "." + ext;
                Files.write(uploadDir.resolve(name), f.bytes);
                String served = "/upload/photo/" + name;
                uploads.put(served, f.type.startsWith("image/") ? f.type : "image/" + (ext.equals("jpg") ? "jpeg" : ext));
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("pictureurl", served);
                return ok("上传成功", d);
            }
            case "/front/user/updateFrontPhoto": {
                User u = auth(p);
                String photo = p.getOrDefault("frontPhoto", "").trim();
                if (photo.isEmpty()) throw fail("头像地址不能为空");
                u.frontPhoto = photo;
                return ok("头像修改成功", null);
            }
            case "/front/chanpin/list": {
                List<Object> l = new ArrayList<>();
                for (JsonObject o : page(products, p)) l.add(productItem(o, false));
                return ok("获取成功", l);
            }
            case "/front/chanpin/detail": {
                for (JsonObject o : products) if (str(o, "id", "").equals(p.get("id"))) return ok("获取成功", productItem(o, true));
                throw fail("产品不存在");
            }
            case "/front/news/list": {
                auth(p);
                String type = p.getOrDefault("type", "");
                List<News> l = new ArrayList<>();
                for (News n : news) if (type.isEmpty() || type.equals(str(n.o, "type", ""))) l.add(n);
                l.sort(Comparator.comparing((News n) -> n.time).reversed());
                List<Object> items = new ArrayList<>();
                for (News n : page(l, p)) items.add(newsItem(n));
                return ok("获取成功", items);
            }
            case "/front/yeji/personal": {
                User u = auth(p);
                YearMonth ym = month(p);
                Map<String, Object> mine = group(java.util.Collections.singletonList(new Unit("user", u.id, u, u.mubiao)), "l", ym, "yj");
                String rank = "";
                Team t = teams.get(u.teamId);
                if (t != null) {
                    BigDecimal own = new BigDecimal((String) mine.get("foldMoneySum"));
                    int better = 0;
                    for (Object row : (List<?>) group(membersOf(t), "l", ym, "yj").get("l")) {
                        if (new BigDecimal((String) ((Map<?, ?>) row).get("foldMoney")).compareTo(own) > 0) better++;
                    }
                    rank = String.valueOf(better + 1);
                }
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("contractMoneySum", mine.get("contractMoneySum"));
                d.put("foldMoneySum", mine.get("foldMoneySum"));
                d.put("mubiao", u.mubiao.getOrDefault(key(ym), "0"));
                d.put("personalMoeny", mine.get("moneySum"));
                d.put("rank", rank);
                return ok("获取成功", d);
            }
            case "/front/yeji/teamYeJi": {
                User u = auth(p);
                YearMonth ym = month(p);
                return ok("获取成功", group(membersOf(teamFor(u, p.get("teamId"))), "teamList", ym, "yj"));
            }
            case "/front/yeji/teamListYeJi": {
                User u = auth(p);
                YearMonth ym = month(p);
                return ok("获取成功", group(teamsOf(orgFor(u, p.get("orgId"))), "teamList", ym, "yj"));
            }
            case "/front/yeji/groupOrg": {
                User u = auth(p);
                YearMonth ym = month(p);
                needHigh(u);
                return ok("获取成功", group(allOrgs(), "orgList", ym, "yj"));
            }
            case "/front/yeji/contractList": {
                User u = auth(p);
                return ok("获取成功", contractList(u, month(p), false, p));
            }
            case "/front/yeji/contractListById": {
                User u = auth(p);
                YearMonth ym = month(p);
                return ok("获取成功", contractList(userFor(u, p.get("userId")), ym, false, p));
            }
            case "/front/contract/userContractById":
            case "/front/contract/addUserContractById": {
                User u = auth(p);
                YearMonth ym = month(p);
                return ok("获取成功", contractList(userFor(u, p.get("userId")), ym, path.endsWith("/userContractById"), p));
            }
            case "/front/yeji/contractById":
                return ok("获取成功", detail(contractFor(auth(p), p.get("repayId"))));
            case "/front/contract/sawContractById":
                return ok("获取成功", detail(contractFor(auth(p), p.get("contractId"))));
            case "/front/yeji/updateVisit": {
                User u = auth(p);
                Contract c = contractFor(u, p.get("id"));
                User owner = users.get(c.userId);
                if (!(owner == u || ("12".equals(u.roleId) && owner.teamId.equals(u.teamId)))) throw fail("无权回访该签单");
                int type = Integer.parseInt(p.getOrDefault("visitType", "0"));
                String visit = p.getOrDefault("visit", "").trim(), visitMoney = p.getOrDefault("visitMoney", "").trim();
                if (type < 1 || type > 4) throw fail("请选择回访类型");
                if (type == 3) {
                    try {
                        if (new BigDecimal(visitMoney).signum() <= 0) throw fail("请输入正确的增投金额");
                    } catch (NumberFormatException e) {
                        throw fail("请输入正确的增投金额");
                    }
                }
                if (type == 4 && visit.isEmpty()) throw fail("请输入回访内容");
                c.visitType = type;
                c.visit = visit;
                c.visitMoney = visitMoney;
                return ok("提交成功", null);
            }
            case "/front/contract/userContract":
            case "/front/contract/addUserContract": {
                User u = auth(p);
                YearMonth ym = month(p);
                return ok("获取成功", group(membersOf(teamFor(u, p.get("teamId"))), "userList", ym, path.endsWith("/userContract") ? "due" : "new"));
            }
            case "/front/contract/teamContract":
            case "/front/contract/addTeamContract": {
                User u = auth(p);
                YearMonth ym = month(p);
                return ok("获取成功", group(teamsOf(orgFor(u, p.get("orgId"))), "teamList", ym, path.endsWith("/teamContract") ? "due" : "new"));
            }
            case "/front/contract/orgContract":
            case "/front/contract/addOrgContract": {
                User u = auth(p);
                YearMonth ym = month(p);
                needHigh(u);
                return ok("获取成功", group(allOrgs(), "orgList", ym, path.endsWith("/orgContract") ? "due" : "new"));
            }
            case "/front/yeji/userMubiaoList":
                return ok("获取成功", group(membersOf(teamFor(auth(p), p.get("teamId"))), "teamList", YearMonth.from(today), "mubiao"));
            case "/front/yeji/teamMubiaoList":
                return ok("获取成功", group(teamsOf(orgFor(auth(p), p.get("orgId"))), "teamList", YearMonth.from(today), "mubiao"));
            case "/front/yeji/orgMubiaoList": {
                User u = auth(p);
                needHigh(u);
                return ok("获取成功", group(allOrgs(), "orgList", YearMonth.from(today), "mubiao"));
            }
            case "/front/yeji/userMubiaoUpdate": {
                User u = auth(p);
                if ("11".equals(u.roleId) || "13".equals(u.roleId)) throw fail("无权设置目标");
                User t = users.get(p.getOrDefault("userId", ""));
                if (t == null) throw fail("用户不存在");
                teamFor(u, t.teamId.isEmpty() ? "-" : t.teamId);
                return ok(setMoney(t.mubiao, p.getOrDefault("money", "")), null);
            }
            case "/front/yeji/teamMubiaoUpdate": {
                User u = auth(p);
                if (!("14".equals(u.roleId) || high(u))) throw fail("无权设置目标");
                Team t = teamFor(u, empty(p.get("teamId")) ? "-" : p.get("teamId"));
                return ok(setMoney(t.mubiao, p.getOrDefault("money", "")), null);
            }
            case "/front/yeji/orgMubiaoUpdate": {
                User u = auth(p);
                needHigh(u);
                Org o = orgFor(u, empty(p.get("orgId")) ? "-" : p.get("orgId"));
                return ok(setMoney(o.mubiao, p.getOrDefault("money", "")), null);
            }
            default:
                throw new ApiError(404, "接口不存在: " + path);
        }
    }

    // ---------------------------------------------------------------- h5 pages and media

    /** The WebViews load /h5/index.html#/pages/...?query: the hash stays in the browser, so the page asks /h5/view for it. */
    static final String H5_INDEX = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>示例</title><style>"
            + "body{font-family:sans-serif;margin:12px;color:#333}table{width:100%;border-collapse:collapse}"
            + "td,th{padding:5px 3px;border-bottom:1px solid #eee;font-size:13px;text-align:left}"
            + ".f,.c{height:7px;margin:2px 0}.f{background:#3b7cf5}.c{background:#f5a623}img{max-width:100%}.g{color:#999;font-size:12px}"
            + "</style></head><body><div id=\"c\">加载中...</div><script>"
            + "var h=location.hash.replace(/^#/,''),i=h.indexOf('?'),x=new XMLHttpRequest();"
            + "x.open('GET','/h5/view?route='+encodeURIComponent(i<0?h:h.substring(0,i))+(i<0?'':'&'+h.substring(i+1)));"
            + "x.onload=function(){document.getElementById('c').innerHTML=x.responseText;};"
            + "x.onerror=function(){document.getElementById('c').innerHTML='加载失败';};x.send();"
            + "</script></body></html>";

    static String esc(Object s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String h5View(Map<String, String> p) {
        String route = p.getOrDefault("route", "");
        try {
            if (route.contains("newsDetail")) {
                for (News n : news) {
                    if (str(n.o, "id", "").equals(p.get("id"))) {
                        Map<String, Object> m = newsItem(n);
                        return "<h2>" + esc(m.get("title")) + "</h2><p class=\"g\">" + esc(m.get("source")) + " · " + esc(m.get("createTime"))
                                + " · 阅读 " + esc(m.get("count")) + "</p><img src=\"" + esc(m.get("imgUrl")) + "\"><div>" + m.get("content") + "</div>"
                                + (empty(p.get("username")) ? "" : "<p class=\"g\">分享人：" + esc(p.get("username")) + "</p>");
                    }
                }
                return "<p>资讯不存在</p>";
            }
            Map<String, String> q = new HashMap<>(p);
            q.put("time", p.getOrDefault("searchTime", ""));
            User u = auth(q);
            YearMonth ym = month(q);
            if (ym == null) ym = YearMonth.from(today);
            String title, nameKey, listKey;
            Map<String, Object> d;
            if (route.contains("columnarPersonHtml")) {
                Team t = teamFor(u, p.get("teamId"));
                d = group(membersOf(t), listKey = "teamList", ym, "yj");
                title = t.name + "团队 成员业绩";
                nameKey = "username";
            } else if (route.contains("columnarTeamHtml")) {
                Org o = orgFor(u, p.get("orgId"));
                d = group(teamsOf(o), listKey = "teamList", ym, "yj");
                title = o.name + " 团队业绩";
                nameKey = "teamname";
            } else if (route.contains("columnarHtml")) {
                needHigh(u);
                d = group(allOrgs(), listKey = "orgList", ym, "yj");
                title = "公司业绩";
                nameKey = "orgName";
            } else {
                return "<p>页面不存在</p>";
            }
            double max = 1;
            for (Object o : (List<?>) d.get(listKey)) max = Math.max(max, Double.parseDouble((String) ((Map<?, ?>) o).get("contractMoney")));
            StringBuilder s = new StringBuilder("<h3>" + esc(ym) + " " + esc(title) + "</h3><p class=\"g\">折标总业绩 " + wan((String) d.get("foldMoneySum"))
                    + " 万元，合同总业绩 " + wan((String) d.get("contractMoneySum")) + " 万元</p>"
                    + "<table><tr><th>排名</th><th>名称</th><th>目标(万元)</th><th>折标 / 合同业绩(万元)</th></tr>");
            int rank = 0;
            for (Object o : (List<?>) d.get(listKey)) {
                Map<?, ?> r = (Map<?, ?>) o;
                String f = (String) r.get("foldMoney"), c = (String) r.get("contractMoney");
                s.append("<tr><td>").append(++rank).append("</td><td>").append(esc(r.get(nameKey))).append(nameKey.equals("teamname") ? "团队" : "").append("</td><td>")
                        .append(wan((String) r.get("mubiao"))).append("</td><td>")
                        .append(String.format("<div class=\"f\" style=\"width:%.0f%%\"></div>", Double.parseDouble(f) / max * 100)).append(wan(f))
                        .append(String.format("<div class=\"c\" style=\"width:%.0f%%\"></div>", Double.parseDouble(c) / max * 100)).append(wan(c))
                        .append("</td></tr>");
            }
            return s.append("</table>").toString();
        } catch (ApiError e) {
            return "<p>" + esc(e.getMessage()) + "</p>";
        }
    }

    /** A small one-colour PNG whose colour follows the path, for list images that were never uploaded. */
    static byte[] png(String path) throws java.io.IOException {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.35f, 0.9f));
        g.fillRect(0, 0, 160, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
