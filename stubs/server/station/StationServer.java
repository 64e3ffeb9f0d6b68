package server.station;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the service-station server that the app names (server.example, service.example,
 * station.example, jfx.client.example on :8081, the update servers on :5247, the terminal server
 * and backup address at 203.0.113.10; over HTTPS the file service and price query of
 * service-platform.example and the advert of iov-ec.example). It is an HTTP proxy for those hosts: the JVM's
 * http.proxyHost/http.proxyPort (and https.*) point at it; a CONNECT is answered and its TLS taken
 * with the certificate of station.p12 beside this file (which the client JVM trusts), then each
 * request is taken by its Host header and path
 * and answers the called operations from a store that the JSON files beside this file seed.
 * operations.json says per path what an operation reads, filters, pages or changes; the few
 * that compute more (login, counts, coupons, support applications, material checks, parts stock, sub-account
 * names, the update and weak-password checks) are written below. Answers use the station
 * envelope {"resultCode", "message", "data"} (with data's page_total beside it when paged); 509 when the token does not match a login.
 * Changes and uploads stay in the store for the server's life; uploads are written to disk.
 *
 * Start (after a build): java -cp target/classes:GSON_JAR server.station.StationServer [PORT [DATADIR]]
 */
public final class StationServer implements AutoCloseable {

    public static final int DEFAULT_PORT = 18081;
    /** Password of station.p12, the key store with the certificate of the HTTPS hosts. */
    public static final String KEY_STORE_PASSWORD = "station";
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final ServerSocket proxy;
    private final SSLContext tls;
    private final ExecutorService threads = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "station-server");
        t.setDaemon(true);
        return t;
    });
    private final File uploadDir;
    private final File dataDir;
    public final Map<String, JsonArray> store = new HashMap<>();
    private final JsonObject operations;
    private final JsonArray hosts;
    private final Map<String, JsonObject> sessions = new HashMap<>();
    /** The work-order operations (kind "workorder"). */
    private final WorkOrders workOrders;
    private long nextId = 1000;
    /** Each request as "host op -> resultCode" (or the HTTP status when nothing serves it). */
    public final List<String> log = java.util.Collections.synchronizedList(new ArrayList<>());

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File dir = new File(args.length > 1 ? args[1] : "stubs/server/station");
        StationServer server = new StationServer(port, dir);
        System.out.println("Station server stand-in: proxy 127.0.0.1:" + server.port() + ", data " + dir + ", uploads " + server.uploadDir);
    }

    public StationServer(int port, File dataDir) throws IOException {
        this.uploadDir = Files.createTempDirectory("station-uploads").toFile();
        this.dataDir = dataDir;
        File[] files = dataDir.listFiles((d, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IOException("no data folder " + dataDir.getAbsolutePath());
        }
        for (File f : files) {
            JsonElement json = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    store.put(e.getKey(), e.getValue().isJsonArray() ? e.getValue().getAsJsonArray() : one(e.getValue()));
                }
            }
        }
        operations = store.remove("operations").get(0).getAsJsonObject();
        hosts = store.remove("hosts");
        workOrders = new WorkOrders(this);
        try (InputStream keys = new java.io.FileInputStream(new File(dataDir, "station.p12"))) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(keys, KEY_STORE_PASSWORD.toCharArray());
            KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            km.init(keyStore, KEY_STORE_PASSWORD.toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(km.getKeyManagers(), null, null);
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(threads);
        http.start();
        proxy = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        threads.execute(this::accept);
    }

    private static JsonArray one(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    public int port() {
        return proxy.getLocalPort();
    }

    private void accept() {
        while (true) {
            try {
                Socket client = proxy.accept();
                threads.execute(() -> connection(client));
            } catch (IOException closed) {
                return;
            }
        }
    }

    /**
     * One client connection, handed on to the HTTP server: a CONNECT is answered and the TLS inside
     * it taken, so that the requests it carries reach the same handler; plain HTTP goes on as it came.
     */
    private void connection(Socket client) {
        try (client; Socket inner = new Socket("127.0.0.1", http.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int b, ends = 0; ends < 4 && (b = in.read()) >= 0; ends = b == "\r\n".charAt(ends % 2) ? ends + 1 : b == '\r' ? 1 : 0) {
                head.write(b);
            }
            Socket from = client;
            if (head.toString("ISO-8859-1").startsWith("CONNECT ")) {
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, null, client.getPort(), true);
                secure.setUseClientMode(false);
                from = secure;
                in = secure.getInputStream();
            } else {
                inner.getOutputStream().write(head.toByteArray());
            }
            Socket outer = from;
            threads.execute(() -> pump(inner, outer));
            pump(in, inner.getOutputStream(), outer, inner);
        } catch (IOException gone) {
            // the client or the server closed the connection
        }
    }

    private static void pump(Socket from, Socket to) {
        try {
            pump(from.getInputStream(), to.getOutputStream(), from, to);
        } catch (IOException e) {
            close(from);
            close(to);
        }
    }

    /** Copies until either side ends, then closes both. */
    private static void pump(InputStream in, OutputStream out, Socket a, Socket b) {
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) >= 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ended) {
            // the other side closed
        }
        close(a);
        close(b);
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    public File uploads() {
        return uploadDir;
    }

    private boolean closed;

    /** Stops answering (the app then meets a closed port, as with its server down). */
    @Override
    public synchronized void close() {
        if (!closed) {
            closed = true;
            try {
                proxy.close();
            } catch (IOException ignored) {
                // already closed
            }
            http.stop(0);
            threads.shutdownNow();
        }
    }

    /** An answer other than success: the envelope with this code and message. */
    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its parameters (query, form, JSON or multipart fields), its JSON body and files kept. */
    final class Call {
        final String op;
        final Map<String, String> params = new HashMap<>();
        JsonObject body = new JsonObject();
        final List<String> files = new ArrayList<>();
        JsonObject account;

        Call(String op) {
            this.op = op;
        }

        String get(String names) {
            for (String n : names.split("\\|")) {
                String v = params.get(n);
                if (v != null && !v.isEmpty()) {
                    return v;
                }
            }
            return null;
        }

        String need(String names) {
            String v = get(names);
            if (v == null) {
                throw new Refusal(506, "缺少参数 " + names);
            }
            return v;
        }

        JsonObject station() {
            return find("stations", "id", str(account, "stationId"));
        }
    }

    /** The call being answered (the server answers one at a time, each once its body has come whole). */
    private final ThreadLocal<Call> current = new ThreadLocal<>();

    private void handle(HttpExchange ex) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        // the pictures and pages of the data folder (an advert's) are served by their name
        File file = new File(dataDir, new File(ex.getRequestURI().getPath()).getName());
        String type = java.net.URLConnection.guessContentTypeFromName(file.getName());
        if (type != null && type.matches("image/.*|text/html") && file.isFile() && known(ex.getRequestHeaders().getFirst("Host"))) {
            send(ex, 200, type, Files.readAllBytes(file.toPath()));
            log.add(ex.getRequestHeaders().getFirst("Host") + " " + file.getName() + " -> 200");
            return;
        }
        respond(ex, body);
    }

    private synchronized void respond(HttpExchange ex, byte[] body) throws IOException {
        byte[] out;
        int status = 200;
        String contentType = "application/json;charset=UTF-8";
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            if (!known(host)) {
                throw new IllegalStateException("host not served: " + host);
            }
            String path = ex.getRequestURI().getPath();
            String op = opName(path);
            Call call = new Call(op);
            read(ex, call, body);
            current.set(call);
            Object answer;
            try {
                answer = answer(call);
                out = envelope(200, "成功", answer);
                log.add(host + " " + op + " -> 200");
            } catch (Refusal r) {
                out = envelope(r.code, r.getMessage(), null);
                log.add(host + " " + op + " -> " + r.code + " " + r.getMessage());
            }
        } catch (Exception e) {
            log.add(ex.getRequestURI() + " -> 404 " + e);
            status = 404;
            out = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
            contentType = "text/plain;charset=UTF-8";
        }
        send(ex, status, contentType, out);
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private boolean known(String host) {
        for (JsonElement h : hosts) {
            if (h.getAsString().equalsIgnoreCase(host)) {
                return true;
            }
        }
        return false;
    }

    /** The operation's path: from /qingqi... (or /v1..., /apps_...) on, whatever prefix the host gives (/api, /api153). */
    static String opName(String path) {
        for (String root : new String[]{"/qingqi", "/v1/", "/apps_", "/fsm/", "/maintenance/"}) {
            int i = path.indexOf(root);
            if (i >= 0) {
                return path.substring(i + 1);
            }
        }
        return path.startsWith("/") ? path.substring(1) : path;
    }

    private static byte[] envelope(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("code", code);
        o.addProperty("status", code);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        if (data instanceof JsonObject && ((JsonObject) data).has("page_total")) {
            o.add("page_total", ((JsonObject) data).get("page_total"));
        }
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private void read(HttpExchange ex, Call call, byte[] body) throws IOException {
        form(ex.getRequestURI().getRawQuery(), call.params);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), call);
        } else if (text.startsWith("{")) {
            call.body = JsonParser.parseString(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : call.body.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    call.params.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } else {
            form(text, call.params);
        }
        String header = ex.getRequestHeaders().getFirst("token");
        if (header != null && !call.params.containsKey("token")) {
            call.params.put("token", header);
        }
    }

    private static void form(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    /** Fields become parameters; each file part is written to the upload folder and its path kept. */
    private void multipart(byte[] body, String boundary, Call call) throws IOException {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            String name = attr(headers, "name");
            String fileName = attr(headers, "filename");
            if (fileName != null) {
                File f = new File(uploadDir, (nextId++) + "-" + new File(fileName).getName());
                Files.write(f.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
                call.files.add(f.getAbsolutePath());
                call.params.put(name, f.getName());
            } else if (name != null) {
                call.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    // ---- the operations

    private Object answer(Call c) {
        JsonObject spec = operations.has(c.op) ? operations.getAsJsonObject(c.op) : null;
        if (spec == null) {
            throw new IllegalArgumentException("no operation " + c.op);
        }
        String kind = spec.get("kind").getAsString();
        if (!spec.has("open")) {
            String token = c.get("token");
            c.account = token == null ? null : sessions.get(token);
            if (c.account == null) {
                throw new Refusal(509, "登录失效，请重新登录");
            }
        }
        switch (kind) {
            case "login": return login(c);
            case "logout": sessions.remove(c.get("token")); return null;
            case "page": return page(c, spec);
            case "one": return one(c, spec);
            case "change": return change(c, spec);
            case "add": return add(c, spec);
            case "count": return count(c, spec);
            case "batch": return batch(c, spec);
            case "account": return accountChange(c, spec);
            case "grant": return grant(c, spec);
            case "apply": return supportApply(c, spec);
            case "expert": return expert(c);
            case "materiel": return materiel(c, spec);
            case "nextAccount": return nextAccount(c);
            case "stock": return stock(c, spec);
            case "version": return version(c);
            case "weak": return weak(c);
            case "workorder": return workOrders.answer(c, spec);
            case "upload": return upload(c);
            default: throw new IllegalArgumentException("kind " + kind);
        }
    }

    private Object login(Call c) {
        String user = c.need("userName");
        JsonObject account = find("accounts", "userName", user);
        if (account == null) {
            throw new Refusal(507, "账号不存在");
        }
        if (!str(account, "password").equals(c.get("password"))) {
            throw new Refusal(507, "密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account);
        c.account = account;
        JsonObject station = c.station();
        JsonObject info = new JsonObject();
        info.addProperty("token", token);
        info.addProperty("userName", user);
        for (String f : new String[]{"accountId", "accountName", "phone", "roleCode", "virtualFlag"}) {
            info.add(f, account.get(f));
        }
        info.addProperty("secServiceId", str(account, "secServiceId"));
        if (station != null) {
            info.addProperty("serviceId", str(station, "id"));
            info.addProperty("serviceCode", str(station, "code"));
            info.addProperty("serviceStationName", str(station, "stationName"));
            info.addProperty("stationEnable", str(station, "stationEnable"));
        }
        info.addProperty("uuid", c.get("deviceId"));
        return info;
    }

    /** Records of a collection that match what the caller sent, newest first as stored, paged when asked. */
    private Object page(Call c, JsonObject spec) {
        return page(c, spec, select(c, spec));
    }

    private Object page(Call c, JsonObject spec, List<JsonObject> hits) {
        int size = parse(c.get("page_size|pageSize|size|limit"), hits.size() == 0 ? 1 : hits.size());
        int number = parse(c.get("page_number|pageNum|current|page"), 1);
        int from = Math.min(hits.size(), Math.max(0, (number - 1) * size));
        JsonArray list = views(hits.subList(from, Math.min(hits.size(), from + size)), spec);
        if (spec.has("shape")) {
            return list;
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("page_total", (hits.size() + size - 1) / size);
        page.addProperty("total", hits.size());
        for (Map.Entry<String, JsonElement> sum : spec.has("sums") ? spec.getAsJsonObject("sums").entrySet() : new JsonObject().entrySet()) {
            int n = 0;
            for (JsonObject r : hits) {
                n += parse(str(r, sum.getValue().getAsString()), 0);
            }
            page.addProperty(sum.getKey(), n);
        }
        if (spec.has("with")) {
            JsonObject about = (JsonObject) one(c, spec.getAsJsonObject("with"));
            if (about != null) {
                for (Map.Entry<String, JsonElement> e : about.entrySet()) {
                    if (!page.has(e.getKey())) {
                        page.add(e.getKey(), e.getValue());
                    }
                }
            }
        }
        return page;
    }

    private List<JsonObject> select(Call c, JsonObject spec) {
        List<JsonObject> hits = new ArrayList<>();
        JsonArray all = store.get(spec.get("from").getAsString());
        String scope = str(c.account, "stationId");
        for (JsonElement e : all == null ? new JsonArray() : all) {
            JsonObject r = e.getAsJsonObject();
            if (spec.has("station") && !str(r, spec.get("station").getAsString()).equals(scope)) {
                continue;
            }
            if (matches(c, r, spec)) {
                hits.add(r);
            }
        }
        return hits;
    }

    /**
     * "match": field -> parameter names (a|b), each compared when sent (unless it is the field's "all" value); "key": parameter names -> fields, one must
     * equal it (it must be sent); "search": parameter -> fields that hold it; "fixed": field -> values;
     * "after": field -> parameter, a time ("yyyy-MM-dd HH:mm:ss") that the field's must not be before, when sent;
     * "mine": parameter -> value that asks for the records whose operation records ("record") name the asking account.
     */
    private boolean matches(Call c, JsonObject r, JsonObject spec) {
        if (spec.has("mine")) {
            for (Map.Entry<String, JsonElement> m : spec.getAsJsonObject("mine").entrySet()) {
                if (m.getValue().getAsString().equals(c.get(m.getKey())) && !handledBy(r, c.account)) {
                    return false;
                }
            }
        }
        if (spec.has("match")) {
            for (Map.Entry<String, JsonElement> m : spec.getAsJsonObject("match").entrySet()) {
                String want = c.get(m.getValue().getAsString());
                if (want != null && !want.equals(str(spec.getAsJsonObject("all"), m.getKey())) && !("," + want + ",").contains("," + str(r, m.getKey()) + ",")) {
                    return false;
                }
            }
        }
        if (spec.has("fixed")) {
            for (Map.Entry<String, JsonElement> m : spec.getAsJsonObject("fixed").entrySet()) {
                if (!("," + m.getValue().getAsString() + ",").contains("," + str(r, m.getKey()) + ",")) {
                    return false;
                }
            }
        }
        if (spec.has("after")) {
            for (Map.Entry<String, JsonElement> m : spec.getAsJsonObject("after").entrySet()) {
                String since = c.get(m.getValue().getAsString());
                if (since != null && str(r, m.getKey()).compareTo(since) < 0) {
                    return false;
                }
            }
        }
        if (spec.has("key")) {
            for (Map.Entry<String, JsonElement> m : spec.getAsJsonObject("key").entrySet()) {
                String want = c.get(m.getKey());
                boolean any = false;
                for (JsonElement f : m.getValue().getAsJsonArray()) {
                    any |= want != null && want.equals(str(r, f.getAsString()));
                }
                if (!any) {
                    return false;
                }
            }
        }
        if (spec.has("search")) {
            for (Map.Entry<String, JsonElement> m : spec.getAsJsonObject("search").entrySet()) {
                String want = c.get(m.getKey());
                if (want == null) {
                    continue;
                }
                boolean any = false;
                for (JsonElement f : m.getValue().getAsJsonArray()) {
                    any |= str(r, f.getAsString()).toUpperCase().contains(want.toUpperCase());
                }
                if (!any) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Whether one of the record's operation records was handled by the account (its accountId, or its userName as the logs keep it). */
    private static boolean handledBy(JsonObject r, JsonObject account) {
        for (JsonElement e : r.has("record") ? r.getAsJsonArray("record") : new JsonArray()) {
            String by = str(e.getAsJsonObject(), "handleAccount");
            if (!by.isEmpty() && (by.equals(str(account, "accountId")) || by.equals(str(account, "userName")))) {
                return true;
            }
        }
        return false;
    }

    /** A record as the caller reads it: "join" adds the fields it lacks from the record that one of its fields names, "view" then copies fields under the names the caller's bean has. */
    private JsonArray views(List<JsonObject> records, JsonObject spec) {
        JsonArray out = new JsonArray();
        for (JsonObject r : records) {
            out.add(view(r, spec));
        }
        return out;
    }

    private JsonObject view(JsonObject r, JsonObject spec) {
        JsonObject v = r.deepCopy();
        if (spec.has("join")) {
            for (Map.Entry<String, JsonElement> m : spec.getAsJsonObject("join").entrySet()) {
                String[] j = m.getValue().getAsString().split(":");
                JsonObject other = find(j[0], j[1], str(r, m.getKey()));
                if (other != null) {
                    for (Map.Entry<String, JsonElement> e : other.entrySet()) {
                        if (!v.has(e.getKey())) {
                            v.add(e.getKey(), e.getValue());
                        }
                    }
                }
            }
        }
        if (spec.has("view")) {
            for (Map.Entry<String, JsonElement> m : spec.getAsJsonObject("view").entrySet()) {
                v.add(m.getKey(), v.get(m.getValue().getAsString()));
            }
        }
        if (spec.has("nest")) {
            for (Map.Entry<String, JsonElement> m : spec.getAsJsonObject("nest").entrySet()) {
                JsonArray inner = views(select(current.get(), m.getValue().getAsJsonObject()), m.getValue().getAsJsonObject());
                v.add(m.getKey(), m.getValue().getAsJsonObject().has("single") ? (inner.size() > 0 ? inner.get(0) : JsonNull.INSTANCE) : inner);
            }
        }
        return v;
    }

    private JsonElement one(Call c, JsonObject spec) {
        List<JsonObject> hits = select(c, spec);
        if (hits.isEmpty()) {
            if (spec.has("missing")) {
                throw new Refusal(spec.get("missing").getAsInt(), spec.has("missingMessage") ? spec.get("missingMessage").getAsString() : "没有找到");
            }
            return null;
        }
        JsonObject v = view(hits.get(0), spec);
        return spec.has("field") ? v.get(spec.get("field").getAsString()) : v;
    }

    /** Sets fields of the matching record ("set": field -> value, or "=param" for a sent value) and appends a record of it. */
    private Object change(Call c, JsonObject spec) {
        List<JsonObject> hits = select(c, spec);
        if (hits.isEmpty()) {
            throw new Refusal(507, spec.has("missingMessage") ? spec.get("missingMessage").getAsString() : "记录不存在");
        }
        if (spec.has("all")) {
            for (JsonObject r : hits) {
                for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("set").entrySet()) {
                    r.add(e.getKey(), value(c, e.getValue()));
                }
            }
            return new JsonPrimitive(hits.size());
        }
        JsonObject r = hits.get(0);
        if (spec.has("from_state")) {
            String allowed = "," + spec.get("from_state").getAsString() + ",";
            String field = spec.get("state").getAsString();
            if (!allowed.contains("," + str(r, field) + ",")) {
                throw new Refusal(507, "当前状态不能操作");
            }
        }
        JsonObject set = spec.getAsJsonObject("set");
        if (spec.has("byParam")) {
            JsonObject cases = spec.getAsJsonObject("byParam");
            String key = cases.get("param").getAsString();
            JsonElement chosen = cases.get(String.valueOf(c.get(key)));
            if (chosen == null) {
                throw new Refusal(507, "不支持的操作 " + key + "=" + c.get(key));
            }
            set = chosen.getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> e : set == null ? new JsonObject().entrySet() : set.entrySet()) {
            r.add(e.getKey(), value(c, e.getValue()));
        }
        if (spec.has("log")) {
            JsonObject entry = new JsonObject();
            entry.addProperty("title", spec.get("log").getAsString());
            entry.addProperty("handleTime", now());
            entry.addProperty("handleAccount", str(c.account, "userName"));
            entry.addProperty("stationName", str(c.station(), "stationName"));
            for (Map.Entry<String, String> p : c.params.entrySet()) {
                if (!p.getKey().equals("token")) {
                    entry.addProperty(p.getKey(), p.getValue());
                }
            }
            addTo(r, "record", entry);
        }
        for (String f : c.files) {
            JsonObject photo = new JsonObject();
            photo.addProperty("url", "file://" + f);
            photo.addProperty("category", c.get("category"));
            photo.addProperty("picTimeStamp", c.get("timestamp"));
            addTo(r, "photos", photo);
        }
        String answer = spec.has("answer") ? spec.get("answer").getAsString() : "";
        return answer.equals("*") ? view(r, spec) : answer.isEmpty() ? null : r.get(answer);
    }

    private JsonElement value(Call c, JsonElement v) {
        if (v.isJsonPrimitive() && v.getAsString().startsWith("=")) {
            String p = v.getAsString().substring(1);
            return p.equals("now") ? new JsonPrimitive(now()) : p.equals("uuid") ? new JsonPrimitive(UUID.randomUUID().toString().replace("-", "")) : p.equals("account") ? new JsonPrimitive(str(c.account, "userName"))
                    : c.get(p) == null ? JsonNull.INSTANCE : new JsonPrimitive(c.get(p));
        }
        return v;
    }

    private static void addTo(JsonObject r, String field, JsonObject entry) {
        if (!r.has(field) || !r.get(field).isJsonArray()) {
            r.add(field, new JsonArray());
        }
        r.getAsJsonArray(field).add(entry);
    }

    /**
     * Keeps what was sent (and files) as a new record of the collection ("unique": an account name no record holds yet; "each": every
     * entry of that sent list, whose fields "=param" may name; "code": its id as an order number, the prefix and the day before it;
     * "same": a selection, as lists make it, of the record that what was sent updates instead, its id and createTime kept); answers its id or the named field.
     */
    private Object add(Call c, JsonObject spec) {
        if (spec.has("unique") && find(spec.get("to").getAsString(), spec.get("unique").getAsString(), c.get(spec.get("unique").getAsString())) != null) {
            throw new Refusal(507, "账号已存在");
        }
        if (spec.has("each")) {
            JsonArray items = c.body.has(spec.get("each").getAsString()) ? c.body.getAsJsonArray(spec.get("each").getAsString()) : new JsonArray();
            for (JsonElement item : items) {
                Call one = new Call(c.op);
                one.account = c.account;
                one.body = item.getAsJsonObject();
                for (Map.Entry<String, JsonElement> f : one.body.entrySet()) {
                    if (f.getValue().isJsonPrimitive()) {
                        one.params.put(f.getKey(), f.getValue().getAsString());
                    }
                }
                JsonObject single = spec.deepCopy();
                single.remove("each");
                add(one, single);
            }
            return new JsonPrimitive(items.size());
        }
        List<JsonObject> same = spec.has("same") ? select(c, spec.getAsJsonObject("same")) : new ArrayList<>();
        JsonObject r = same.isEmpty() ? new JsonObject() : same.get(0);
        String idField = spec.has("idField") ? spec.get("idField").getAsString() : "id";
        String id = !same.isEmpty() ? str(r, idField) : (spec.has("code") ? spec.get("code").getAsString() + new SimpleDateFormat("yyyyMMdd").format(new Date()) : "") + nextId++;
        r.addProperty(idField, id);
        for (Map.Entry<String, JsonElement> e : c.body.entrySet()) {
            r.add(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, String> p : c.params.entrySet()) {
            if (!p.getKey().equals("token") && !r.has(p.getKey())) {
                r.addProperty(p.getKey(), p.getValue());
            }
        }
        if (c.account != null) {
            r.addProperty("account", str(c.account, "userName"));
            r.addProperty("stationId", str(c.account, "stationId"));
        }
        if (same.isEmpty()) {
            r.addProperty("createTime", now());
        }
        if (spec.has("set")) {
            for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("set").entrySet()) {
                r.add(e.getKey(), value(c, e.getValue()));
            }
        }
        JsonArray files = new JsonArray();
        for (String f : c.files) {
            files.add("file://" + f);
        }
        r.add("files", files);
        if (same.isEmpty()) {
            store.computeIfAbsent(spec.get("to").getAsString(), k -> new JsonArray()).add(r);
        }
        String answer = spec.has("answer") ? spec.get("answer").getAsString() : "";
        return answer.equals("*") ? view(r, spec) : answer.isEmpty() ? new JsonPrimitive(id) : r.get(answer);
    }

    /** Each entry of the sent JSON list ("list") changes the record with its key ("set"; "=field" takes the entry's field); answers the entries, isChange where the record is no longer pending (disposalStatus 1, the state whose list the app disposes of). */
    private Object batch(Call c, JsonObject spec) {
        JsonArray out = new JsonArray();
        JsonArray sent = c.body.has(spec.get("list").getAsString()) ? c.body.getAsJsonArray(spec.get("list").getAsString()) : new JsonArray();
        String key = spec.get("key").getAsString();
        for (JsonElement e : sent) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            JsonObject r = find(spec.get("from").getAsString(), key, str(item, key));
            if (r == null || !str(r, "stationId").equals(str(c.account, "stationId"))) {
                throw new Refusal(507, "记录不存在 " + str(item, key));
            }
            if (spec.has("set")) {
                for (Map.Entry<String, JsonElement> s : spec.getAsJsonObject("set").entrySet()) {
                    r.add(s.getKey(), s.getValue().getAsString().startsWith("=") ? item.get(s.getValue().getAsString().substring(1)) : s.getValue());
                }
                r.add("disposeData", item);
            }
            item.addProperty("isChange", !str(r, "disposalStatus").equals("1"));
            out.add(item);
        }
        return out;
    }

    /** "groups": one entry per group of the named table ({woType, orgType, status, statusName, statuses}) of the account's kind with the count of matching records; or plain counts ("flag": 1 or 0 for any or none). */
    private Object count(Call c, JsonObject spec) {
        List<JsonObject> hits = select(c, spec);
        if (spec.has("groups")) {
            JsonArray out = new JsonArray();
            String field = spec.get("field").getAsString();
            for (JsonElement g : store.get(spec.get("groups").getAsString())) {
                JsonObject group = g.getAsJsonObject();
                if (spec.has("groupMatch") && !str(group, "woType").equals(c.get(spec.get("groupMatch").getAsString()))
                        || !str(group, "orgType").equals(str(c.account, "orgType"))) {
                    continue;
                }
                int n = 0;
                for (JsonObject r : hits) {
                    n += ("," + str(group, "statuses") + ",").contains("," + str(r, field) + ",") ? 1 : 0;
                }
                JsonObject e = group.deepCopy();
                e.remove("statuses");
                e.remove("orgType");
                e.addProperty("count", String.valueOf(n));
                out.add(e);
            }
            return out;
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> m : spec.getAsJsonObject("counts").entrySet()) {
            String[] cond = m.getValue().getAsString().split("=");
            int n = 0;
            for (JsonObject r : hits) {
                n += cond.length < 2 || ("," + cond[1] + ",").contains("," + str(r, cond[0]) + ",") ? 1 : 0;
            }
            out.addProperty(m.getKey(), String.valueOf(spec.has("flag") ? Math.min(n, 1) : n));
        }
        // "latest": fields of the newest matching record
        for (JsonElement f : spec.has("latest") && !hits.isEmpty() ? spec.getAsJsonArray("latest") : new JsonArray()) {
            out.add(f.getAsString(), hits.get(hits.size() - 1).get(f.getAsString()));
        }
        return spec.has("single") ? new JsonPrimitive(out.get(spec.get("single").getAsString()).getAsString()) : out;
    }

    /** Password and profile edits of the logged-in account ("station": of its station). */
    private Object accountChange(Call c, JsonObject spec) {
        JsonObject a = spec.has("station") ? c.station() : c.account;
        if (spec.has("oldPassword")) {
            String old = c.get("oldPassword");
            if (old != null && !old.equals(str(a, "password"))) {
                throw new Refusal(507, "原密码错误");
            }
            a.addProperty("password", c.need("newPassword"));
            return null;
        }
        for (Map.Entry<String, JsonElement> m : spec.getAsJsonObject("set").entrySet()) {
            String v = c.get(m.getValue().getAsString());
            if (v != null) {
                a.addProperty(m.getKey(), v);
            }
        }
        return null;
    }

    /**
     * Coupons: the station's running activities with the car's (vin) grant state, a consumer code's
     * grants, and their issue (grantConfirm, a 16-digit code as the redeem screen takes it) and
     * redemption (exchangeConfirm), which lowers the code's total (the customer's balance) and its quota
     * and records the code's customer (userName, phone) and unit.
     * The order's exchange ("order": protectExchangeScanCode, protectExchangeConfirm) takes only a code of the
     * order's car (woCode, vinCode) and records the redemption on the order (state 45, 核销成功).
     */
    private Object grant(Call c, JsonObject spec) {
        String mode = spec.get("mode").getAsString();
        if (mode.equals("offer")) {
            JsonObject page = (JsonObject) page(c, spec);
            for (JsonElement e : page.getAsJsonArray("list")) {
                e.getAsJsonObject().addProperty("status", grantState(e.getAsJsonObject(), c.need("vin")));
            }
            return page;
        }
        if (mode.equals("scanCode")) {
            JsonObject code = find("consumerCodes", "consumerCode", c.need("consumerCode"));
            if (code == null) {
                throw new Refusal(507, "券码无效");
            }
            orderOf(c, code, spec);
            JsonObject v = view(code, spec);
            v.add("isInfinite", v.get("isInfinite") == null ? new JsonPrimitive("0") : v.get("isInfinite"));
            return v;
        }
        if (mode.equals("exchange")) {
            JsonObject code = find("consumerCodes", "consumerCode", c.need("consumerCode"));
            int count = parse(c.get("count"), 1);
            if (code == null) {
                throw new Refusal(507, "券码无效");
            }
            int left = parse(str(code, "remainingQuota"), 0);
            int rest = parse(str(code, "total"), 0);
            JsonObject order = orderOf(c, code, spec);
            if (count > Math.min(left, rest)) {
                throw new Refusal(507, "剩余额度不足");
            }
            code.addProperty("remainingQuota", String.valueOf(left - count));
            code.addProperty("total", String.valueOf(rest - count));
            JsonObject rec = new JsonObject();
            rec.addProperty("activityId", str(code, "activityId"));
            rec.addProperty("vin", str(code, "vin"));
            rec.addProperty("exchangeQuantity", String.valueOf(count));
            for (String f : new String[]{"userName", "phone", "unit"}) {
                if (code.has(f)) {
                    rec.add(f, code.get(f));
                }
            }
            rec.addProperty("exchangeTime", now());
            rec.addProperty("stationId", str(c.account, "stationId"));
            store.computeIfAbsent("exchangeRecords", k -> new JsonArray()).add(rec);
            if (order != null) {
                JsonObject r = new JsonObject();
                r.addProperty("title", "优惠券核销");
                r.addProperty("state", "45");
                r.addProperty("activeResult", "核销成功");
                r.addProperty("activeName", str(code, "activityName"));
                r.addProperty("preferentialTitle", str(code, "title"));
                r.addProperty("activeNum", String.valueOf(count));
                r.addProperty("handleTime", now());
                r.addProperty("handleAccount", str(c.account, "accountId"));
                r.addProperty("stationName", str(c.station(), "stationName"));
                order.getAsJsonArray("record").add(r);
            }
            return null;
        }
        // grant to a car
        JsonObject activity = find("activities", "activityId", c.need("activityId"));
        String vin = c.need("vin");
        if (activity == null) {
            throw new Refusal(507, "活动不存在");
        }
        String state = grantState(activity, vin);
        if (!state.equals("4")) {
            throw new Refusal(507, GRANT_REFUSALS.get(state));
        }
        int left = parse(str(activity, "remainingQuota"), 0);
        activity.addProperty("remainingQuota", String.valueOf(left - 1));
        JsonObject rec = new JsonObject();
        rec.addProperty("activityId", str(activity, "activityId"));
        rec.addProperty("vin", vin);
        rec.addProperty("singleQuantity", str(activity, "quota"));
        rec.addProperty("unit", str(activity, "unit"));
        rec.addProperty("sendTime", now());
        rec.addProperty("stationId", str(c.account, "stationId"));
        store.computeIfAbsent("grantRecords", k -> new JsonArray()).add(rec);
        JsonObject code = new JsonObject();
        code.addProperty("consumerCode", String.format(java.util.Locale.ROOT, "88%014d", nextId++));
        for (Map.Entry<String, JsonElement> e : activity.entrySet()) {
            code.add(e.getKey(), e.getValue());
        }
        code.addProperty("vin", vin);
        code.addProperty("remainingQuota", str(activity, "quota"));
        code.addProperty("total", str(activity, "quota"));
        store.get("consumerCodes").add(code);
        return code.get("consumerCode");
    }

    /** The station's order (woCode) of the car (vinCode) that the code was granted to, for the order's exchange; else null. */
    private JsonObject orderOf(Call c, JsonObject code, JsonObject spec) {
        if (!spec.has("order")) {
            return null;
        }
        JsonObject order = find("workorders", "woCode", c.need("woCode"));
        if (order == null || !str(order, "stationId").equals(str(c.account, "stationId"))) {
            throw new Refusal(507, "工单不存在");
        }
        if (!str(order, "vin").equals(c.need("vinCode")) || !str(code, "vin").equals(c.need("vinCode"))) {
            throw new Refusal(507, "该券码不属于此车辆");
        }
        return order;
    }

    /** The file service: the file sent is kept (see multipart) and its address answered as fullPath. */
    private Object upload(Call c) {
        if (c.files.isEmpty()) {
            throw new Refusal(506, "没有上传文件");
        }
        JsonObject r = new JsonObject();
        r.addProperty("fullPath", "file://" + c.files.get(0));
        r.addProperty("account", c.get("account"));
        r.addProperty("createTime", now());
        store.computeIfAbsent("uploads", k -> new JsonArray()).add(r);
        return r;
    }

    private static final Map<String, String> GRANT_REFUSALS = new HashMap<>();

    static {
        String[] texts = {"1", "该车已领取过", "2", "该车型不在发放范围", "3", "限额已发完", "5", "该车辆下线时间不在发放范围",
                "6", "该车辆销售时间不在发放范围", "7", "该车辆在黑名单中", "8", "该车辆STD时间不在发放范围"};
        for (int i = 0; i < texts.length; i += 2) {
            GRANT_REFUSALS.put(texts[i], texts[i + 1]);
        }
    }

    /**
     * A car's grant state for an activity as the coupon list reads it: 1 already granted, 7 on the
     * black list, 2 its type (or chassis) not among the activity's cars, 5/6/8 its off-line, sales or
     * STD date out of that car type's range, 3 quota used up, 4 it can be granted.
     */
    private String grantState(JsonObject activity, String vin) {
        String id = str(activity, "activityId");
        for (JsonElement e : store.get("grantRecords")) {
            if (str(e.getAsJsonObject(), "activityId").equals(id) && str(e.getAsJsonObject(), "vin").equals(vin)) {
                return "1";
            }
        }
        for (JsonElement e : store.get("blackList")) {
            if (str(e.getAsJsonObject(), "activityId").equals(id) && vin.endsWith(str(e.getAsJsonObject(), "chassisNum"))) {
                return "7";
            }
        }
        JsonObject car = find("vehicles", "vin", vin);
        String state = null;
        for (JsonElement e : store.get("grantCars")) {
            JsonObject row = e.getAsJsonObject();
            if (!str(row, "activityId").equals(id)) {
                continue;
            }
            String chassis = str(row, "chassisNum");
            boolean isCar = chassis.isEmpty() ? car != null && str(car, "seriesName").equals(str(row, "seriesName"))
                    && str(car, "modelName").equals(str(row, "modelName")) : vin.endsWith(chassis);
            state = !isCar ? (state == null ? "2" : state) : !within(car, "offLineTime", row, "offline") ? "5"
                    : !within(car, "salesDate", row, "sales") ? "6" : !within(car, "stdDate", row, "std") ? "8" : "4";
            if (state.equals("4")) {
                break;
            }
        }
        return state != null && !state.equals("4") ? state : parse(str(activity, "remainingQuota"), 0) <= 0 ? "3" : "4";
    }

    /** Whether the car's date lies in the row's range (from its START and END dates; empty or 不限 is open). */
    private static boolean within(JsonObject car, String field, JsonObject row, String range) {
        String d = str(car, field);
        String from = str(row, range + "StartDate");
        String to = str(row, range + "EndDate");
        return (from.isEmpty() || from.equals("不限") || d.compareTo(from) >= 0) && (to.isEmpty() || to.equals("不限") || d.compareTo(to) <= 0);
    }

    /**
     * A technical-support application kept as the list reads it: its type's name, the car's chassis
     * number (the car sent, or the work order's), the applicant's account id, the time in epoch millis
     * and the materials as a list.
     */
    private Object supportApply(Call c, JsonObject spec) {
        JsonObject r = find(spec.get("to").getAsString(), spec.get("idField").getAsString(), ((JsonElement) add(c, spec)).getAsString());
        JsonObject order = find("workorders", "woCode", c.get("woCode"));
        String vin = c.get("vin") != null ? c.get("vin") : str(order, "vin");
        JsonObject car = find("vehicles", "vin", vin);
        r.addProperty("vin", vin);
        r.addProperty("chassisNum", car != null ? str(car, "chassisNum") : vin.substring(Math.max(0, vin.length() - 8)));
        r.addProperty("supportName", str(find("supportTypes", "code", c.get("supportType")), "name"));
        r.addProperty("supportTypeName", str(r, "supportName"));
        r.addProperty("accountName", str(c.account, "accountId"));
        r.addProperty("createTime", System.currentTimeMillis());
        r.add("materialsList", JsonParser.parseString(c.get("materialsList") == null ? "[]" : c.get("materialsList")));
        return r.deepCopy();
    }

    /**
     * A remote expert (accountName: his user name at the diagnosis platform) as the platform stand-in
     * (-Dplatform.server=host:port, localhost:8080) knows him: onlineStatus 1 while he is logged in at
     * its message server, else 0.
     */
    private Object expert(Call c) {
        JsonObject answer;
        try (InputStream in = new java.net.URL("http://" + System.getProperty("platform.server", "localhost:8080") + "/client-api/get?userName="
                + java.net.URLEncoder.encode(c.need("accountName"), "UTF-8")).openConnection(java.net.Proxy.NO_PROXY).getInputStream()) {
            answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new Refusal(507, "诊断平台无法连接");
        }
        if (!answer.get("data").isJsonObject()) {
            throw new Refusal(507, "专家不存在");
        }
        JsonObject e = answer.getAsJsonObject("data"), bean = new JsonObject();
        bean.add("account", e.get("userName"));
        bean.add("name", e.get("realName"));
        bean.add("expertType", e.get("professionalTypeName"));
        bean.add("expertise", e.get("expertiseName"));
        bean.addProperty("onlineStatus", e.get("online").getAsBoolean() ? 1 : 0);
        return bean;
    }

    /**
     * Warehouses holding the asked parts (partsIdList) around a place: within searchRadius km (any
     * when empty), of the asked types (repertoryTypeList, all when none), nearest first; num1..num3
     * their stock of the first three parts.
     */
    private Object stock(Call c, JsonObject spec) {
        JsonArray parts = c.body.has("partsIdList") ? c.body.getAsJsonArray("partsIdList") : new JsonArray();
        JsonArray types = c.body.has("repertoryTypeList") ? c.body.getAsJsonArray("repertoryTypeList") : null;
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : store.get(spec.get("from").getAsString())) {
            JsonObject w = e.getAsJsonObject().deepCopy();
            double d = km(parseD(c.get("lat")), parseD(c.get("lon")), parseD(str(w, "latitude")), parseD(str(w, "longitude")));
            if (c.get("searchRadius") != null && !(d <= parseD(c.get("searchRadius"))) || types != null && !types.contains(w.get("whType"))) {
                continue;
            }
            w.addProperty("distance", String.format(java.util.Locale.ROOT, "%.1f", d));
            for (int i = 0; i < parts.size() && i < 3; i++) {
                String n = str(w.getAsJsonObject("stock"), parts.get(i).getAsString());
                w.addProperty("num" + (i + 1), n.isEmpty() ? "0" : n);
            }
            hits.add(w);
        }
        hits.sort(java.util.Comparator.comparingDouble(w -> parseD(str(w, "distance"))));
        return page(c, spec, hits);
    }

    /** The station's next free sub-account name: the manager's user name and a two-digit number. */
    private Object nextAccount(Call c) {
        for (int n = 1; ; n++) {
            String name = str(c.account, "userName") + String.format("%02d", n);
            if (find("accounts", "userName", name) == null) {
                return new JsonPrimitive(name);
            }
        }
    }

    /**
     * Material checks: one report a month for each second-level station of the account's station,
     * made from the materiel catalogue when first asked for; pictures kept per materiel while the
     * report is being filled (status 0); its status; and whether a place lies within the second-level
     * station ("withinKm" of it), where pictures are taken.
     */
    private Object materiel(Call c, JsonObject spec) {
        String mode = spec.get("mode").getAsString();
        if (mode.equals("distance")) {
            JsonObject at = find("stations", "code", c.need("secdstationCode"));
            boolean near = at != null && km(parseD(c.need("lat")), parseD(c.need("lon")), parseD(str(at, "lat")), parseD(str(at, "lon")))
                    <= spec.get("withinKm").getAsDouble();
            return new JsonPrimitive(near ? "1" : "0");
        }
        List<JsonObject> reports = reports(c, c.need("month"));
        if (mode.equals("list")) {
            JsonArray out = new JsonArray();
            for (JsonObject r : reports) {
                if (str(r, "status").equals(c.need("status"))) {
                    JsonObject v = r.deepCopy();
                    int done = 0;
                    for (JsonElement m : r.getAsJsonArray("materielList")) {
                        done += m.getAsJsonObject().getAsJsonArray("picList").size() > 0 ? 1 : 0;
                    }
                    v.addProperty("uploadCount", String.valueOf(done));
                    v.addProperty("requireCount", String.valueOf(r.getAsJsonArray("materielList").size()));
                    v.add("lastReportTime", r.get("updateTime"));
                    out.add(v);
                }
            }
            return out;
        }
        JsonObject report = null;
        for (JsonObject r : reports) {
            report = str(r, "secdServiceCode").equals(c.get("secdServiceCode")) ? r : report;
        }
        if (report == null) {
            throw new Refusal(507, "网点不存在");
        }
        if (mode.equals("detail")) {
            return report;
        }
        if (!str(report, "status").equals("0")) {
            throw new Refusal(507, "已提交审核，不能再修改");
        }
        int pictures = 0;
        for (JsonElement m : report.getAsJsonArray("materielList")) {
            JsonObject materiel = m.getAsJsonObject();
            JsonArray pics = materiel.getAsJsonArray("picList");
            pictures += pics.size();
            if (mode.equals("addPic") && str(materiel, "materielId").equals(c.get("materielId"))) {
                JsonObject pic = new JsonObject();
                pic.addProperty("picId", String.valueOf(nextId++));
                pic.addProperty("picUrl", c.need("picUrl"));
                pic.addProperty("materielId", str(materiel, "materielId"));
                pic.addProperty("materielName", str(materiel, "materielName"));
                pic.addProperty("createTime", now());
                pics.add(pic);
                report.addProperty("updateTime", now());
                return pic.get("picId");
            }
            for (int i = 0; mode.equals("delPic") && i < pics.size(); i++) {
                if (str(pics.get(i).getAsJsonObject(), "picId").equals(c.get("picId"))) {
                    pics.remove(i);
                    report.addProperty("updateTime", now());
                    return null;
                }
            }
        }
        if (mode.equals("status") && pictures > 0) {
            report.addProperty("status", c.need("status"));
            report.addProperty("updateTime", now());
            return null;
        }
        throw new Refusal(507, mode.equals("status") ? "无物料照片" : "物料或照片不存在");
    }

    /** The month's reports (yyyyMM) of the account's second-level stations, made where missing. */
    private List<JsonObject> reports(Call c, String month) {
        java.time.YearMonth ym = java.time.YearMonth.parse(month, java.time.format.DateTimeFormatter.ofPattern("yyyyMM"));
        JsonArray all = store.computeIfAbsent("materielReports", k -> new JsonArray());
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.get("stations")) {
            JsonObject at = e.getAsJsonObject();
            if (!str(at, "parentId").equals(str(c.account, "stationId"))) {
                continue;
            }
            JsonObject report = null;
            for (JsonElement r : all) {
                report = str(r.getAsJsonObject(), "month").equals(month) && str(r.getAsJsonObject(), "secdServiceCode").equals(str(at, "code")) ? r.getAsJsonObject() : report;
            }
            if (report == null) {
                report = new JsonObject();
                report.addProperty("month", month);
                report.addProperty("secdServiceCode", str(at, "code"));
                report.addProperty("secdServiceName", str(at, "name"));
                report.addProperty("isVirtual", str(at, "isVirtual"));
                report.addProperty("status", "0");
                report.addProperty("startEffectiveTime", ym.atDay(1).toString());
                report.addProperty("endEffectiveTime", ym.atEndOfMonth().toString());
                report.addProperty("accountName", str(c.station(), "managerAccount"));
                report.addProperty("accountNickname", str(c.station(), "managerAccountNm"));
                JsonArray list = new JsonArray();
                for (JsonElement m : store.get("materiels")) {
                    JsonObject materiel = m.getAsJsonObject().deepCopy();
                    materiel.add("picList", new JsonArray());
                    list.add(materiel);
                }
                report.add("materielList", list);
                all.add(report);
            }
            out.add(report);
        }
        return out;
    }

    private static double parseD(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    /** Distance in km between two points (haversine). */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** 541 when the account's password is weak: shorter than 8, or digits only, or letters only. */
    private Object weak(Call c) {
        String pw = str(c.account, "password");
        if (pw.length() < 8 || pw.matches("\\d+") || pw.matches("[A-Za-z]+")) {
            throw new Refusal(541, "密码强度太弱，请修改密码");
        }
        return null;
    }

    /** The newest version published for the package (and app id) asked about, or none when the caller's is as new. */
    private Object version(Call c) {
        JsonObject newest = null;
        for (JsonElement e : store.get("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (str(v, "packageName").equals(c.get("packageName")) && (c.get("appId") == null || str(v, "appId").equals(c.get("appId")))
                    && (newest == null || parse(str(v, "appVersionCode"), 0) > parse(str(newest, "appVersionCode"), 0))) {
                newest = v;
            }
        }
        if (newest == null || parse(str(newest, "appVersionCode"), 0) <= parse(c.get("versionCode"), 0)) {
            return null;
        }
        return newest;
    }

    // ---- store helpers

    JsonObject find(String collection, String field, String value) {
        JsonArray all = store.get(collection);
        if (all == null || value == null) {
            return null;
        }
        for (JsonElement e : all) {
            if (value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int parse(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return otherwise;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
