package testsupport;

import java.io.File;

import server.platform.MessageServer;
import server.platform.PlatformServer;

/** Starts the platform stand-in of stubs/server/platform on localhost:8080, or its message server on 9123, for a test. */
public final class PlatformServers {

    private PlatformServers() {
    }

    public static PlatformServer start() throws Exception {
        PlatformServer server = new PlatformServer(new File("stubs/server/platform"));
        server.start(8080);
        return server;
    }

    public static MessageServer startMessageServer() throws Exception {
        MessageServer server = new MessageServer();
        server.start(9123);
        return server;
    }
}
