/*
 * Stand-in for the remote-assistance message server that src/main/assets/mina_server.properties
 * points at (localhost:9123). Plain Java sockets, one JSON message a CRLF line as the client's
 * TextLineCodec writes them, arguments as JSON strings. A session logs in (loginController.login, its clientId), then each
 * message with a "to" is relayed to the session logged in under that id (or, for a user name, under
 * that user's id), stamped with the sender's id in "from"; a call to an id nobody holds is answered
 * with the offline code. Logout or a closed socket (hang-up) drops the id. Heartbeats are answered.
 * Start: see README.
 */
package server.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MessageServer {

    static final int SUCCESS = 200, LOGIN_REPEATED = 1006, EXPERT_OFFLINE = 2001, WRONG_PASSWORD = 401;

    /** Logged-in sessions by their client id. */
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private ServerSocket server;
    /** The thread that takes the connections: the port is free again once it has left accept(). */
    private Thread accept;
    /** Checks a login's client id and password (the platform's technicians); null: no login is checked. */
    private java.util.function.BiPredicate<String, String> passwords;

    public static void main(String[] args) throws IOException {
        new MessageServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 9123);
    }

    public void start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("localhost"));
        accept = new Thread(() -> {
            try {
                while (true) {
                    Session session = new Session(server.accept());
                    new Thread(session::run, "message-session").start();
                }
            } catch (IOException closed) {
                // stopped
            }
        }, "message-server");
        accept.start();
    }

    /** A login that carries a password is let in only when the check takes it (a login without one, the SDK's own, is not checked). */
    public void setPasswords(java.util.function.BiPredicate<String, String> passwords) {
        this.passwords = passwords;
    }

    /** The client id under which a user (the last part of a client id) is logged in, null when he is not. */
    public String clientIdOf(String userName) {
        for (String id : sessions.keySet()) if (id.endsWith("-" + userName)) return id;
        return null;
    }

    public void stop() throws IOException {
        server.close();
        try {
            accept.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        for (Session s : sessions.values()) s.close();
    }

    private class Session {
        private final Socket socket;
        private final OutputStream out;
        private String clientId;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void run() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (line.trim().equals("HEARTBEAT_REQUEST")) {
                        write("HEARTBEAT_RESPONSE");
                    } else if (line.trim().startsWith("{")) {
                        received(JsonParser.parseString(line).getAsJsonObject());
                    }
                }
            } catch (Exception e) {
                // hang-up
            } finally {
                logout();
                close();
            }
        }

        private void received(JsonObject message) throws IOException {
            String bean = text(message, "bean"), method = text(message, "method");
            if ("loginController".equals(bean) && "login".equals(method)) {
                JsonObject info = firstArg(message);
                String id = info == null ? null : text(info, "clientId");
                Session held = id == null ? null : sessions.get(id);
                String password = info == null ? null : text(info, "password");
                if (id == null) {
                    reply(message, -1);
                } else if (passwords != null && password != null && !password.isEmpty() && !passwords.test(id, password)) {
                    reply(message, WRONG_PASSWORD);
                } else if (held != null && held != this && !(info.has("kick") && info.get("kick").getAsBoolean())) {
                    reply(message, LOGIN_REPEATED);
                } else {
                    if (held != null && held != this) held.close();
                    logout();
                    clientId = id;
                    sessions.put(id, this);
                    reply(message, SUCCESS);
                }
            } else if ("loginController".equals(bean) && "logout".equals(method)) {
                logout();
                reply(message, SUCCESS);
            } else {
                String to = text(message, "to");
                Session receiver = to == null ? null : sessions.get(to);
                if (receiver == null && to != null && clientIdOf(to) != null) receiver = sessions.get(clientIdOf(to));
                if (receiver == null) {
                    if (method != null) reply(message, EXPERT_OFFLINE);
                    return;
                }
                if (clientId != null) message.addProperty("from", clientId);
                receiver.write(message.toString());
            }
        }

        /** Answers a call as the client's callback bridge expects: same bean, the method as operation, the status as a JSON argument. */
        private void reply(JsonObject call, int code) throws IOException {
            JsonObject answer = new JsonObject();
            answer.addProperty("bean", text(call, "bean"));
            answer.addProperty("operation", text(call, "method"));
            JsonObject status = new JsonObject();
            status.addProperty("code", code);
            JsonArray args = new JsonArray();
            args.add(status.toString());
            answer.add("args", args);
            if (clientId != null) answer.addProperty("to", clientId);
            write(answer.toString());
        }

        private void logout() {
            if (clientId != null) sessions.remove(clientId, this);
            clientId = null;
        }

        synchronized void write(String line) throws IOException {
            out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static JsonObject firstArg(JsonObject message) {
        JsonElement args = message.get("args");
        if (args == null || !args.isJsonArray() || args.getAsJsonArray().size() == 0) return null;
        JsonElement first = args.getAsJsonArray().get(0);
        if (first.isJsonPrimitive() && first.getAsJsonPrimitive().isString()) first = JsonParser.parseString(first.getAsString());
        return first.isJsonObject() ? first.getAsJsonObject() : null;
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
