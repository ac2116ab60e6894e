/*
 * Stands in for the app's backend servers, which can't be had: the ledger API
 * (http://api.ledger.example/aems/*), the user centre (/user/* on api.example, api.server.example,
 * tracker.example, crash.example, server.example, cash.example), the payment API
 * (/user_payment/* on server.example) and the CMS pages (http://cms.example/content/page?id=N).
 * One in-process HTTP server on 127.0.0.1 keeps everything in memory and answers every call from
 * what it holds. Envelope: {"code":0,"msg":"success","data":...}; a failure has a non-zero code.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;

public final class BackendServer {

    static final int PAGE_SIZE = 20;
    private static final String JSON_TYPE = "application/json;charset=utf-8";

    private static volatile BackendServer current;
    /** Reverses the app's field encryption for `*_encrypt` / `encrypt_*` params; identity until set. */
    private static volatile Function<String, String> decoder = v -> v;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Ledger ledger;
    final Accounts accounts;

    interface Handler {
        Object handle(Req r);
    }

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        ledger = new Ledger(this);
        accounts = new Accounts(this);
        http.start();
    }

    public static BackendServer start() {
        try {
            BackendServer server = new BackendServer();
            current = server;
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static BackendServer current() {
        return current;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Sets how `*_encrypt` params are turned back into plain text (the app's CryptoUtil inverse). */
    public static void setDecoder(Function<String, String> d) {
        decoder = d == null ? (v -> v) : d;
    }

    // ---- test-only calls --------------------------------------------------------------------

    /** The last SMS code "sent" to this phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Makes a merchant VIP for one year (or one more year), as a paid order would. */
    public synchronized void markVip(long mchId) {
        ledger.grantVip((int) mchId, 1);
    }

    /** Completes a payment order made by fetchWXPaymentInfo/fetchAliPaymentInfo. */
    public synchronized boolean payOrder(String tradeNo) {
        return accounts.completePayment(tradeNo);
    }

    /** The newest payment order's trade number of a user, or null. */
    public synchronized String lastTradeNo(long userId) {
        String no = null;
        for (JSONObject p : t("payments")) {
            if (p.getIntValue("user_id") == userId) no = p.getString("trade_no");
        }
        return no;
    }

    /** Answers a feedback entry, as the operator would. */
    public synchronized void replyFeedback(long feedbackId, String reply) {
        JSONObject f = byId("feedback", (int) feedbackId);
        if (f == null) throw new IllegalArgumentException("no feedback " + feedbackId);
        f.put("reply", reply);
        f.put("reply_status", 1);
        f.put("reply_time", now());
        f.put("reply_read", 0);
    }

    /** Publishes a share poster image; returns its URL. */
    public synchronized String addShareImage(String fileName, byte[] bytes) {
        String url = saveFile(fileName, bytes, null);
        insert("share_images", obj("image", url, "create_time", now()));
        return url;
    }

    /** Sets a cloud printer's state: 0 offline, 1 online, 2 online with a fault. */
    public synchronized void setPrinterStatus(long mchId, String sn, int status) {
        for (JSONObject p : t("printers")) {
            if (p.getIntValue("mch_id") == mchId && sn.equals(p.getString("sn"))) p.put("status", status);
        }
    }

    /** Records that one user was invited by another (referral earnings follow the invitee's payments). */
    public synchronized void refer(long inviteeUserId, long referrerUserId) {
        JSONObject u = byId("users", (int) inviteeUserId);
        if (u == null || byId("users", (int) referrerUserId) == null) throw new IllegalArgumentException("no user");
        u.put("referrer_id", (int) referrerUserId);
    }

    /** Moves a stored order to another time ("yyyy-MM-dd HH:mm:ss"), as if it had been made then. */
    public synchronized void backdateOrder(long orderId, String createTime) {
        JSONObject o = byId("orders", (int) orderId);
        if (o == null) throw new IllegalArgumentException("no order " + orderId);
        o.put("create_time", createTime);
    }

    /** Copies of the rows of one table, e.g. "users", "orders", "order_goods", "customers", "print_jobs". */
    public synchronized List<JSONObject> rows(String table) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : t(table)) out.add(copy(o));
        return out;
    }

    /** The bytes of a file this server serves (an upload or an export), by its URL; null if none. */
    public synchronized byte[] servedFile(String url) {
        int at = url.indexOf("/files/");
        if (at < 0) return null;
        try {
            return files.get(URLDecoder.decode(url.substring(at + 7), "UTF-8"));
        } catch (IOException e) {
            return null;
        }
    }

    // ---- HTTP -------------------------------------------------------------------------------

    void route(String path, Handler h) {
        routes.put(path, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] body;
                String type;
                synchronized (this) {
                    body = files.get(path.substring(7));
                    type = fileTypes.get(path.substring(7));
                }
                if (body == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, type, body);
                return;
            }
            Req r = read(ex);
            if ("/content/page".equals(path)) {
                String html;
                synchronized (this) {
                    html = accounts.cmsPage(r);
                }
                send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Handler h = routes.get(path);
            if (h == null) {
                send(ex, 404, JSON_TYPE, envelope(404, "没有这个接口：" + path, null));
                return;
            }
            int code = 0;
            String msg = "success";
            Object data = null;
            try {
                synchronized (this) {
                    data = h.handle(r);
                }
            } catch (ApiError e) {
                code = e.code;
                msg = e.getMessage();
            } catch (RuntimeException e) {
                e.printStackTrace();
                code = 500;
                msg = "服务器内部错误：" + e;
            }
            send(ex, 200, JSON_TYPE, envelope(code, msg, data));
        } finally {
            ex.close();
        }
    }

    private static byte[] envelope(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return JSON.toJSONString(m, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) parseForm(query, r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String lower = type == null ? "" : type.toLowerCase();
        if (lower.startsWith("multipart/")) {
            parseMultipart(body, boundary(type), r);
        } else if (lower.contains("json") || (body.length > 0 && body[0] == '{')) {
            Object parsed = body.length == 0 ? null : JSON.parse(new String(body, StandardCharsets.UTF_8));
            if (parsed instanceof JSONObject) {
                r.json = (JSONObject) parsed;
                for (Map.Entry<String, Object> e : r.json.entrySet()) {
                    if (e.getValue() != null) r.params.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static String boundary(String type) {
        for (String part : type.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                String b = part.substring(9);
                return b.startsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        throw new IllegalArgumentException("multipart without boundary");
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next - 2; // CRLF before the next delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > end) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = new byte[Math.max(0, end - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            String name = null, fileName = null, contentType = null;
            for (String line : head.split("\r\n")) {
                String l = line.toLowerCase();
                if (l.startsWith("content-disposition:")) {
                    name = headerParam(line, "name");
                    fileName = headerParam(line, "filename");
                } else if (l.startsWith("content-type:")) {
                    contentType = line.substring(13).trim();
                }
            }
            if (name != null) {
                if (fileName != null) r.files.put(name, new Upload(fileName, contentType, content));
                else r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String line, String key) {
        for (String part : line.split(";")) {
            part = part.trim();
            if (part.startsWith(key + "=")) {
                String v = part.substring(key.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = from; i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---- files ------------------------------------------------------------------------------

    /** Keeps the bytes and returns the URL this server serves them at. */
    String saveFile(String originalName, byte[] bytes, String contentType) {
        String clean = originalName == null ? "" : originalName.replaceAll("[^A-Za-z0-9._-]", "_");
        if (clean.isEmpty()) clean = "file";
        String name = nextId("files") + "-" + clean;
        files.put(name, bytes);
        fileTypes.put(name, typeOf(name, contentType));
        try {
            return baseUrl() + "/files/" + URLEncoder.encode(name, "UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String typeOf(String name, String given) {
        String n = name.toLowerCase();
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".csv")) return "text/csv;charset=utf-8";
        if (n.endsWith(".html")) return "text/html;charset=utf-8";
        return given != null ? given : "application/octet-stream";
    }

    // ---- the in-memory store ----------------------------------------------------------------

    List<JSONObject> t(String table) {
        List<JSONObject> rows = tables.get(table);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(table, rows);
        }
        return rows;
    }

    int nextId(String table) {
        Integer last = lastIds.get(table);
        int id = last == null ? 1 : last + 1;
        lastIds.put(table, id);
        return id;
    }

    JSONObject insert(String table, JSONObject row) {
        row.put("id", nextId(table));
        t(table).add(row);
        return row;
    }

    JSONObject byId(String table, Integer id) {
        if (id == null) return null;
        for (JSONObject o : t(table)) {
            if (id.equals(o.getInteger("id"))) return o;
        }
        return null;
    }

    List<JSONObject> where(String table, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : t(table)) {
            if (p.test(o)) out.add(o);
        }
        return out;
    }

    JSONObject first(String table, Predicate<JSONObject> p) {
        for (JSONObject o : t(table)) {
            if (p.test(o)) return o;
        }
        return null;
    }

    // ---- small helpers ----------------------------------------------------------------------

    /** A row from key/value pairs; null values are left out. */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
        for (int i = 0; i < kv.length; i += 2) set(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void set(JSONObject o, String k, Object v) {
        if (v == null) o.remove(k);
        else o.put(k, v);
    }

    static JSONObject copy(JSONObject o) {
        return new JSONObject(new LinkedHashMap<String, Object>(o));
    }

    static boolean same(Object a, Integer b) {
        return b != null && a instanceof Number && ((Number) a).intValue() == b;
    }

    static double num(JSONObject o, String k) {
        Object v = o.get(k);
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    static double r2(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static ApiError fail(int code, String msg) {
        return new ApiError(code, msg);
    }

    /** A page of rows: PageResultDO's currentPageIndex, totalSize, totalpage and list. */
    static JSONObject page(List<JSONObject> all, Integer pageIndex) {
        int index = pageIndex == null || pageIndex < 0 ? 0 : pageIndex;
        int from = Math.min(all.size(), index * PAGE_SIZE);
        int to = Math.min(all.size(), from + PAGE_SIZE);
        return obj("currentPageIndex", index, "totalSize", all.size(),
                "totalpage", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE,
                "list", new ArrayList<>(all.subList(from, to)));
    }

    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class Upload {
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** One request's params (query, form, multipart text parts or top-level JSON), files and JSON. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();
        JSONObject json;

        /** The param, or its `<k>_encrypt` twin decoded; "" and "null" count as absent. */
        String s(String k) {
            String v = params.get(k);
            if (v == null && params.get(k + "_encrypt") != null) v = decoder.apply(params.get(k + "_encrypt"));
            if (v == null && params.get("encrypt_" + k) != null) v = decoder.apply(params.get("encrypt_" + k));
            return v == null || v.isEmpty() || "null".equals(v) ? null : v;
        }

        String s(String k, String def) {
            String v = s(k);
            return v == null ? def : v;
        }

        String need(String k) {
            String v = s(k);
            if (v == null) throw fail(1, "缺少参数：" + k);
            return v;
        }

        Integer i(String k) {
            String v = s(k);
            if (v == null) return null;
            try {
                return new BigDecimal(v.trim()).intValue();
            } catch (NumberFormatException e) {
                throw fail(1, "参数格式错误：" + k);
            }
        }

        int needInt(String k) {
            need(k);
            return i(k);
        }

        Double d(String k) {
            String v = s(k);
            if (v == null) return null;
            try {
                return Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                throw fail(1, "参数格式错误：" + k);
            }
        }
    }
}
