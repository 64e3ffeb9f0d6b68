/*
 * Stand-in for the diagnosis platform that src/main/assets/*.properties point at (localhost:8080).
 * Plain JDK HTTP server; answers the called operations from a store seeded by the .tsv files
 * beside this file. GET /register (licence check) always refuses. Start: see README.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlatformServer {

    private final File dataDir;
    private HttpServer server;

    public PlatformServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        new PlatformServer(new File(args.length > 0 ? args[0] : "stubs/server/platform")).start(8080);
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
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (!form.startsWith("{")) q.putAll(query(form));
        String body;
        if (path.endsWith("/register")) {
            body = ok("{\"registered\":false,\"appType\":null,\"moduleEnableMap\":[]}");
        } else if (path.endsWith("/vehicle/getVehicle")) {
            List<String[]> rows = find("vehicles.tsv", 0, q.get("vin"));
            body = rows.isEmpty() ? fail(404, "vehicle not found") : ok(vehicle(rows.get(0)));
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
            String[] hit = null;
            for (String[] r : find("dtc_info.tsv", 0, q.get("dtc"))) {
                if (hit == null || r[1].equals(q.get("model"))) hit = r;
            }
            body = hit == null ? fail(404, "no knowledge of " + q.get("dtc")) : ok("{\"registerCode\":" + str(hit[0])
                    + ",\"type\":" + str(q.get("type")) + ",\"title\":" + str(hit[2]) + ",\"describe\":" + str(hit[3])
                    + ",\"rank\":" + str(hit[4]) + ",\"ajson\":[{\"faulttitle\":" + str(hit[5]) + ",\"imglist\":[]}]}");
        } else if (path.endsWith("/suser/login")) {
            List<String[]> users = find("technicians.tsv", 0, q.get("userName"));
            body = users.isEmpty() || !users.get(0)[1].equals(q.get("password")) ? fail(401, "wrong user name or password")
                    : ok("{\"userName\":" + str(users.get(0)[0]) + ",\"realName\":" + str(users.get(0)[2]) + "}");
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

    private static String vehicle(String[] r) {
        return "{\"vin\":" + str(r[0]) + ",\"vehicleBrand\":" + str(r[1]) + ",\"vehicleSeries\":" + str(r[2])
                + ",\"vehicleModel\":" + str(r[3]) + ",\"ecuNameList\":[" + join(r[4].split(",")) + "]}";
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
