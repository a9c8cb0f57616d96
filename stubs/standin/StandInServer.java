/*
 * The stand-in server for the app's backends: one JDK HTTP server on this machine's loopback.
 * Each backend's paths are added here as its module comes into the build. Runs and tests start it;
 * the system property "standin.url" then points the app's base URLs at it.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** The setting that points the app's hosts at the stand-in server. */
    public static final String URL_PROPERTY = "standin.url";

    private static HttpServer server;

    private StandInServer() {
    }

    /** Starts the server once, on a free port, and sets {@link #URL_PROPERTY}; returns its URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.setExecutor(Executors.newCachedThreadPool());
            CoreRoutes.register(server);
            LoginRoutes.register(server);
            AdRoutes.register(server);
            PayRoutes.register(server);
            WebRoutes.register(server);
            MelterioRoutes.register(server);
            ZiweiRoutes.register(server);
            QuestionRoutes.register(server);
            BountyRoutes.register(server);
            LampRoutes.register(server);
            server.start();
        }
        try { ChatSocketServer.launch(); } catch (Exception e) { throw new IOException(e); }
        // Each test sandbox loads its own copy of this class and its server: point the app at this one.
        System.setProperty(URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        return System.getProperty(URL_PROPERTY);
    }
}
