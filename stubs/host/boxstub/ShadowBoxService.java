/*
 * Plain stand-in of the diagnostic box's native library (libboxservice), a device that is not here.
 * Under the host (Robolectric) it answers the native methods of com.lorrazo.carbox.BoxService for one
 * box and vehicle that a data file describes: stubs/carbox-stub.json, or the file that the system
 * property carbox.stub.data names (read again each time the library is initialised). No protocol is
 * spoken: each call reads or changes that data, returns a BoxService.Error code and writes the result
 * file <carbox dir>/<name>.json that the SDK reads. DTC clears, writes, monitors and the CAN bus keep
 * their state until the next initialisation. The box's own Wi-Fi pairing socket is served too (below).
 */
package boxstub;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Implements(BoxService.class)
public class ShadowBoxService {

    private static final String TAG = "BoxStub";
    private static final int OK = BoxService.Error.OK, NO_BOX = BoxService.Error.CONNECT_BOX_FAILED,
            NO_ECU = BoxService.Error.CONNECT_ECU_FAILED, NO_INFO = BoxService.Error.GET_INFO_FAILED,
            NOT_WRITTEN = BoxService.Error.WRITE_INFO_FAILED, INVALID = BoxService.Error.PARAMETER_INVALID;

    private static JsonObject data = new JsonObject();
    private static JsonObject ecu;
    private static List<String> monitored;
    private static int tick;
    private static int canIndex;
    private static int canChannel;
    private static boolean workMonitor;
    private static List<String> canFilter = new ArrayList<>();
    private static final List<String> canSent = new ArrayList<>();
    private static volatile String notification;
    /** The end of the last EOL write, with its result: the box tells it once. */
    private static volatile String ended;
    /** Set by a stop (notification action 0xff) to end the test that is running. */
    private static volatile boolean stopped;
    private static java.net.ServerSocket pairing;

    @Implementation
    protected void initialization(String dbFile, String appKey, String lang, Context context, String nativeLibDir) {
        String path = System.getProperty("carbox.stub.data", "stubs/carbox-stub.json");
        try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            Log.e(TAG, "cannot read " + path, e);
            data = new JsonObject();
        }
        ecu = null;
        monitored = null;
        canChannel = 0;
        workMonitor = false;
        canFilter = new ArrayList<>();
        canSent.clear();
        notification = null;
        ended = null;
        servePairing();
    }

    /**
     * The box's Wi-Fi pairing socket, port 9988 at the phone's Wi-Fi gateway (this machine under the
     * host): "SSID:<name>;PASS:<key>;..." is answered "SET:OK" by a box that can be reached, which
     * then joins the phone's hotspot of that name and key once it is on (host.DeviceWifi).
     */
    private static void servePairing() {
        if (pairing != null) return;
        try {
            pairing = new java.net.ServerSocket(9988, 5, java.net.InetAddress.getLoopbackAddress());
        } catch (java.io.IOException e) {
            Log.e(TAG, "cannot serve the pairing socket", e);
            return;
        }
        Thread serve = new Thread(() -> {
            while (true) {
                try (java.net.Socket phone = pairing.accept()) {
                    byte[] request = new byte[4096];
                    int length = phone.getInputStream().read(request);
                    java.util.regex.Matcher ap = java.util.regex.Pattern.compile("SSID:([^;]*);PASS:([^;]*)")
                            .matcher(length > 0 ? new String(request, 0, length, StandardCharsets.UTF_8) : "");
                    if (!boxConnected() || !ap.find()) continue;
                    host.DeviceWifi.awaitHotspot(ap.group(1).trim(), ap.group(2).trim(), "192.168.43.2", "02:00:00:00:09:88");
                    phone.getOutputStream().write("SET:OK".getBytes(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    Log.e(TAG, "pairing socket", e);
                }
            }
        }, "box-wifi-pairing");
        serve.setDaemon(true);
        serve.start();
    }

    @Implementation
    protected void log(String message) {
        Log.d(TAG, message);
    }

    private static JsonObject box() {
        return data.has("box") ? data.getAsJsonObject("box") : new JsonObject();
    }

    private static boolean boxConnected() {
        return box().has("connected") && box().get("connected").getAsBoolean();
    }

    private static JsonArray ecus() {
        return data.has("ecus") ? data.getAsJsonArray("ecus") : new JsonArray();
    }

    private static JsonArray section(String name) {
        return ecu != null && ecu.has(name) ? ecu.getAsJsonArray(name) : new JsonArray();
    }

    /** Writes {enOK, message, <key>: value} as the result file. */
    private static int write(String file, String key, JsonElement value) {
        JsonObject result = new JsonObject();
        result.addProperty("enOK", true);
        result.addProperty("message", "Successful");
        if (key != null) result.add(key, value);
        return write(file, result);
    }

    private static int write(String file, JsonObject result) {
        File dir = CarBoxManager.getInstance().getCarboxDirectory();
        dir.mkdirs();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(new File(dir, file)), StandardCharsets.UTF_8)) {
            out.write(result.toString());
            return OK;
        } catch (Exception e) {
            Log.e(TAG, "cannot write " + file, e);
            return NO_INFO;
        }
    }

    private static int written(String message) {
        return write("writeinfo.json", done(message));
    }

    /** A write's result, done: also the box's notification of a write's end. */
    private static JsonObject done(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("enOK", true);
        result.addProperty("message", message);
        result.addProperty("state", 1);
        result.addProperty("rate", 100);
        result.addProperty("max", 100);
        return result;
    }

    /** CONNECT_BOX_FAILED without a box, CONNECT_ECU_FAILED without a connected ECU, else OK. */
    private static int ready() {
        return !boxConnected() ? NO_BOX : ecu == null ? NO_ECU : OK;
    }

    // ---- box

    @Implementation
    protected int checkBox() {
        if (!boxConnected()) return NO_BOX;
        return write("boxinfo.json", "info", boxInfo());
    }

    private static JsonObject boxInfo() {
        JsonObject info = box().deepCopy();
        if (ecu != null) {
            for (String key : ecu.getAsJsonObject("ecu").keySet()) info.add(key, ecu.getAsJsonObject("ecu").get(key));
            if (ecu.has("info")) for (String key : ecu.getAsJsonObject("info").keySet()) info.add(key, ecu.getAsJsonObject("info").get(key));
        }
        return info;
    }

    /** 0 not connected, 1 box powered, 2 CAN1 with a connected ECU, 4 K line (CarBoxStatus). */
    @Implementation
    protected int getState() {
        if (!boxConnected()) return 0;
        if (ecu == null) return 1;
        return ecu.has("kLine") && ecu.get("kLine").getAsBoolean() ? 4 : 2;
    }

    @Implementation
    protected String getModuleVersion() {
        return box().has("moduleVersion") ? box().get("moduleVersion").getAsString() : "";
    }

    @Implementation
    protected void setBox(String server, int port) {
        Log.d(TAG, "box at " + server + ":" + port);
    }

    @Implementation
    protected void setBoxType(int type) {
        Log.d(TAG, "box type " + type);
    }

    @Implementation
    protected void disconnect() {
        ecu = null;
        monitored = null;
        canChannel = 0;
    }

    @Implementation
    protected String getNotification() {
        String end = ended;
        ended = null;
        // with nothing under way and no end to tell, the box tells nothing (state 0)
        return end != null ? end : notification != null ? notification : "{\"enOK\":true,\"state\":0,\"rate\":0,\"max\":0}";
    }

    @Implementation
    protected void notificationCallback(int action, String input) {
        notification = null;
        if (action == 0xff) stopped = true;
    }

    @Implementation
    protected int writeBoxSN(String sn) {
        if (!boxConnected()) return NO_BOX;
        box().addProperty("hardSn", sn);
        return OK;
    }

    @Implementation
    protected int writeBoxOwner(int id, String name) {
        if (!boxConnected()) return NO_BOX;
        box().addProperty("hardOwner", name);
        return OK;
    }

    @Implementation
    protected int setBoxConnectAP(String name, String password) {
        if (!boxConnected()) return NO_BOX;
        box().addProperty("hardWiFi", name);
        return OK;
    }

    @Implementation
    protected int writeBoxSetting(String name, String value) {
        if (!boxConnected()) return NO_BOX;
        box().addProperty(name, value);
        return OK;
    }

    @Implementation
    protected int setTBoxWifi(String name, String password) {
        return boxConnected() ? OK : NO_BOX;
    }

    // ---- ECUs and vehicles

    private static JsonArray ecuEntities() {
        JsonArray infos = new JsonArray();
        for (JsonElement e : ecus()) infos.add(e.getAsJsonObject().getAsJsonObject("ecu"));
        return infos;
    }

    private static JsonArray vehicles() {
        return data.has("vehicles") ? data.getAsJsonArray("vehicles") : new JsonArray();
    }

    @Implementation
    protected void listEcu() {
        write("ecuinfo.json", "infos", ecuEntities());
        write("vehicleinfo.json", "infos", vehicles());
    }

    /**
     * The ECUs that answer on the given channel(s) ("obd" or empty: every one), and the connected
     * vehicle's entry of each, once: the first vehicle entry that names its model (the data file
     * lists the box's own vehicle first).
     */
    @Implementation
    protected int searchEcu(String can) {
        if (!boxConnected()) return NO_BOX;
        JsonArray found = new JsonArray();
        List<String> models = new ArrayList<>();
        for (JsonElement e : ecus()) {
            JsonObject entity = e.getAsJsonObject().getAsJsonObject("ecu");
            String channel = e.getAsJsonObject().has("channel") ? e.getAsJsonObject().get("channel").getAsString() : "";
            if (can == null || can.isEmpty() || "obd".equalsIgnoreCase(can) || can.contains(channel)) {
                found.add(entity);
                models.add(text(entity, "ecuModel"));
            }
        }
        if (found.size() == 0) return NO_ECU;
        JsonArray vehicles = new JsonArray();
        for (JsonElement v : vehicles()) if (models.remove(text(v.getAsJsonObject(), "ecuModel"))) vehicles.add(v);
        write("vehicleinfo.json", "infos", vehicles);
        return write("ecuinfo.json", "infos", found);
    }

    /** Connects the ECU whose ecuModel is given, or a vehicle's (by its sid); CONNECT_ECU_FAILED if the file lacks it. */
    @Implementation
    protected int connectEcu(String model, int protocol) {
        if (!boxConnected()) return NO_BOX;
        String name = model == null ? "" : model.replace("_EOL", "");
        for (JsonElement v : vehicles()) {
            if (name.equals(text(v.getAsJsonObject(), "sid"))) name = text(v.getAsJsonObject(), "ecuModel");
        }
        for (JsonElement e : ecus()) {
            if (name.equals(text(e.getAsJsonObject().getAsJsonObject("ecu"), "ecuModel"))) {
                return connected(e.getAsJsonObject());
            }
        }
        return NO_ECU;
    }

    /** Connects a found ECU by its searchId, or a found vehicle's ECU by the sid of one of its protocols. */
    @Implementation
    protected int connectSearchEcu(int searchId) {
        if (!boxConnected()) return NO_BOX;
        String id = String.valueOf(searchId), model = null;
        for (JsonElement v : vehicles()) {
            for (JsonElement p : v.getAsJsonObject().has("protocols") ? v.getAsJsonObject().getAsJsonArray("protocols") : new JsonArray()) {
                if (id.equals(text(p.getAsJsonObject(), "sid"))) model = text(v.getAsJsonObject(), "ecuModel");
            }
        }
        for (JsonElement e : ecus()) {
            JsonObject entity = e.getAsJsonObject().getAsJsonObject("ecu");
            if (id.equals(text(entity, "searchId")) || (model != null && model.equals(text(entity, "ecuModel")))) {
                return connected(e.getAsJsonObject());
            }
        }
        return NO_ECU;
    }

    private static int connected(JsonObject found) {
        ecu = found;
        monitored = null;
        return write("boxinfo.json", "info", boxInfo());
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    @Implementation
    protected int reconnectEcu() {
        return ready();
    }

    @Implementation
    protected void disconnectEcu() {
        ecu = null;
        monitored = null;
    }

    @Implementation
    protected int setObdChannel(String channel) {
        return boxConnected() ? OK : NO_BOX;
    }

    @Implementation
    protected void setCanResistance(boolean active, boolean serie) {
        box().addProperty("canResistance", active ? 1 : 0);
    }

    @Implementation
    protected int getBasicInfo() {
        int state = ready();
        return state != OK ? state : write("basicinfo.json", "infos", section("basic"));
    }

    // ---- DTCs

    /** dtcStyle "A|AB,B|B": read types A and B; A is cleared by A or B, B by B. */
    private static List<String[]> dtcStyle() {
        List<String[]> entries = new ArrayList<>();
        String style = text(ecu.getAsJsonObject("ecu"), "dtcStyle");
        if (style == null && ecu.has("info")) style = text(ecu.getAsJsonObject("info"), "dtcStyle");
        if (style == null) return entries;
        for (String entry : style.split(",")) {
            if (entry.trim().isEmpty()) continue;
            String[] parts = entry.split("\\|");
            entries.add(new String[]{parts[0].trim(), parts.length == 2 ? parts[1].trim() : ""});
        }
        return entries;
    }

    private static JsonObject dtcs() {
        if (!ecu.has("dtc")) ecu.add("dtc", new JsonObject());
        return ecu.getAsJsonObject("dtc");
    }

    /** index: 1-based position in dtcStyle's read types; 0 reads every type. */
    @Implementation
    protected int getDtcInfo(int index) {
        int state = ready();
        if (state != OK) return state;
        List<String[]> style = dtcStyle();
        if (index < 0 || index > style.size()) return INVALID;
        JsonArray infos = new JsonArray();
        for (int i = 0; i < style.size(); i++) {
            if ((index == 0 || index == i + 1) && dtcs().has(style.get(i)[0])) infos.addAll(dtcs().getAsJsonArray(style.get(i)[0]));
        }
        return write("dtcinfo.json", "infos", infos);
    }

    /** index: 1-based position in dtcStyle's clear types; the read types it clears are emptied (0: all). */
    @Implementation
    protected int clearDTCInfo(int index) {
        int state = ready();
        if (state != OK) return state;
        List<String> clearTypes = new ArrayList<>();
        for (String[] entry : dtcStyle()) for (char c : entry[1].toCharArray()) clearTypes.add(String.valueOf(c));
        if (index < 0 || index > clearTypes.size()) return INVALID;
        for (String[] entry : dtcStyle()) {
            if (index == 0 || entry[1].contains(clearTypes.get(index - 1))) dtcs().add(entry[0], new JsonArray());
        }
        return written("Successful");
    }

    /** The freeze frame of the DTC with the given id. */
    @Implementation
    protected int getFrameInfo(String id) {
        int state = ready();
        if (state != OK) return state;
        JsonObject frames = ecu.has("frames") ? ecu.getAsJsonObject("frames") : new JsonObject();
        if (id == null || !frames.has(id)) return NO_INFO;
        JsonObject result = frames.getAsJsonObject(id).deepCopy();
        result.addProperty("enOK", true);
        result.addProperty("message", "Successful");
        return write("frameinfo.json", result);
    }

    @Implementation
    protected int clearVehicleDtc(String name) {
        if (!boxConnected()) return NO_BOX;
        for (JsonElement e : ecus()) e.getAsJsonObject().add("dtc", new JsonObject());
        return written("Successful");
    }

    /** Every ECU's DTCs, or those of the ECU models named ("model,..."), each marked with its ECU. */
    @Implementation
    protected int getVehicleDtcInfo(String models) {
        if (!boxConnected()) return NO_BOX;
        JsonArray infos = new JsonArray();
        for (JsonElement e : ecus()) {
            JsonObject entity = e.getAsJsonObject().getAsJsonObject("ecu");
            if (!e.getAsJsonObject().has("dtc") || models != null && !models.isEmpty() && !Arrays.asList(models.split(",")).contains(text(entity, "ecuModel"))) continue;
            for (String type : e.getAsJsonObject().getAsJsonObject("dtc").keySet()) {
                for (JsonElement dtc : e.getAsJsonObject().getAsJsonObject("dtc").getAsJsonArray(type)) {
                    JsonObject item = dtc.getAsJsonObject().deepCopy();
                    item.add("ecuModel", entity.get("ecuModel"));
                    item.add("ecuCode", entity.get("ecuCode"));
                    infos.add(item);
                }
            }
        }
        write("vehicleinfo.json", "infos", vehicles());
        return write("dtcinfo.json", "infos", infos);
    }

    @Implementation
    protected int getVehicleBasicInfo(String dtcInfo) {
        return getBasicInfo();
    }

    @Implementation
    protected int checkEcuChannels(String protocols) {
        if (!boxConnected()) return NO_BOX;
        JsonArray infos = new JsonArray();
        for (JsonElement e : ecus()) {
            JsonObject entity = e.getAsJsonObject().getAsJsonObject("ecu");
            JsonObject channel = new JsonObject();
            channel.add("ecuCode", entity.get("ecuCode"));
            channel.add("ecuModel", entity.get("ecuModel"));
            channel.add("channel", e.getAsJsonObject().get("channel"));
            channel.add("baud", e.getAsJsonObject().get("baud"));
            infos.add(channel);
        }
        return write("channelinfo.json", "infos", infos);
    }

    /** "ecuModel:channel,..." or the app's {"infos": [{"ecuModel", "channel"}, ...]} sets the channel each ECU answers on. */
    @Implementation
    protected int setEcuChannels(String channels) {
        if (!boxConnected()) return NO_BOX;
        if (channels != null && channels.startsWith("{")) {
            StringBuilder pairs = new StringBuilder();
            for (JsonElement c : JsonParser.parseString(channels).getAsJsonObject().getAsJsonArray("infos")) {
                pairs.append(pairs.length() > 0 ? "," : "").append(text(c.getAsJsonObject(), "ecuModel")).append(':').append(text(c.getAsJsonObject(), "channel"));
            }
            channels = pairs.toString();
        }
        for (String pair : channels == null ? new String[0] : channels.split(",")) {
            String[] kv = pair.split(":");
            if (kv.length != 2) return INVALID;
            for (JsonElement e : ecus()) {
                if (kv[0].equals(text(e.getAsJsonObject().getAsJsonObject("ecu"), "ecuModel"))) e.getAsJsonObject().addProperty("channel", kv[1]);
            }
        }
        return OK;
    }

    // ---- INI, calibration, code and memory

    @Implementation
    protected int getIniInfo() {
        int state = ready();
        return state != OK ? state : write("iniinfo.json", "infos", section("ini"));
    }

    /** The INI items of a classify, and the OBD items ("obd": the OBD information's modules), which the INI list leaves out. */
    @Implementation
    protected int getIniInfoBy(String classify) {
        int state = ready();
        if (state != OK) return state;
        JsonArray infos = new JsonArray();
        for (String name : new String[]{"ini", "obd"}) {
            for (JsonElement e : section(name)) if (classify == null || classify.equals(text(e.getAsJsonObject(), "classify"))) infos.add(e);
        }
        return write("iniinfo.json", "infos", infos);
    }

    /** Sets the values of the given items (by sid) in a section; an item that is not there, or cannotWrite, is refused. */
    private static int writeItems(String sectionName, JsonArray items) {
        for (JsonElement item : items) {
            JsonObject target = null;
            for (JsonElement e : section(sectionName)) {
                if (e.getAsJsonObject().get("sid").equals(item.getAsJsonObject().get("sid"))) target = e.getAsJsonObject();
            }
            if (target == null) return INVALID;
            if (target.has("cannotWrite") && target.get("cannotWrite").getAsInt() == 1) return NOT_WRITTEN;
        }
        for (JsonElement item : items) {
            for (JsonElement e : section(sectionName)) {
                if (e.getAsJsonObject().get("sid").equals(item.getAsJsonObject().get("sid"))) e.getAsJsonObject().add("value", item.getAsJsonObject().get("value"));
            }
        }
        return written("Successful");
    }

    private static JsonArray infosOf(String json, String key) {
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    @Implementation
    protected int writeIniInfo(String command) {
        int state = ready();
        return state != OK ? state : writeItems("ini", infosOf(command, "infos"));
    }

    @Implementation
    protected int getCalibrationInfo() {
        int state = ready();
        if (state != OK) return state;
        JsonObject result = new JsonObject();
        result.addProperty("enOK", ecu.has("calibration"));
        result.addProperty("message", ecu.has("calibration") ? ecu.get("calibration").getAsString() : "Failure");
        return ecu.has("calibration") ? write("calibrationinfo.json", result) : NO_INFO;
    }

    @Implementation
    protected int getCodeInfo() {
        int state = ready();
        if (state != OK) return state;
        JsonObject result = new JsonObject();
        result.addProperty("enOK", true);
        result.addProperty("message", "Successful");
        result.add("infos", section("code"));
        result.add("parameterInfos", section("codeParameters"));
        return write("codeinfo.json", result);
    }

    @Implementation
    protected int writeCodeInfo(String json) {
        int state = ready();
        return state != OK ? state : writeItems("code", infosOf(json, "infos"));
    }

    private static JsonObject memory() {
        if (!ecu.has("memory")) ecu.add("memory", new JsonObject());
        return ecu.getAsJsonObject("memory");
    }

    /** size bytes (hex) at the address; unset bytes read 00. */
    @Implementation
    protected int getMemoryInfo(String address, int size) {
        int state = ready();
        if (state != OK) return state;
        if (address == null || size <= 0) return INVALID;
        StringBuilder hex = new StringBuilder(memory().has(address) ? memory().get(address).getAsString() : "");
        while (hex.length() < size * 2) hex.append('0');
        JsonObject result = new JsonObject();
        result.addProperty("enOK", true);
        result.addProperty("message", hex.substring(0, size * 2));
        return write("memoryinfo.json", result);
    }

    @Implementation
    protected int writeMemoryInfo(String address, int size, String hex) {
        int state = ready();
        if (state != OK) return state;
        if (address == null || hex == null || hex.length() != size * 2 || !hex.matches("[0-9A-Fa-f]*")) return INVALID;
        memory().addProperty(address, hex.toUpperCase());
        return written("Successful");
    }

    @Implementation
    protected int getCustomInfo(String info) {
        return getBasicInfo();
    }

    // ---- parameters and monitors

    @Implementation
    protected int getParamInfo() {
        int state = ready();
        return state != OK ? state : write("parameterinfo.json", "infos", section("parameters"));
    }

    @Implementation
    protected int startParamMonitor(int type, int count, String sids) {
        int state = ready();
        if (state != OK) return state;
        List<String> ids = sids == null || sids.isEmpty() ? new ArrayList<>() : Arrays.asList(sids.split(","));
        if (ids.size() != count) return INVALID;
        monitored = ids;
        tick = 0;
        return OK;
    }

    @Implementation
    protected int stopParamMonitor() {
        monitored = null;
        return OK;
    }

    /**
     * The monitored parameters' values: each call takes the next of a parameter's "values" in the
     * data file (its "value" when it has none); empty once the monitor is stopped.
     */
    @Implementation
    protected String getParamMonitorResult() {
        JsonObject result = new JsonObject();
        JsonArray infos = new JsonArray();
        result.addProperty("enOK", monitored != null && ecu != null);
        result.addProperty("message", monitored != null ? "Successful" : "Failure");
        result.addProperty("time", String.valueOf(System.currentTimeMillis()));
        if (monitored != null && ecu != null) {
            for (JsonElement e : section("parameters")) {
                JsonObject p = e.getAsJsonObject();
                if (!monitored.contains(text(p, "sid"))) continue;
                JsonObject item = new JsonObject();
                item.add("sid", p.get("sid"));
                JsonArray values = p.has("values") ? p.getAsJsonArray("values") : null;
                item.add("value", values != null && values.size() > 0 ? values.get(tick % values.size()) : p.get("value"));
                infos.add(item);
            }
            tick++;
        }
        result.add("infos", infos);
        return result.toString();
    }

    @Implementation
    protected int startMonitor(int protocol, String commands) {
        int state = ready();
        if (state != OK) return state;
        workMonitor = true;
        return OK;
    }

    @Implementation
    protected int stopMonitor() {
        workMonitor = false;
        return OK;
    }

    /** The data file's CAN frames as the CAN monitor gives them, one a line in the message. */
    @Implementation
    protected String getMonitorResult() {
        JsonObject result = new JsonObject();
        List<String> lines = new ArrayList<>();
        if (workMonitor) for (JsonElement e : frames(false)) lines.add(e.getAsString());
        result.addProperty("enOK", workMonitor);
        result.addProperty("message", String.join("\n", lines));
        return result.toString();
    }

    // ---- dynamic tests

    @Implementation
    protected int getTestInfo() {
        int state = ready();
        return state != OK ? state : write("dynamictestinfo.json", "infos", section("dynamicTests"));
    }

    /**
     * Runs the test: its parameters take the given values (comma-separated, in order) and its status
     * becomes "1"; meanwhile its "steps" for those values (or for any, "*") are the box's
     * notifications, a second or so each, unless a stop ends them.
     */
    @Implementation
    protected int setTest(int sid, String parameter) {
        int state = ready();
        if (state != OK) return state;
        for (JsonElement e : section("dynamicTests")) {
            JsonObject test = e.getAsJsonObject();
            if (!String.valueOf(sid).equals(text(test, "sid"))) continue;
            String[] values = parameter == null || parameter.isEmpty() ? new String[0] : parameter.split(",");
            JsonArray params = test.has("dynamicParameterInfos") ? test.getAsJsonArray("dynamicParameterInfos") : new JsonArray();
            for (int i = 0; i < values.length && i < params.size(); i++) params.get(i).getAsJsonObject().addProperty("value", values[i]);
            test.addProperty("status", "1");
            JsonObject steps = test.has("steps") ? test.getAsJsonObject("steps") : new JsonObject();
            JsonElement played = steps.has(String.valueOf(parameter)) ? steps.get(parameter) : steps.get("*");
            stopped = false;
            for (JsonElement step : played == null ? new JsonArray() : played.getAsJsonArray()) {
                if (stopped) break;
                notification = step.toString();
                try {
                    Thread.sleep(1200);
                } catch (InterruptedException stop) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            notification = null;
            JsonArray infos = new JsonArray();
            infos.add(test);
            return write("dynamicsettestinfo.json", "infos", infos);
        }
        return INVALID;
    }

    @Implementation
    protected int setCylinderTest(int rate, int cylinder, int value) {
        return setTest(rate, cylinder + "," + value);
    }

    @Implementation
    protected int unitTest(int id, String parameter) {
        return setTest(id, parameter);
    }

    // ---- CAN bus

    @Implementation
    protected int openCan(int channel, int baud) {
        if (!boxConnected()) return NO_BOX;
        if (channel <= 0 || baud <= 0) return INVALID;
        canChannel = channel;
        canIndex = 0;
        return OK;
    }

    @Implementation
    protected int openMultipleCan(String channels) {
        if (!boxConnected()) return NO_BOX;
        if (channels == null || channels.isEmpty()) return INVALID;
        canChannel = Integer.parseInt(channels.split(",")[0].trim());
        return OK;
    }

    @Implementation
    protected int closeCan() {
        canChannel = 0;
        canSent.clear();
        return OK;
    }

    @Implementation
    protected int setCanFilter(int count, String ids) {
        if (!boxConnected()) return NO_BOX;
        canFilter = count > 0 && ids != null ? Arrays.asList(ids.toUpperCase().split(",")) : new ArrayList<>();
        return OK;
    }

    /** Sends the frames of a CanSendInfoEntity: they are seen on the bus (monitor) until stopped or closed. */
    @Implementation
    protected int sendCan(String json) {
        if (!boxConnected()) return NO_BOX;
        if (canChannel == 0) return INVALID;
        for (JsonElement e : infosOf(json, "infos")) {
            canSent.add(text(e.getAsJsonObject(), "canId") + "," + text(e.getAsJsonObject(), "canData"));
        }
        return OK;
    }

    @Implementation
    protected int stopSendCan() {
        canSent.clear();
        return OK;
    }

    /**
     * The frames on the bus at each call, as "time,index,type,channel,canId,data," lines: the
     * data file's "can" frames ("canId,data") received on the open channel, then the ones sent
     * (type TX); the filter keeps the listed ids.
     */
    @Implementation
    protected String getCanMonitorResult() {
        JsonObject result = new JsonObject();
        result.addProperty("enOK", canChannel != 0);
        result.add("infos", canChannel != 0 ? frames(true) : new JsonArray());
        return result.toString();
    }

    private static JsonArray frames(boolean withSent) {
        JsonArray infos = new JsonArray();
        List<String> frames = new ArrayList<>();
        for (JsonElement e : data.has("can") ? data.getAsJsonArray("can") : new JsonArray()) frames.add("RX," + e.getAsString());
        if (withSent) for (String sent : canSent) frames.add("TX," + sent);
        long time = System.currentTimeMillis();
        for (String frame : frames) {
            String[] f = frame.split(",");
            if (withSent && !canFilter.isEmpty() && !canFilter.contains(f[1].toUpperCase())) continue;
            infos.add(time + "," + (canIndex++) + "," + f[0] + "," + Math.max(canChannel, 1) + "," + f[1] + "," + f[2] + ",");
        }
        return infos;
    }

    /** A DBC file's signals: "BO_ <id> <name>:" then " SG_ <name> : <start>|<bits>@<order><sign> (<scale>,<offset>) [..] \"<unit>\"". */
    @Implementation
    protected int parseDBCFile(String path) {
        JsonArray infos = new JsonArray();
        String canId = null;
        try (java.io.BufferedReader in = new java.io.BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.startsWith("BO_ ")) {
                    canId = String.format("%08X", Long.parseLong(line.split("\\s+")[1]) & 0x1FFFFFFFL);
                } else if (line.startsWith("SG_ ") && canId != null) {
                    java.util.regex.Matcher m = java.util.regex.Pattern.compile(
                            "SG_ (\\S+) *:\\s*(\\d+)\\|(\\d+)@(\\d)[+-]\\s*\\(([^,]+),([^)]+)\\).*\"([^\"]*)\"").matcher(line);
                    if (!m.find()) continue;
                    JsonObject signal = new JsonObject();
                    signal.addProperty("canId", canId);
                    signal.addProperty("name", m.group(1));
                    signal.addProperty("englishName", m.group(1));
                    signal.addProperty("startByte", String.valueOf(Integer.parseInt(m.group(2)) / 8));
                    signal.addProperty("startBit", String.valueOf(Integer.parseInt(m.group(2)) % 8));
                    signal.addProperty("bitNum", m.group(3));
                    signal.addProperty("bitSeq", m.group(4));
                    signal.addProperty("precision", m.group(5));
                    signal.addProperty("offset", m.group(6));
                    signal.addProperty("unitName", m.group(7));
                    infos.add(signal);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot read DBC " + path, e);
            return INVALID;
        }
        return write("dbcinfo.json", "infoArray", infos);
    }

    // ---- EOL and OBD files, cloud diagnosis

    /** Checks an EOL (flash) file: it must exist and name the connected ECU's model in its first line. */
    @Implementation
    protected int prepareEolFile(String name) {
        int state = ready();
        if (state != OK) return state;
        File file = new File(name == null ? "" : name);
        String model = text(ecu.getAsJsonObject("ecu"), "ecuModel");
        String first = "";
        try (java.io.BufferedReader in = new java.io.BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            first = in.readLine();
        } catch (Exception e) {
            return INVALID;
        }
        if (first == null || model == null || !first.contains(model)) return INVALID;
        return written("Successful");
    }

    /**
     * Writes the EOL file's "sid=value" lines into the connected ECU's INI items (the file, or the one in the folder the app
     * copied it to). While it writes, its notification is REWRITING at the part of the file taken (percent; about a kilobyte
     * a millisecond); after, the end with its result.
     */
    @Implementation
    protected int writeEolFile(String name) {
        File[] copied = new File(String.valueOf(name)).listFiles();
        if (copied != null && copied.length == 1) name = copied[0].getPath();
        int state = prepareEolFile(name);
        if (state != OK) return state;
        JsonArray items = new JsonArray();
        long size = Math.max(1, new File(name).length()), read = 0;
        int rate = 0;
        try (java.io.BufferedReader in = new java.io.BufferedReader(new InputStreamReader(new FileInputStream(name), StandardCharsets.UTF_8))) {
            read += in.readLine().length() + 1;
            for (String line; (line = in.readLine()) != null; ) {
                read += line.length() + 1;
                int now = (int) Math.max(1, Math.min(100, read * 100 / size));
                if (now != rate) {
                    rate = now;
                    notification = "{\"enOK\":true,\"message\":\"Writing\",\"state\":2,\"rate\":" + rate + ",\"max\":100}";
                    Thread.sleep(size / 102400);
                }
                String[] kv = line.split("=", 2);
                if (kv.length != 2) continue;
                JsonObject item = new JsonObject();
                item.addProperty("sid", Integer.parseInt(kv[0].trim()));
                item.addProperty("value", kv[1].trim());
                items.add(item);
            }
        } catch (Exception e) {
            notification = null;
            return INVALID;
        }
        state = writeItems("ini", items);
        notification = null;
        // the box reports the write's end, with its result, as its notification
        if (state == OK) ended = done("Successful").toString();
        return state;
    }

    @Implementation
    protected int writeEolReturn() {
        int state = ready();
        return state != OK ? state : written("Successful");
    }

    /** Saves the connected ECU's writable INI items to the file, in writeEolFile's form. */
    @Implementation
    protected int readEolFile(String name) {
        int state = ready();
        if (state != OK) return state;
        StringBuilder text = new StringBuilder(text(ecu.getAsJsonObject("ecu"), "ecuModel")).append('\n');
        for (JsonElement e : section("ini")) if (!"1".equals(text(e.getAsJsonObject(), "cannotWrite"))) text.append(text(e.getAsJsonObject(), "sid")).append('=').append(text(e.getAsJsonObject(), "value")).append('\n');
        try (Writer out = new OutputStreamWriter(new FileOutputStream(name), StandardCharsets.UTF_8)) {
            out.write(text.toString());
        } catch (Exception e) {
            return INVALID;
        }
        JsonObject result = new JsonObject();
        result.addProperty("enOK", true);
        result.addProperty("message", name);
        return write("readinfo.json", result);
    }

    @Implementation
    protected String getEolLimitInfo(String filter) {
        return "";
    }

    @Implementation
    protected int writeObdFile(String name) {
        if (!boxConnected()) return NO_BOX;
        if (name == null || !new File(name).isFile()) return INVALID;
        return written("Successful");
    }

    @Implementation
    protected int runCloudDiagnosis(String mode, int type, String parameter) {
        return ready();
    }

    @Implementation
    protected int stopCloudDiagnosis() {
        return OK;
    }

    @Implementation
    protected void setCloudDiagnosisLocation(int cs, double lat, double lng) {
        Log.d(TAG, "cloud diagnosis at " + lat + "," + lng);
    }
}
