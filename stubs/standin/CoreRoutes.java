/*
 * Stand-in routes for the launch screen and the resource prefetch (com.velviria.core, .sdk): the
 * images and files they download, by name, under /resource/file/. Seeded from
 * stubs/standin/seed/core/, held in memory.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class CoreRoutes {

    private static final String PATH = "/resource/file/";
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private CoreRoutes() {
    }

    static void register(HttpServer server) throws IOException {
        File[] seeds = new File("stubs/standin/seed/core").listFiles();
        if (seeds != null) for (File f : seeds) files.put(f.getName(), Files.readAllBytes(f.toPath()));
        server.createContext(PATH, CoreRoutes::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(PATH.length());
        byte[] body = files.get(name);
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "application/octet-stream");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
