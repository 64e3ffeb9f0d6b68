/*
 * Stand-in for the VHG box: the vehicle's 4G terminal (T-BOX) that the platform's pre-diagnosis
 * operations (rxd-biz-pre-diagnosis/.../*.do, passed on by the platform stand-in) and the web sockets
 * of src/main/assets/vhg_ws.properties (localhost:8090) reach. A device, so a plain stand-in: plain
 * Java sockets (HTTP requests and the web socket framing) and Gson, playing the terminal and the ECUs
 * that vhg-box.json beside it describes. Web sockets: switchtype/<mcode> takes requests as JSON (a
 * test by "oppType", else an INI read) and answers on it; websocket/<cid> gets the monitor values and
 * test notifications of that cid. Start: see README.
 */
package server.vhg;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class VhgBoxServer {

    /** The terminal, its vehicles and ECUs; clears and writes change it until the stand-in stops. */
    private final JsonObject box;
    private ServerSocket server;
    /** The thread that takes the connections: the port is free again once it has left accept(). */
    private Thread accept;
    /** "run" till the platform switches the terminal to "diagnose". */
    private volatile String mode = "run";
    /** Connected ECUs by diagnose record id; ids of records and of entered functions (pid). */
    private final Map<String, JsonObject> records = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    /** Open web sockets by session: a cid, or "switchtype". */
    private final Map<String, List<OutputStream>> sockets = new ConcurrentHashMap<>();
    /** Running monitors by cid. */
    private final Map<String, Thread> monitors = new ConcurrentHashMap<>();
    /** Flash tasks the platform created on the terminal, by task id, and when each began. */
    private final Map<String, JsonObject> flushTasks = new ConcurrentHashMap<>();
    private final Map<String, Long> flushStarts = new ConcurrentHashMap<>();

    public VhgBoxServer(File data) throws IOException {
        try (InputStreamReader in = new InputStreamReader(Files.newInputStream(data.toPath()), StandardCharsets.UTF_8)) {
            box = JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    public static void main(String[] args) throws IOException {
        new VhgBoxServer(new File(args.length > 0 ? args[0] : "stubs/server/vhg/vhg-box.json")).start(args.length > 1 ? Integer.parseInt(args[1]) : 8090);
    }

    public void start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("localhost"));
        accept = new Thread(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket), "vhg-box-connection").start();
                }
            } catch (IOException closed) {
                // stopped
            }
        }, "vhg-box");
        accept.start();
    }

    public void stop() throws IOException {
        server.close();
        try {
            accept.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        for (Thread monitor : monitors.values()) monitor.interrupt();
        for (List<OutputStream> outs : sockets.values()) for (OutputStream out : outs) out.close();
    }

    /** One HTTP request (an operation), or a web socket till it closes. */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            URI uri = URI.create(line(in).split(" ")[1]);
            Map<String, String> headers = new HashMap<>();
            for (String h; !(h = line(in)).isEmpty(); ) {
                headers.put(h.substring(0, h.indexOf(':')).trim().toLowerCase(), h.substring(h.indexOf(':') + 1).trim());
            }
            if (headers.containsKey("sec-websocket-key")) {
                webSocket(s, in, uri.getPath(), headers.get("sec-websocket-key"));
                return;
            }
            Map<String, String> q = query(uri.getRawQuery());
            q.putAll(query(new String(in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0"))), StandardCharsets.UTF_8)));
            byte[] body = operation(uri.getPath(), q).getBytes(StandardCharsets.UTF_8);
            s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                    + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            s.getOutputStream().write(body);
        } catch (Exception e) {
            // the caller hung up
        }
    }

    /** An operation of the terminal (its path's last part), after a connect on the ECU of its diagnose record. */
    private String operation(String path, Map<String, String> q) throws InterruptedException {
        String op = path.substring(path.lastIndexOf('/') + 1).replace(".do", "");
        if (q.containsKey("mcode") && !box.get("commNo").getAsString().equals(q.get("mcode"))) return fail(404, "终端不存在：" + q.get("mcode"));
        if (op.equals("getVehicleExtendInfo")) {
            return box.get("commNo").getAsString().equals(q.get("commNo")) ? ok(box.get("state"), "") : fail(404, "终端不存在：" + q.get("commNo"));
        }
        if (op.equals("switchMode")) {
            mode = q.get("targetModel");
            return ok(new JsonPrimitive(mode), "");
        }
        if (op.equals("getAllVehicle")) return ok(box.get("vehicles"), "");
        if (op.equals("createFlushTask")) return flushTask(q);
        if (op.equals("getTaskState")) return flushState(q.get("taskId"));
        if (!"diagnose".equals(mode)) return fail(409, "终端未处于诊断模式");
        if (op.equals("connectEcu")) {
            JsonObject ecu = box.getAsJsonObject("ecus").getAsJsonObject(String.valueOf(q.get("ecuCode")));
            if (ecu == null) return fail(404, "无法连接控制器：" + q.get("ecuCode"));
            int record = ids.incrementAndGet();
            records.put(String.valueOf(record), ecu);
            JsonObject info = ecu.getAsJsonObject("info").deepCopy();
            info.addProperty("id", record);
            return ok(info, "");
        }
        JsonObject ecu = records.get(String.valueOf(q.get("diagnoseRecordId")));
        if (ecu == null) return fail(404, "诊断记录不存在：" + q.get("diagnoseRecordId"));
        if (op.equals("enter")) {
            JsonObject entered = new JsonObject();
            entered.addProperty("pid", ids.incrementAndGet());
            return ok(entered, "");
        }
        JsonObject scope = path.contains("remoteDPF/") ? ecu.getAsJsonObject("dpf") : ecu;
        switch (op) {
            case "getBasicInfo":
                return ok(scope.get("basic"), "");
            case "getFaultCode":
            case "getDPFFaultCode":
                JsonElement codes = scope.getAsJsonObject("dtc").get(q.get("idx"));
                return ok(codes == null ? new JsonArray() : codes, "");
            case "clearFaultCode":
                scope.getAsJsonObject("dtc").add(q.get("idx"), new JsonArray());
                return ok(new JsonPrimitive(""), "故障码已清除");
            case "getFaultCodeDetail":
                return ok(detail(scope, q.get("dtcId")), "");
            case "getParamInfo":
                return ok(scope.get("parameters"), "");
            case "startParamMonitor":
            case "startDynamicTest":
            case "startDPFTest":
                monitor(scope, q.get("cid"), q.get("ids").split(","));
                return ok(new JsonPrimitive(q.get("cid")), "");
            case "stopParamMonitor":
            case "stopDynamicTestMonitor":
            case "stopDPFTestMonitor":
                Thread monitor = monitors.remove(String.valueOf(q.get("cid")));
                if (monitor != null) monitor.interrupt();
                return ok(new JsonPrimitive(String.valueOf(q.get("cid"))), "");
            case "getDynamicTestInfo":
            case "getDPFTestInfo":
                return ok(scope.get("dynamicTests"), "");
            case "setDynamicTest":
            case "setDPFTest":
                return test(scope, q);
            case "setNotificationCallback":
                return ok(JsonNull.INSTANCE, "");
            case "check":
                JsonObject condition = new JsonObject();
                boolean met = true;
                for (JsonElement c : box.getAsJsonArray("conditions")) met &= c.getAsJsonObject().get("result").getAsBoolean();
                condition.addProperty("result", met);
                condition.add("params", box.get("conditions"));
                return ok(condition, "");
            case "readIniInfo":
                return ok(scope.get("ini"), "");
            case "writeIniinfo":
                return writeIni(scope, JsonParser.parseString(q.get("infos")).getAsJsonObject().getAsJsonArray("infos"));
            default:
                return fail(404, "不支持的操作：" + op);
        }
    }

    /** A fault code (by id, of any read type) with its freeze frames. */
    private static JsonObject detail(JsonObject scope, String dtcId) {
        JsonObject frames = scope.getAsJsonObject("frames").getAsJsonObject(String.valueOf(dtcId));
        JsonObject detail = frames == null ? new JsonObject() : frames.deepCopy();
        for (Map.Entry<String, JsonElement> type : scope.getAsJsonObject("dtc").entrySet()) {
            for (JsonElement code : type.getValue().getAsJsonArray()) {
                if (code.getAsJsonObject().get("id").getAsString().equals(dtcId)) detail.add("info", code);
            }
        }
        return detail;
    }

    /** Steps through the values of the asked parameters (their "values", else "value"), every half second, to the cid's sockets. */
    private void monitor(JsonObject scope, String cid, String[] sids) {
        Thread monitor = new Thread(() -> {
            try {
                for (int n = 1; ; n++) {
                    JsonArray infos = new JsonArray();
                    for (String sid : sids) {
                        for (JsonElement p : scope.getAsJsonArray("parameters")) {
                            JsonObject param = p.getAsJsonObject();
                            if (!param.get("sid").getAsString().equals(sid)) continue;
                            JsonArray values = param.getAsJsonArray("values");
                            JsonObject info = new JsonObject();
                            info.addProperty("sid", param.get("sid").getAsInt());
                            info.add("value", values == null ? param.get("value") : values.get((n - 1) % values.size()));
                            infos.add(info);
                        }
                    }
                    JsonObject result = new JsonObject();
                    result.add("infos", infos);
                    result.addProperty("time", new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()));
                    result.addProperty("num", n);
                    result.addProperty("responsenum", n);
                    send(cid, result.toString());
                    Thread.sleep(500);
                }
            } catch (InterruptedException stopped) {
                // stopMonitor
            }
        }, "vhg-box-monitor");
        Thread old = monitors.put(cid, monitor);
        if (old != null) old.interrupt();
        monitor.start();
    }

    /**
     * Runs a test (by testSid): its "steps" for the values sent (or for any, "*") go to the cid's
     * sockets as notifications, a second or so apart, then its "result" is the answer.
     */
    private String test(JsonObject scope, Map<String, String> q) throws InterruptedException {
        for (JsonElement t : scope.getAsJsonArray("dynamicTests")) {
            JsonObject test = t.getAsJsonObject();
            if (!test.get("sid").getAsString().equals(q.get("testSid"))) continue;
            JsonObject steps = test.getAsJsonObject("steps");
            JsonElement played = steps.has(q.get("values")) ? steps.get(q.get("values")) : steps.get("*");
            for (JsonElement step : played == null ? new JsonArray() : played.getAsJsonArray()) {
                send(q.get("cid"), step.toString());
                Thread.sleep(1200);
            }
            String result = test.get("result").getAsString() + "：" + q.getOrDefault("valueNames", "") + " " + q.getOrDefault("values", "");
            return ok(new JsonPrimitive(result), result);
        }
        return fail(404, "测试项不存在：" + q.get("testSid"));
    }

    /** Writes the values the app changed (by sid) within their range, unless an item cannot be written or a value is empty or no number; answers the items as they are now. */
    private static String writeIni(JsonObject scope, JsonArray changes) {
        JsonArray ini = scope.getAsJsonArray("ini");
        for (JsonElement c : changes) {
            JsonObject change = c.getAsJsonObject();
            for (JsonElement i : ini) {
                JsonObject item = i.getAsJsonObject();
                if (!item.get("sid").equals(change.get("sid"))) continue;
                String value = change.has("value") && !change.get("value").isJsonNull() ? change.get("value").getAsString().trim() : "";
                if (item.has("cannotWrite") && item.get("cannotWrite").getAsInt() == 1) return fail(403, item.get("name").getAsString() + "不可写");
                if (value.isEmpty() || item.has("minValue") && !value.matches("-?[0-9]+(\\.[0-9]+)?")) return fail(400, item.get("name").getAsString() + "的值无效：" + value);
                if (item.has("minValue") && (Double.parseDouble(value) < item.get("minValue").getAsDouble() || Double.parseDouble(value) > item.get("maxValue").getAsDouble())) {
                    return fail(400, item.get("name").getAsString() + "超出范围：" + value);
                }
            }
        }
        for (JsonElement c : changes) {
            for (JsonElement i : ini) {
                if (i.getAsJsonObject().get("sid").equals(c.getAsJsonObject().get("sid"))) i.getAsJsonObject().add("value", c.getAsJsonObject().get("value"));
            }
        }
        return ok(ini, "写入成功");
    }

    /** Takes a flash task from the platform (the form of createFlushTask): it begins now, downloading its file. */
    private String flushTask(Map<String, String> q) {
        JsonObject task = new JsonObject();
        String id = "FT" + ids.incrementAndGet();
        task.addProperty("taskId", id);
        for (String[] name : new String[][]{{"taskName", "taskName"}, {"taskDesc", "taskDesc"}, {"vehicleSeries", "vehicleSeries"}, {"vehicleModel", "vehicleModel"},
                {"vehicleConfig", "ecu"}, {"version", "version"}, {"fileId", "fileId"}, {"fileDesc", "fileDesc"}, {"policyId", "policyId"}}) {
            task.addProperty(name[0], q.get(name[1]));
        }
        for (String[] name : new String[][]{{"stopScheduleTime", "stopScheduleTime"}, {"stopUpgradeTime", "stopUpgradeTime"}, {"durationTime", "evaluatedPeroid"}}) {
            if (q.get(name[1]) != null && !q.get(name[1]).isEmpty()) task.addProperty(name[0], Long.parseLong(q.get(name[1])));
        }
        if (task.has("durationTime")) task.addProperty("estimatedTime", task.get("durationTime").getAsLong() / 60 + "分钟");
        flushTasks.put(id, task);
        flushStarts.put(id, System.currentTimeMillis());
        JsonArray created = new JsonArray();
        created.add(task);
        return ok(created, "刷写任务已创建");
    }

    /**
     * The states a flash task has reached: the "steps" of "flush", one more every "seconds" since it
     * began; the flash of an ECU that the terminal does not have fails.
     */
    private String flushState(String taskId) {
        JsonObject task = flushTasks.get(String.valueOf(taskId));
        if (task == null) return fail(404, "刷写任务不存在：" + taskId);
        JsonObject flush = box.getAsJsonObject("flush");
        JsonArray steps = flush.getAsJsonArray("steps");
        long began = flushStarts.get(taskId), step = flush.get("seconds").getAsLong() * 1000;
        String ecu = task.get("vehicleConfig").isJsonNull() ? "" : task.get("vehicleConfig").getAsString();
        JsonArray states = new JsonArray();
        for (int i = 0; i < steps.size() && began + i * step <= System.currentTimeMillis(); i++) {
            JsonObject state = new JsonObject();
            boolean noEcu = steps.get(i).getAsInt() == 0 && !box.getAsJsonObject("ecus").has(ecu);
            state.addProperty("status", noEcu ? 5 : steps.get(i).getAsInt());
            state.addProperty("dataTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(began + i * step)));
            if (noEcu) state.addProperty("reason", "无法连接控制器：" + ecu);
            states.add(state);
        }
        return ok(states, "");
    }

    /** A web socket (RFC 6455): text frames in, each answered on switchtype as an operation; unmasked text frames out. */
    private void webSocket(Socket s, InputStream in, String path, String key) throws Exception {
        String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.UTF_8)));
        OutputStream out = s.getOutputStream();
        String[] parts = path.split("/");
        String session = path.contains("/switchtype/") ? "switchtype" : parts[parts.length - 2];
        sockets.computeIfAbsent(session, k -> new CopyOnWriteArrayList<>()).add(out);
        synchronized (out) {
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                    + accept + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        }
        try {
            while (true) {
                int opcode = in.read() & 0x0F, second = in.read();
                // A close frame (opcode 8) ends the loop without a close frame sent back, ping
                // frames get no pong, and the FIN bit is not read, so each fragment is handled as
                // a message of its own; RFC 6455 asks an endpoint to echo a close, answer each
                // ping and join fragments.
                if (second < 0 || opcode == 8) break;
                long length = second & 0x7F;
                if (length == 126) length = (in.read() << 8) | in.read();
                else if (length == 127) for (int i = 0; i < 8; i++) length = (length << 8) | in.read();
                byte[] mask = (second & 0x80) != 0 ? in.readNBytes(4) : new byte[4];
                byte[] payload = in.readNBytes((int) length);
                for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
                String text = new String(payload, StandardCharsets.UTF_8);
                if (opcode == 1 && session.equals("switchtype") && text.startsWith("{")) {
                    Map<String, String> q = new HashMap<>();
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                        q.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
                    }
                    String opp = q.getOrDefault("oppType", "readIniInfo");
                    frame(out, operation((opp.contains("DPF") ? "remoteDPF/" : "") + opp, q));
                }
            }
        } finally {
            sockets.get(session).remove(out);
        }
    }

    private void send(String session, String text) {
        for (OutputStream out : sockets.getOrDefault(String.valueOf(session), List.of())) {
            try {
                frame(out, text);
            } catch (IOException closed) {
                sockets.get(session).remove(out);
            }
        }
    }

    private static void frame(OutputStream out, String text) throws IOException {
        byte[] payload = text.getBytes(StandardCharsets.UTF_8);
        synchronized (out) {
            out.write(0x81);
            // A payload of 65536 bytes or more still gets the 16-bit length form, where RFC 6455
            // uses the length code 127 with a 64-bit length.
            if (payload.length < 126) {
                out.write(payload.length);
            } else {
                out.write(126);
                out.write(payload.length >> 8);
                out.write(payload.length & 0xFF);
            }
            out.write(payload);
            out.flush();
        }
    }

    private static String ok(JsonElement data, String msg) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 0);
        result.addProperty("msg", msg);
        result.add("data", data);
        return result.toString();
    }

    private static String fail(int code, String msg) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        result.add("data", JsonNull.INSTANCE);
        return result.toString();
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != '\n'; ) {
            if (b < 0) throw new IOException("closed");
            if (b != '\r') line.write(b);
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }
}
