/*
 * Runs an HTTP server on a free loopback port that records each request and answers it from
 * settings the test thread changes while it runs. A single context at "/" receives every path, and
 * its handler runs on the server's own thread. That is why the shared maps are concurrent and the
 * default reply and status are volatile. The handler stores the request line and the headers, then
 * looks up an exact path in the routes and falls back to the default reply. url() and port() give
 * the port the system chose, and close() stops the server.
 */
package testsupport;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/** A server on 127.0.0.1 that answers a routed path with its body and any other request with the body set last; keeps the requests and the last headers. */
public final class LocalHttpServer implements AutoCloseable {
    /**
     * Each entry is "METHOD URI body", for example "POST /a?x=1 k=v".
     */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;
    /**
     * Keys are lowercased and hold only the first value, and each request overwrites them.
     */
    public final Map<String, String> headers = new ConcurrentHashMap<>();
    private final Map<String, byte[]> routes = new ConcurrentHashMap<>();
    private volatile byte[] reply = "{}".getBytes(StandardCharsets.UTF_8);
    private volatile int status = 200;

    public LocalHttpServer() throws IOException {
        // Port 0 lets the system pick a free port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            String text = body.toString("UTF-8");
            try {
                // Form-encoded bodies are decoded, so a '+' becomes a space. A stray '%' throws,
                // and the raw text is kept.
                text = URLDecoder.decode(text, "UTF-8");
            } catch (IllegalArgumentException notForm) {
                // kept as sent
            }
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + text);
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            // getPath drops the query, so "/x?q=1" matches the route "/x".
            byte[] route = routes.get(exchange.getRequestURI().getPath());
            byte[] out = route != null ? route : reply;
            // A zero length makes HttpServer send an empty body chunked.
            exchange.sendResponseHeaders(route != null ? 200 : status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    public LocalHttpServer reply(int status, byte[] body) {
        this.status = status;
        this.reply = body;
        return this;
    }

    /** Answers requests for this path with the body, status 200. */
    public LocalHttpServer route(String path, byte[] body) {
        routes.put(path, body);
        return this;
    }

    public LocalHttpServer reply(String json) {
        return reply(200, json.getBytes(StandardCharsets.UTF_8));
    }

    /** The requests whose line holds the text (the app's server checks, from services of earlier tests, may reach this server too). */
    public List<String> requests(String text) {
        // Streaming a synchronized list needs its lock held by hand.
        synchronized (requests) {
            return requests.stream().filter(r -> r.contains(text)).collect(Collectors.toList());
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    @Override
    public void close() {
        // A delay of 0 closes open exchanges at once.
        server.stop(0);
    }
}
