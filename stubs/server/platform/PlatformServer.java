/*
 * Stand-in for the diagnosis platform that src/main/assets/*.properties point at (localhost:8080).
 * Plain JDK HTTP server; answers the called operations from a store seeded by the .tsv files
 * beside this file (and the files of files/ for the update server). Experts are online while logged
 * in at the message server that runs beside it. GET /register (licence check) always refuses.
 * Start: see README.
 */
package server.platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlatformServer {

    private final File dataDir;
    private HttpServer server;
    /** Rewrite (EOL) applications kept since the start, as the JSON the list answers with. */
    private final List<String[]> eolOrders = new ArrayList<>();
    /** The last id given to a rewrite application (ids stay unique when some are deleted). */
    private int eolOrderIds;
    /** The AES keys of the approved rewrite packages handed out (eolorders/downloadeol), by application id and file id. */
    private final Map<String, byte[]> eolKeys = new HashMap<>();
    /** The rewrite flashes recorded (eolorders/eolflush), as posted. */
    private final List<String> eolFlushes = new ArrayList<>();
    /** VCI special package applications kept since the start, as posted, with their id, time and review. */
    private final List<com.google.gson.JsonObject> vciApplications = new ArrayList<>();
    private int vciApplicationIds;
    /** VCI consumer loan applications by VIN, as posted, with their review (applyStatus). */
    private final Map<String, com.google.gson.JsonObject> loans = new HashMap<>();
    /** The VCI's INI writes synced (/vci/loan/sync: vin, type, status), as posted. */
    private final List<String> loanWrites = new ArrayList<>();
    /** Annual survey reports uploaded since the start: vin, technician, result, year time, the CSV. */
    private final List<String[]> yearChecks = new ArrayList<>();
    /** Tokens handed out by /open/login/appLogin, by openId. */
    private final Map<String, String> tokens = new HashMap<>();
    /** Diagnosis process data posted since the start (DataCollection's task steps), as posted. */
    private final List<String> processData = new ArrayList<>();
    /** Collected data files (/task/uploadCsv): general task code, task code and the CSV, by upload. */
    private final List<String[]> dataFiles = new ArrayList<>();
    /** Technician accounts added by /suser/addSuser: real name by user name. */
    private final Map<String, String> susers = new HashMap<>();
    /** Remote flash (FOTA) tasks by VIN, as the vehicle's terminal answered their creation. */
    private final Map<String, String> flushTasks = new HashMap<>();
    /** Vehicle positions reported (/position/report) since the start, as posted. */
    private final List<String> positions = new ArrayList<>();
    /** ECU connection logs posted to /client-api/add (a JSON list) since the start, each as posted. */
    private final List<String> ecuConnectLogs = new ArrayList<>();
    /** Work orders posted to /client-api/add (a JSON object with its tasks), as posted, by code. */
    private final Map<String, String> workOrders = new HashMap<>();
    /** Log archives of the work orders (/client-api/uploadLogFile, multipart file "<code>.zip"), by file name. */
    private final Map<String, byte[]> orderArchives = new HashMap<>();
    /** The message server whose logged-in sessions make experts online (none: nobody is online). */
    private MessageServer messages;

    public PlatformServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        PlatformServer platform = new PlatformServer(new File(args.length > 0 ? args[0] : "stubs/server/platform"));
        platform.setMessageServer(new MessageServer());
        platform.messages.start(9123);
        platform.start(8080);
    }

    public void setMessageServer(MessageServer messages) {
        this.messages = messages;
        messages.setPasswords(this::technicianPassword);
    }

    /** Whether a message-server login names a technician of technicians.tsv by its client id, with his password (as /suser/login checks). */
    private boolean technicianPassword(String clientId, String password) {
        try {
            for (String[] user : rows("technicians.tsv")) if (clientId.endsWith("-" + user[0]) && user[1].equals(password)) return true;
        } catch (IOException e) {
            // no technicians: no password is taken
        }
        return false;
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.contains("/update-data/")) {
            file(exchange, new File(dataDir, path.substring(path.indexOf("/update-data/") + 13)));
            return;
        }
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String form = new String(raw, StandardCharsets.UTF_8);
        // a form's fields, not a JSON body's nor a multipart one's (an archive's bytes are no form)
        if (!form.startsWith("{") && !form.startsWith("[") && !form.startsWith("--")) q.putAll(query(form));
        if (path.endsWith("/eolorders/package")) {
            eolPackage(exchange, q);
            return;
        }
        String body;
        if (path.endsWith("/register")) {
            body = ok("{\"registered\":false,\"appType\":null,\"moduleEnableMap\":[]}");
        } else if (path.endsWith("/open/login/appLogin")) {
            String openId = field(form, "openId");
            body = openId == null || openId.isEmpty() ? fail(400, "no openId") : ok("{\"token\":" + str(token(openId)) + "}");
        } else if (path.endsWith("/client-api/check")) {
            body = ok(String.valueOf(q.containsKey("manufacturer") && q.containsKey("model")));
        } else if (path.endsWith("/suser/addSuser")) {
            if (q.containsKey("suserName")) {
                synchronized (susers) {
                    susers.put(q.get("suserName"), q.getOrDefault("realName", ""));
                }
            }
            body = q.containsKey("suserName") ? ok("null") : fail(400, "no suserName");
        } else if (path.endsWith("/vehicle/getVehicle")) {
            // the VIN whole, or its last 8 characters (the chassis number that the work-order list hands on)
            String vin = String.valueOf(q.get("vin")).toUpperCase();
            List<String[]> rows = new ArrayList<>();
            for (String[] r : rows("vehicles.tsv")) if (r[0].toUpperCase().equals(vin) || vin.length() == 8 && r[0].toUpperCase().endsWith(vin)) rows.add(r);
            body = rows.isEmpty() ? fail(404, "vehicle not found") : ok(vehicle(rows.get(0)));
        } else if (path.contains("/rxd-biz-pre-diagnosis/") || path.endsWith("/vehicle/getVehicleExtendInfo")) {
            body = terminal(exchange, form);
        } else if (path.contains("/remoteFlush/")) {
            body = remoteFlush(exchange, path.substring(path.lastIndexOf('/') + 1), q, form);
        } else if (path.endsWith("/writePermitMenu/getByPermitCodeAndMenuCode")) {
            // the row of write_permits.tsv for the permit code, menu and terminal asks its code; without one the menu asks none
            String permit = "{\"validate\":false}";
            for (String[] r : rows("write_permits.tsv")) {
                if (r[0].equals(q.get("permitCode")) && r[1].equals(q.get("menuCode")) && r[2].equals(q.get("mcode"))) {
                    permit = "{\"validate\":true,\"writePermit\":{\"msg\":" + str(r[3]) + ",\"validateCode\":" + str(r[4]) + "}}";
                }
            }
            body = ok(permit);
        } else if (path.endsWith("/app/knowledgeTheory")) {
            StringBuilder list = new StringBuilder("[");
            for (String[] r : rows("knowledge_classes.tsv")) {
                if (list.length() > 1) list.append(',');
                list.append("{\"instructionClassifyId\":").append(str(r[0])).append(",\"name\":").append(str(r[1]))
                        .append(",\"orderNum\":").append(r[2]).append(",\"instructionClassifyName\":").append(str(r[3]))
                        .append(",\"display\":1}");
            }
            body = ok(list.append(']').toString());
        } else if (path.endsWith("/dtcInfoWithModel")) {
            String[] hit = dtcInfo(q.get("dtc"), q.get("model"));
            body = hit == null ? fail(404, "no knowledge of " + q.get("dtc")) : ok("{\"registerCode\":" + str(hit[0]) + ",\"fcode\":" + str(hit[0])
                    + ",\"type\":" + str(q.get("type")) + ",\"title\":" + str(hit[2]) + ",\"describe\":" + str(hit[3])
                    + ",\"rank\":" + str(hit[4]) + ",\"ajson\":[{\"faulttitle\":" + str(hit[5]) + ",\"imglist\":[]}]}");
        } else if (path.endsWith("/suser/login")) {
            List<String[]> users = find("technicians.tsv", 0, q.get("userName"));
            body = users.isEmpty() || !users.get(0)[1].equals(q.get("password")) ? fail(401, "wrong user name or password")
                    : ok("{\"userName\":" + str(users.get(0)[0]) + ",\"realName\":" + str(users.get(0)[2]) + "}");
        } else if (path.replaceAll("/+$", "").endsWith("/eolorders")) {
            body = ok(eolOrder(form));
        } else if (path.endsWith("/eolorders/mechanic")) {
            int size = Math.max(1, Integer.parseInt(q.getOrDefault("size", "10")));
            int current = Math.max(1, Integer.parseInt(q.getOrDefault("current", "1")));
            List<String> mine = new ArrayList<>();
            synchronized (eolOrders) {
                for (String[] o : eolOrders) if (o[0].equals(q.get("userName"))) mine.add(o[1]);
            }
            body = ok("{\"records\":[" + String.join(",", mine.subList(Math.min(mine.size(), (current - 1) * size),
                    Math.min(mine.size(), current * size))) + "],\"total\":" + mine.size() + ",\"current\":" + current + ",\"size\":" + size + "}");
        } else if (path.endsWith("/eolorders/edit")) {
            body = editEolOrders(q.get("ids"), q.get("flag"));
        } else if (path.replaceAll("/+$", "").endsWith("/eolorders/eolflush")) {
            synchronized (eolFlushes) {
                if (field(form, "vin") != null) eolFlushes.add(form);
                body = field(form, "vin") == null ? fail(400, "no vin") : ok(str(String.valueOf(eolFlushes.size())));
            }
        } else if (path.endsWith("/eolorders/downloadeol")) {
            body = downloadEol(q, exchange.getRequestHeaders().getFirst("Host"));
        } else if (path.endsWith("/app/version/getValid")) {
            StringBuilder items = new StringBuilder("[");
            for (String[] c : rows("components.tsv")) {
                if (!c[0].equals(q.get("customer")) || !c[1].equals(q.get("type"))) continue;
                if (items.length() > 1) items.append(',');
                items.append("{\"type\":").append(c[1]).append(",\"fileName\":").append(str(c[2])).append(",\"sysFile\":").append(str(c[3]))
                        .append(",\"num\":").append(str(c[4])).append(",\"lowerNum\":").append(str(c[5])).append(",\"fileSize\":").append(c[6])
                        .append(",\"forced\":").append(c[7]).append(",\"remark\":").append(str(c[8])).append('}');
            }
            body = "{\"result\":\"success\",\"items\":" + items.append(']') + "}";
        } else if (path.endsWith("/uploadYearCheck")) {
            int file = form.indexOf("name=\"file\"");
            String vin = field(form, "vin");
            if (vin == null || vin.isEmpty() || file < 0) {
                body = fail(400, "yearCheck with a vin and its file are required");
            } else {
                String csv = form.substring(form.indexOf("\r\n\r\n", file) + 4);
                csv = csv.substring(0, Math.max(0, csv.lastIndexOf("\r\n--")));
                synchronized (yearChecks) {
                    yearChecks.add(new String[]{vin, field(form, "suserName"), field(form, "result"), field(form, "yeartime"), csv});
                    body = ok(str(String.valueOf(yearChecks.size())));
                }
            }
        } else if (path.endsWith("/package/application/add")) {
            synchronized (vciApplications) {
                com.google.gson.JsonObject entry = com.google.gson.JsonParser.parseString(form).getAsJsonObject();
                entry.addProperty("id", String.valueOf(++vciApplicationIds));
                entry.addProperty("userName", field(form, "creator"));
                entry.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                entry.addProperty("status", 0);
                vciApplications.add(entry);
                body = ok(entry.toString());
            }
        } else if (path.contains("/package/application/")) {
            body = vciApplication(path.substring(path.lastIndexOf('/') + 1), q, exchange.getRequestHeaders().getFirst("Host"));
        } else if (path.contains("/vci/loan/")) {
            body = loan(path.substring(path.lastIndexOf('/') + 1), q, form);
        } else if (path.endsWith("/backoffice/review")) {
            body = review(q);
        } else if (path.endsWith("/package/info/query")) {
            List<String[]> packages = find("vci_packages.tsv", 0, field(form, "controlDocument"));
            String[] p = packages.isEmpty() ? null : packages.get(0);
            // the package file is handed out by /update-data/ of the host that was asked
            body = ok(p == null ? "null" : "{\"packageName\":" + str(p[1]) + ",\"packageUrl\":"
                    + str("http://" + exchange.getRequestHeaders().getFirst("Host") + "/update-data/files/" + p[1])
                    + ",\"configuration\":" + str(p[2]) + ",\"remark\":" + str(p[3]) + ",\"versionDocument\":" + str(p[4]) + "}");
        } else if (path.endsWith("/cuser/getassiststateList") || path.endsWith("/listBySuser")) {
            // every expert but the asking client's own user (getassiststateList) or the user sent (listBySuser)
            String clientId = q.getOrDefault("clientId", "-" + q.get("userName"));
            StringBuilder list = new StringBuilder("[");
            for (String[] e : rows("experts.tsv")) {
                if (clientId.endsWith("-" + e[0])) continue;
                if (list.length() > 1) list.append(',');
                list.append(expert(e));
            }
            body = ok(list.append(']').toString());
        } else if (path.endsWith("/experter/viewBusiness")) {
            Set<String> lines = new LinkedHashSet<>(), brands = new LinkedHashSet<>();
            for (String[] e : rows("experts.tsv")) {
                lines.addAll(Arrays.asList(e[4].split(",")));
                brands.addAll(Arrays.asList(e[5].split(",")));
            }
            body = ok("{\"joinedServiceLine\":[" + join(lines.toArray(new String[0])) + "],\"joinedBrand\":[" + join(brands.toArray(new String[0])) + "]}");
        } else if (path.endsWith("/diagnosisReport/searchSpecial")) {
            StringBuilder list = new StringBuilder("[");
            String dtc = q.containsKey("dtc") ? q.get("dtc") : "", project = q.containsKey("projectName") ? q.get("projectName") : "";
            for (String[] r : rows("knowledge.tsv")) {
                if (!r[0].contains(dtc) || !r[1].contains(project)) continue;
                if (list.length() > 1) list.append(',');
                list.append("{\"dtcIds\":[").append(join(r[0].split(","))).append(']').append(",\"specialInspectionProjectName\":").append(str(r[1]))
                        .append(",\"content\":").append(str(r[2])).append(",\"url\":").append(str(r[3])).append('}');
            }
            body = ok(list.append(']').toString());
        } else if (path.endsWith("/cuser/listByProvince")) {
            StringBuilder list = new StringBuilder("[");
            for (String[] e : rows("experts.tsv")) {
                if (!among(e[1], q.get("province")) || !among(e[3], q.get("professionalType"))) continue;
                boolean line = q.getOrDefault("code", "").isEmpty();
                for (String l : e[4].split(",")) line |= among(l, q.get("code"));
                if (!line) continue;
                if (list.length() > 1) list.append(',');
                list.append(expert(e));
            }
            body = ok(list.append(']').toString());
        } else if (path.endsWith("/suser/get")) {
            String name;
            synchronized (susers) {
                name = susers.get(q.get("userName"));
            }
            List<String[]> user = find("technicians.tsv", 0, q.get("userName"));
            if (name == null && !user.isEmpty()) name = user.get(0)[2];
            String clientId = messages == null ? null : messages.clientIdOf(q.get("userName"));
            body = name == null ? fail(404, "no user " + q.get("userName")) : ok("{\"userName\":" + str(q.get("userName"))
                    + ",\"realName\":" + str(name) + ",\"clientId\":" + str(clientId) + ",\"loginStatus\":" + (clientId == null ? 0 : 1) + "}");
        } else if (path.endsWith("/Rong/getRToken")) {
            String id = field(form, "id");
            body = id == null || id.isEmpty() ? fail(400, "no id") : ok("{\"token\":" + str(token("rong:" + id)) + "}");
        } else if (path.endsWith("/client-api/get") && q.containsKey("userType")) {
            body = ok("[]"); // no role permissions are kept: the app runs without security roles
        } else if (path.endsWith("/client-api/get")) {
            String name = !q.getOrDefault("userName", "").isEmpty() ? q.get("userName") : q.getOrDefault("clientId", "").replaceAll(".*-", "");
            List<String[]> experts = find("experts.tsv", 0, name);
            body = experts.isEmpty() ? fail(404, "no expert " + name) : ok(expert(experts.get(0)));
        } else if (path.endsWith("/client-api/list") && q.containsKey("category")) {
            StringBuilder list = new StringBuilder("[");
            String[] filters = {"category", "vehicleSeries", "vehicleModel", "vehicleConfig", "ecuSeries", "ecuModel"};
            for (String[] t : rows("templates.tsv")) {
                boolean match = true;
                for (int i = 0; i < filters.length; i++) match &= t[i + 2].isEmpty() || !q.containsKey(filters[i]) || t[i + 2].equals(q.get(filters[i]));
                if (!match) continue;
                if (list.length() > 1) list.append(',');
                list.append("{\"templateName\":").append(str(t[0])).append(",\"code\":").append(str(t[1])).append(",\"type\":0");
                // an empty ("any") column is answered with the vehicle's or ECU's own value that was sent
                for (int i = 0; i < filters.length; i++) list.append(",\"").append(filters[i]).append("\":").append(str(t[i + 2].isEmpty() ? q.getOrDefault(filters[i], "") : t[i + 2]));
                list.append(",\"testTemplateItems\":[");
                String[] items = t[8].split(",");
                for (int i = 0; i < items.length; i++) {
                    String[] item = items[i].split(":");
                    list.append(i > 0 ? "," : "").append("{\"parameterValue\":").append(str(item[0])).append(",\"parameterName\":")
                            .append(str(item[1])).append(",\"showCurve\":").append(item[2]).append('}');
                }
                list.append("]}");
            }
            body = ok(list.append(']').toString());
        } else if (path.endsWith("/uploadCsv")) {
            String task = part(form, "taskCode");
            String csv = part(form, "csv");
            synchronized (dataFiles) {
                if (task != null && csv != null) dataFiles.add(new String[]{part(form, "generalTaskCode"), task, csv});
                body = task == null || csv == null ? fail(400, "taskCode and its csv are required") : ok(str(String.valueOf(dataFiles.size())));
            }
        } else if (path.endsWith("/client-api/add")) {
            body = add(form);
        } else if (path.endsWith("/client-api/uploadLogFile")) {
            body = orderArchive(raw);
        } else if (path.endsWith("/task/processdatas")) {
            synchronized (processData) {
                if (field(form, "workOrderNo") != null) processData.add(form);
                body = field(form, "workOrderNo") == null ? fail(400, "no workOrderNo") : ok(String.valueOf(processData.size()));
            }
        } else if (path.endsWith("/position/description")) {
            String[] place = nearest(q.get("latitude"), q.get("longitude"));
            body = place == null ? fail(400, "latitude and longitude are required") : ok(str(place[1] + place[0]));
        } else if (path.endsWith("/position/report")) {
            String vin = field(form, "vin"), position = field(form, "position");
            boolean whole = vin != null && !vin.isEmpty() && position != null && !position.isEmpty();
            synchronized (positions) {
                if (whole) positions.add(form);
                body = whole ? ok(str(String.valueOf(positions.size()))) : fail(400, "vin and position are required");
            }
        } else if (path.endsWith("/getDtTitleWithModel")) {
            StringBuilder list = new StringBuilder("[");
            Matcher dtc = Pattern.compile("\\{[^{}]*\"dtCode\"[^{}]*\\}").matcher(form);
            while (dtc.find()) {
                String[] hit = dtcInfo(field(dtc.group(), "dtCode"), field(form, "model"));
                if (hit == null) continue;
                if (list.length() > 1) list.append(',');
                list.append("{\"style\":").append(str(field(dtc.group(), "style"))).append(",\"dtCode\":").append(str(hit[0]))
                        .append(",\"dtLevel\":").append(str(hit[4])).append(",\"dtName\":").append(str(hit[2])).append('}');
            }
            body = ok(list.append(']').toString());
        } else if (path.endsWith("/vehicleParam/getLastBatterySoc")) {
            body = lastBattery(String.valueOf(q.get("vin")));
        } else if (path.endsWith("/vehicleParam/getHistoryBatterySoc")) {
            body = batteryHistory(form);
        } else {
            body = fail(404, "no such operation: " + path);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An expert of experts.tsv as the expert lists give him: online while logged in at the message server, by the client id of that session. */
    private String expert(String[] e) throws IOException {
        List<String[]> user = find("technicians.tsv", 0, e[0]);
        String clientId = messages == null ? null : messages.clientIdOf(e[0]);
        return "{\"userName\":" + str(e[0]) + ",\"realName\":" + (user.isEmpty() ? "null" : str(user.get(0)[2]))
                + ",\"clientId\":" + str(clientId) + ",\"online\":" + (clientId != null)
                + ",\"province\":" + str(e[1]) + ",\"professionalType\":" + str(e[2])
                + ",\"professionalTypeName\":" + str(e[3]) + ",\"expertiseName\":" + str(e[6]) + ",\"score\":" + e[7] + "}";
    }

    /** Whether a value is one of a filter's comma-separated values; an empty or absent filter takes every value. */
    private static boolean among(String value, String filter) {
        return filter == null || filter.isEmpty() || Arrays.asList(filter.split(",")).contains(value);
    }

    /** The DTC knowledge of dtc_info.tsv for a code: the vehicle series' own row, else the first. */
    private String[] dtcInfo(String dtc, String series) throws IOException {
        String[] hit = null;
        for (String[] r : find("dtc_info.tsv", 0, dtc)) {
            if (hit == null || r[1].equals(series)) hit = r;
        }
        return hit;
    }

    /** The place of places.tsv nearest to the coordinates sent, null when they are no numbers. */
    private String[] nearest(String latitude, String longitude) throws IOException {
        double lat, lng, best = Double.MAX_VALUE;
        try {
            lat = Double.parseDouble(latitude);
            lng = Double.parseDouble(longitude);
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
        String[] hit = null;
        for (String[] p : rows("places.tsv")) {
            double north = Double.parseDouble(p[2]) - lat, east = (Double.parseDouble(p[3]) - lng) * Math.cos(Math.toRadians(lat));
            if (north * north + east * east < best) {
                best = north * north + east * east;
                hit = p;
            }
        }
        return hit;
    }

    /** The battery readings of battery.tsv, in the columns' order: battery1Tem is searchCode 1, ... batteryActualMinHealthStatu 10. */
    private static final String[] BATTERY = {"battery1Tem", "battery1Voltage", "battery1ChargeState", "battery1HealthStatus", "battery2Tem",
            "battery2Voltage", "battery2ChargeState", "battery2HealthStatus", "batteryActualMinStatus", "batteryActualMinHealthStatu"};

    /** A vehicle's rows of battery.tsv, oldest first, each with its time ("yyyy-MM-dd HH:mm:ss", its days back from today) in place of its days. */
    private List<String[]> batteryReadings(String vin) throws IOException {
        List<String[]> readings = find("battery.tsv", 0, vin);
        for (String[] r : readings) r[1] = java.time.LocalDate.now().minusDays(Integer.parseInt(r[1])) + " " + r[2];
        readings.sort(java.util.Comparator.comparing(r -> r[1]));
        return readings;
    }

    /** The vehicle's latest battery reading: its values and its SOC alarm (powerOnStatus) with its location; none: no data and a message. */
    private String lastBattery(String vin) throws IOException {
        List<String[]> readings = batteryReadings(vin);
        if (readings.isEmpty()) return "{\"code\":0,\"msg\":" + str("车辆" + vin + "没有电池数据") + ",\"data\":null}";
        String[] r = readings.get(readings.size() - 1);
        StringBuilder dto = new StringBuilder();
        for (int i = 0; i < BATTERY.length; i++) dto.append(i > 0 ? "," : "").append(str(BATTERY[i])).append(':').append(str(r[3 + i].isEmpty() ? null : r[3 + i]));
        return ok("{\"socResponse\":{\"powerOnStatus\":" + str(r[13]) + ",\"location\":" + str(r[14]) + "},\"batteryDTO\":{" + dto + "}}");
    }

    /**
     * The history of one battery parameter (searchCode 1-10: a reading of BATTERY; 11-13: the SOC
     * alarm of powerOnStatus 1-3, 1 while on, else 0, and the locations where it was on) over the
     * readings between startTime and endTime.
     */
    private String batteryHistory(String json) throws IOException {
        int code;
        String from, to;
        try {
            code = Integer.parseInt(String.valueOf(field(json, "searchCode")));
            SimpleDateFormat sent = new SimpleDateFormat("yyyy-M-d H:m:s"), stored = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            from = stored.format(sent.parse(field(json, "startTime")));
            to = stored.format(sent.parse(field(json, "endTime")));
        } catch (NumberFormatException | java.text.ParseException | NullPointerException e) {
            return fail(400, "searchCode, startTime and endTime (yyyy-MM-dd HH:mm:ss) are required");
        }
        if (code < 1 || code > 13) return fail(400, "searchCode is 1 to 13");
        StringBuilder items = new StringBuilder(), locations = new StringBuilder();
        for (String[] r : batteryReadings(field(json, "vin"))) {
            boolean alarm = code > 10 && r[13].equals(String.valueOf(code - 10));
            String value = code <= 10 ? r[2 + code] : alarm ? "1" : "0";
            if (r[1].compareTo(from) < 0 || r[1].compareTo(to) > 0 || value.isEmpty()) continue;
            items.append(items.length() > 0 ? "," : "").append("{\"time\":").append(str(r[1])).append(",\"value\":").append(value).append('}');
            if (alarm) locations.append(locations.length() > 0 ? "," : "").append(str(r[14]));
        }
        return ok("{\"items\":[" + items + "],\"locations\":[" + locations + "]}");
    }

    /** Hands out a data file of the update server (404 when it is not there). */
    private void file(HttpExchange exchange, File file) throws IOException {
        boolean there = file.isFile();
        byte[] bytes = there ? java.nio.file.Files.readAllBytes(file.toPath()) : new byte[0];
        exchange.sendResponseHeaders(there ? 200 : 404, there ? bytes.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Keeps a rewrite application from its JSON body; the vehicle model comes from vehicles.tsv by VIN. */
    private String eolOrder(String json) throws IOException {
        List<String[]> vehicles = find("vehicles.tsv", 0, field(json, "vin"));
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        synchronized (eolOrders) {
            int id = ++eolOrderIds;
            StringBuilder order = new StringBuilder("{\"id\":").append(str(String.valueOf(id)))
                    .append(",\"orderNumber\":").append(str(String.format("EOL%06d", id)))
                    .append(",\"status\":0,\"approvalStatus\":0,\"ctime\":").append(str(now)).append(",\"utime\":").append(str(now))
                    .append(",\"applicantUsername\":").append(str(field(json, "applicantUserName")))
                    .append(",\"userName\":").append(str(field(json, "applicantUserName")))
                    .append(",\"vehicleModel\":").append(vehicles.isEmpty() ? "null" : str(vehicles.get(0)[3]));
            for (String name : new String[]{"applicantStation", "vin", "ein", "remark", "ecuModel", "ecuType", "ecuSeries", "ecuName", "ecuCode"}) {
                order.append(",\"").append(name).append("\":").append(str(field(json, name)));
            }
            String entry = order.append('}').toString();
            eolOrders.add(new String[]{String.valueOf(field(json, "applicantUserName")), entry});
            return entry;
        }
    }

    /** Edits kept rewrite applications by their ids (comma list): flag 1 deletes them, another flag is their new status. */
    private String editEolOrders(String ids, String flag) {
        if (ids == null || ids.isEmpty() || flag == null || !flag.matches("\\d+")) return fail(400, "ids and flag are required");
        List<String> edit = Arrays.asList(ids.split(","));
        String edited = "null";
        synchronized (eolOrders) {
            for (String[] o : new ArrayList<>(eolOrders)) {
                if (!edit.contains(field(o[1], "id"))) continue;
                if (flag.equals("1")) eolOrders.remove(o);
                else o[1] = edited = o[1].replaceFirst("\"status\":\\d+", "\"status\":" + flag);
            }
        }
        return ok(edited);
    }

    /**
     * A special package application's operation: the user's list, one application (with its package's
     * download address at the host asked, once approved), a download counted (addTimes), deletion.
     */
    private String vciApplication(String op, Map<String, String> q, String host) {
        synchronized (vciApplications) {
            if (op.equals("list")) {
                List<String> mine = new ArrayList<>();
                for (com.google.gson.JsonObject a : vciApplications) if (a.get("userId").toString().equals(str(q.get("userId")))) mine.add(a.toString());
                return ok("[" + String.join(",", mine) + "]");
            } else if (op.equals("del")) {
                List<String> ids = Arrays.asList(q.getOrDefault("ids", "").split(","));
                vciApplications.removeIf(a -> ids.contains(a.get("id").getAsString()));
                return ok("null");
            } else if (!op.equals("get") && !op.equals("addTimes")) {
                return fail(404, "no such operation: " + op);
            }
            for (com.google.gson.JsonObject a : vciApplications) {
                if (!a.get("id").getAsString().equals(q.get("id"))) continue;
                if (op.equals("addTimes")) a.addProperty("download", "1");
                if (a.has("packageName")) a.addProperty("packageUrl", "http://" + host + "/update-data/files/" + a.get("packageName").getAsString());
                return ok(op.equals("get") ? a.toString() : "null");
            }
            return fail(404, "no application " + q.get("id"));
        }
    }

    /**
     * The VCI consumer loan: an application is kept by VIN as applied (审核中, applyStatus 1) until the
     * back office reviews it, a new one replaces it; the query answers it (none: vciStatus 0, the form);
     * sync records a write.
     */
    private String loan(String op, Map<String, String> q, String form) {
        String vin = op.equals("query") ? q.get("vin") : field(form, "vin");
        if (vin == null || vin.isEmpty()) return fail(400, "a vin is required");
        synchronized (loans) {
            if (op.equals("query")) {
                return ok(loans.containsKey(vin) ? loans.get(vin).toString() : "{\"vin\":" + str(vin) + ",\"vciStatus\":0,\"applyStatus\":0}");
            } else if (op.equals("sync")) {
                loanWrites.add(form);
            } else if (op.equals("apply")) {
                com.google.gson.JsonObject loan = com.google.gson.JsonParser.parseString(form).getAsJsonObject();
                loan.addProperty("applyStatus", 1);
                loan.addProperty("vciStatus", 1);
                loans.put(vin, loan);
            } else {
                return fail(404, "no such operation: " + op);
            }
            return ok(str(vin));
        }
    }

    /**
     * The back office's review of an application (POST /backoffice/review): a loan by its vin, a
     * special package application by its id; decision approve (a package with its packageName of
     * files/, number of flashes and validDate) or refuse, with the reviewer and the reason.
     */
    private String review(Map<String, String> q) {
        String decision = q.getOrDefault("decision", "");
        if (!decision.equals("approve") && !decision.equals("refuse")) return fail(400, "decision is approve or refuse");
        boolean approve = decision.equals("approve");
        if (q.containsKey("eol")) return reviewEol(q, approve);
        synchronized (loans) {
            com.google.gson.JsonObject loan = q.containsKey("vin") ? loans.get(q.get("vin")) : null;
            if (loan != null) {
                loan.addProperty("applyStatus", approve ? 3 : 2);
                loan.addProperty("refuseReason", q.get("reason"));
                return ok(loan.toString());
            }
        }
        synchronized (vciApplications) {
            for (com.google.gson.JsonObject a : vciApplications) {
                if (!a.get("id").getAsString().equals(q.get("id"))) continue;
                a.addProperty("status", approve ? 2 : 3);
                a.addProperty("approveName", q.get("reviewer"));
                a.addProperty("advice", q.get("reason"));
                a.addProperty("approveTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                if (approve) {
                    a.addProperty("packageName", q.get("packageName"));
                    a.addProperty("number", Integer.parseInt(q.getOrDefault("number", "0")));
                    a.addProperty("valideDate", q.get("validDate"));
                }
                return ok(a.toString());
            }
        }
        return fail(404, "no application of " + (q.containsKey("vin") ? q.get("vin") : q.get("id")));
    }

    /**
     * The review of a rewrite application (eol= its id): approved with its packages (packageName,
     * files of files/, comma-separated, for the ECU code applied for), number of flashes and
     * validDate, or refused with the reason; the reviewer and the time.
     */
    private String reviewEol(Map<String, String> q, boolean approve) {
        String[] files = q.getOrDefault("packageName", "").split(",");
        for (String file : files) {
            if (approve && !new File(dataDir, "files/" + file).isFile()) return fail(404, "no package " + file);
        }
        synchronized (eolOrders) {
            for (String[] o : eolOrders) {
                com.google.gson.JsonObject order = com.google.gson.JsonParser.parseString(o[1]).getAsJsonObject();
                if (!order.get("id").getAsString().equals(q.get("eol"))) continue;
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                order.addProperty("approvalStatus", approve ? 1 : 2);
                order.addProperty("approvrUsername", q.get("reviewer"));
                order.addProperty("refuseReason", q.get("reason"));
                order.addProperty("approvalDate", now);
                if (approve) {
                    order.addProperty("approvalRewriteTimes", Integer.parseInt(q.getOrDefault("number", "0")));
                    order.addProperty("approvalValidDate", q.get("validDate"));
                    StringBuilder list = new StringBuilder();
                    for (String file : files) {
                        list.append(list.length() == 0 ? "[" : ",").append("{\"fileId\":").append(str(file)).append(",\"name\":").append(str(file))
                                .append(",\"ecuCode\":").append(order.get("ecuCode")).append(",\"startTime\":").append(str(now))
                                .append(",\"endTime\":").append(str(q.get("validDate"))).append('}');
                    }
                    order.addProperty("fileName", list.append(']').toString());
                }
                o[1] = order.toString();
                return ok(o[1]);
            }
        }
        return fail(404, "no application " + q.get("eol"));
    }

    /**
     * The download of an approved rewrite package (by the application's id and the package's file
     * id): its address and a new AES key (Base64), with which eolorders/package encrypts the file.
     */
    private String downloadEol(Map<String, String> q, String host) {
        String id = q.get("applyEolOrderId"), fileId = String.valueOf(q.get("fileId"));
        synchronized (eolOrders) {
            for (String[] o : eolOrders) {
                String files = field(o[1], "fileName");
                if (!String.valueOf(id).equals(field(o[1], "id")) || files == null || !files.contains("\"fileId\":" + str(fileId))) continue;
                byte[] key = new byte[16];
                new java.security.SecureRandom().nextBytes(key);
                eolKeys.put(id + "/" + fileId, key);
                return ok("{\"fieldPath\":" + str("http://" + host + "/rxd-biz-base-diagnosis/eolorders/package?applyEolOrderId=" + id
                        + "&fileId=" + fileId) + ",\"encryptionKey\":" + str(java.util.Base64.getEncoder().encodeToString(key)) + "}");
            }
        }
        return fail(404, "no approved package " + fileId + " of application " + id);
    }

    /** Hands out an approved rewrite package: its file in a zip, encrypted (AES/CTR, a zero IV) with the key that downloadeol gave for it. */
    private void eolPackage(HttpExchange exchange, Map<String, String> q) throws IOException {
        byte[] key;
        synchronized (eolOrders) {
            key = eolKeys.get(q.get("applyEolOrderId") + "/" + q.get("fileId"));
        }
        File file = new File(dataDir, "files/" + q.get("fileId"));
        boolean there = key != null && file.isFile();
        byte[] bytes = new byte[0];
        try {
            javax.crypto.Cipher aes = javax.crypto.Cipher.getInstance("AES/CTR/NoPadding");
            if (there) aes.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"), new javax.crypto.spec.IvParameterSpec(new byte[16]));
            java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
                out.putNextEntry(new java.util.zip.ZipEntry(file.getName()));
                if (there) out.write(java.nio.file.Files.readAllBytes(file.toPath()));
            }
            if (there) bytes = aes.doFinal(zip.toByteArray());
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(there ? 200 : 404, there ? bytes.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Keeps what the diagnosis SDK's start posts to /client-api/add: its ECU connection logs (a JSON
     * list; answered with the number of logs kept) or a work order with its tasks (a JSON object
     * with its code; a later post of the same order replaces it; answered with the code).
     */
    private String add(String json) {
        com.google.gson.JsonElement posted;
        try {
            posted = com.google.gson.JsonParser.parseString(json);
        } catch (com.google.gson.JsonParseException e) {
            return fail(400, "the body is no JSON");
        }
        if (posted.isJsonArray()) {
            synchronized (ecuConnectLogs) {
                for (com.google.gson.JsonElement log : posted.getAsJsonArray()) ecuConnectLogs.add(log.toString());
                return ok(str(String.valueOf(ecuConnectLogs.size())));
            }
        }
        com.google.gson.JsonElement code = posted.isJsonObject() ? posted.getAsJsonObject().get("code") : null;
        if (code == null || !code.isJsonPrimitive()) return fail(400, "a work order with its code is required");
        synchronized (workOrders) {
            workOrders.put(code.getAsString(), json);
        }
        return ok(str(code.getAsString()));
    }

    /** Keeps the log archive ("<code>.zip", multipart file) of a work order posted before; answers its file name. */
    private String orderArchive(byte[] raw) {
        String form = new String(raw, StandardCharsets.ISO_8859_1);
        Matcher file = Pattern.compile("name=\"file\"; filename=\"([^\"]*)\"").matcher(form);
        int start = file.find() ? form.indexOf("\r\n\r\n", file.end()) + 4 : -1;
        int end = start < 4 ? -1 : form.indexOf("\r\n" + form.substring(0, form.indexOf("\r\n")), start);
        if (end < 0) return fail(400, "the archive (file) is required");
        String name = file.group(1), code = name.replaceAll("\\.zip$", "");
        synchronized (workOrders) {
            if (!workOrders.containsKey(code)) return fail(404, "no work order " + code);
            orderArchives.put(name, Arrays.copyOfRange(raw, start, end));
        }
        return ok(str(name));
    }

    /** The token of an app user (openId), handed out at its first login and the same afterwards. */
    private String token(String openId) {
        synchronized (tokens) {
            return tokens.computeIfAbsent(openId, id -> java.util.UUID.randomUUID().toString());
        }
    }

    /** The content of a multipart form's part of that name, null when there is none. */
    private static String part(String form, String name) {
        int at = form.indexOf("name=\"" + name + "\"");
        if (at < 0) return null;
        String content = form.substring(form.indexOf("\r\n\r\n", at) + 4);
        return content.substring(0, Math.max(0, content.indexOf("\r\n--")));
    }

    /** A string member of a flat JSON object, null when absent. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1).replace("\\\"", "\"").replace("\\\\", "\\") : null;
    }

    private static String vehicle(String[] r) {
        return "{\"vin\":" + str(r[0]) + ",\"vehicleBrand\":" + str(r[1]) + ",\"vehicleSeries\":" + str(r[2])
                + ",\"vehicleModel\":" + str(r[3]) + ",\"ecuNameList\":[" + join(r[4].split(",")) + "]"
                + ",\"ecuList\":[" + join(r[4].split(",")).replaceAll("(\"[^\"]*\")", "{\"ecuCode\":$1,\"protocolCode\":$1}") + "]"
                + (r.length > 6 ? ",\"sdkVersion\":" + str(r[5]) + ",\"commNo\":" + str(r[6]) : "") + "}";
    }

    /**
     * A pre-diagnosis operation, or the ask for the terminal's last state, goes on to the vehicle's
     * terminal, the VHG box (its stand-in at -Dvhg.box=host:port, localhost:8090), and the
     * terminal's answer comes back as it is.
     */
    private static String terminal(HttpExchange exchange, String form) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://"
                    + System.getProperty("vhg.box", "localhost:8090") + exchange.getRequestURI()).openConnection();
            c.setRequestMethod(exchange.getRequestMethod());
            if (!form.isEmpty()) {
                c.setDoOutput(true);
                c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            }
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return fail(504, "the vehicle's terminal does not answer");
        }
    }

    /**
     * The remote (FOTA) flash of a vehicle with a terminal: the flash files and the working-condition
     * policy of its model are rows of remote_flush.tsv; its task, kept by VIN until the terminal ends
     * it, is created on the vehicle's terminal, which answers its state.
     */
    private String remoteFlush(HttpExchange exchange, String op, Map<String, String> q, String form) throws IOException {
        List<String[]> vehicles = find("vehicles.tsv", 0, q.get("vin"));
        String model = vehicles.isEmpty() ? null : vehicles.get(0)[3];
        if (op.equals("getFileList") || op.equals("getWorkingConditionName")) {
            boolean files = op.equals("getFileList");
            Map<String, StringBuilder> lists = new java.util.LinkedHashMap<>();
            for (String[] f : rows("remote_flush.tsv")) {
                if (!f[0].equals(model)) continue;
                if (files && f[1].equals(q.get("ecuType"))) {
                    StringBuilder versions = lists.computeIfAbsent(f[2], d -> new StringBuilder());
                    versions.append(versions.length() > 0 ? "," : "").append("{\"fileId\":").append(str(f[3])).append(",\"name\":").append(str(f[4]))
                            .append(",\"softwareVersion\":").append(str(f[5])).append(",\"description\":").append(str(f[6])).append(",\"ecuCode\":")
                            .append(str(f[7])).append(",\"startTime\":").append(str(f[8])).append(",\"endTime\":").append(str(f[9])).append('}');
                } else if (!files && !lists.containsKey(f[10])) {
                    StringBuilder params = new StringBuilder();
                    for (String c : f[11].split(",")) {
                        params.append(params.length() > 0 ? "," : "").append("{\"name\":").append(str(c.split(":")[0])).append(",\"valueName\":").append(str(c.split(":")[1])).append('}');
                    }
                    lists.put(f[10], params);
                }
            }
            StringBuilder list = new StringBuilder("[");
            for (Map.Entry<String, StringBuilder> e : lists.entrySet()) {
                if (list.length() > 1) list.append(',');
                list.append(files ? "{\"deviceName\":" + str(e.getKey()) + ",\"versionList\":[" + e.getValue() + "]}"
                        : "{\"conditionId\":" + str(e.getKey()) + ",\"conditionList\":[{\"policyId\":" + str(e.getKey()) + ",\"conditionParams\":[" + e.getValue() + "]}]}");
            }
            return ok(list.append(']').toString());
        }
        if (op.equals("getTaskState")) return terminal(exchange, form);
        synchronized (flushTasks) {
            String task = flushTasks.get(q.get("vin"));
            if (task != null && ended(task)) {
                flushTasks.remove(q.get("vin"));
                task = null;
            }
            if (op.equals("getTaskByVin")) return ok(task == null ? "[]" : "[" + task + "]");
            if (!op.equals("createFlushTask")) return fail(404, "no such operation: " + op);
            if (task != null) return fail(409, "当前车辆已有未完成的刷写任务");
            if (vehicles.isEmpty() || vehicles.get(0).length < 7) return fail(404, "车辆没有终端：" + q.get("vin"));
            String answer = terminal(exchange, form);
            com.google.gson.JsonObject created = com.google.gson.JsonParser.parseString(answer).getAsJsonObject();
            if (created.get("code").getAsInt() == 0) flushTasks.put(q.get("vin"), created.getAsJsonArray("data").get(0).toString());
            return answer;
        }
    }

    /** Whether the vehicle's terminal has ended a flash task: it holds it no more, or its last state is a success, a failure or the task's end. */
    private static boolean ended(String task) {
        try {
            String taskId = com.google.gson.JsonParser.parseString(task).getAsJsonObject().get("taskId").getAsString();
            java.net.URLConnection c = new java.net.URL("http://" + System.getProperty("vhg.box", "localhost:8090")
                    + "/rxd-biz-base-diagnosis/remoteFlush/getTaskState?taskId=" + java.net.URLEncoder.encode(taskId, "UTF-8")).openConnection();
            com.google.gson.JsonElement states = com.google.gson.JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("data");
            if (!states.isJsonArray()) return true;
            int size = states.getAsJsonArray().size();
            int last = size == 0 ? -1 : states.getAsJsonArray().get(size - 1).getAsJsonObject().get("status").getAsInt();
            return last == 0 || last >= 5;
        } catch (IOException e) {
            return false;
        }
    }

    private static String join(String[] items) {
        StringBuilder b = new StringBuilder();
        for (String s : items) b.append(b.length() > 0 ? "," : "").append(str(s));
        return b.toString();
    }

    private static String ok(String data) {
        return "{\"code\":0,\"msg\":\"success\",\"data\":" + data + "}";
    }

    private static String fail(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":" + str(msg) + ",\"data\":null}";
    }

    private static String str(String s) {
        if (s == null) return "null";
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private List<String[]> find(String file, int column, String value) throws IOException {
        List<String[]> found = new ArrayList<>();
        for (String[] r : rows(file)) if (r[column].equalsIgnoreCase(String.valueOf(value))) found.add(r);
        return found;
    }

    /** Rows of a tab-separated data file, header line and # comments left out. */
    private List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(new File(dataDir, file)), StandardCharsets.UTF_8))) {
            in.readLine();
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split("\t", -1));
            }
        }
        return rows;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"),
                    URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }
}
