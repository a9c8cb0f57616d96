/*
 * Stand-in for the ad back office (paths of loader.PageLoader): the blocks of an ad page, the blocks
 * of an ad place and the pop-ups of a place, from the catalogue in seed/ad.json. Only blocks with
 * status 1 go out, in their "sort" order. "{base}" in the catalogue is this server's URL; the
 * pictures under /ad/img/ are drawn here.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class AdRoutes {

    private static JsonObject catalogue;

    private AdRoutes() {
    }

    public static void register(HttpServer server) {
        server.createContext("/ad/", AdRoutes::handle);
    }

    private static void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            Map<String, String> q = query(x.getRequestURI().getRawQuery());
            if (path.startsWith("/ad/img/")) {
                send(x, 200, "image/png", picture(path.substring("/ad/img/".length())));
                return;
            }
            catalogue(x);
            JsonObject answer = new JsonObject();
            if (path.equals("/ad/page")) {
                answer.add("data", blocks("pages", q.get("page_id")));
            } else if (path.equals("/ad/place")) {
                answer.add("data", blocks("places", q.get("place_id")));
            } else if (path.equals("/ad/dialog")) {
                answer.add("data", catalogue.getAsJsonObject("dialogs").get(String.valueOf(q.get("place_id"))));
            } else {
                send(x, 404, "text/plain", new byte[0]);
                return;
            }
            send(x, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The live blocks of a page or place in their order; none for an unknown id. */
    private static JsonArray blocks(String kind, String id) {
        JsonElement all = catalogue.getAsJsonObject(kind).get(String.valueOf(id));
        List<JsonObject> live = new ArrayList<>();
        if (all != null) {
            for (JsonElement e : all.getAsJsonArray()) {
                if (e.getAsJsonObject().get("status").getAsInt() == 1) live.add(e.getAsJsonObject());
            }
        }
        live.sort(Comparator.comparingInt(b -> b.get("sort").getAsInt()));
        JsonArray out = new JsonArray();
        live.forEach(out::add);
        return out;
    }

    private static synchronized JsonObject catalogue(HttpExchange x) throws IOException {
        if (catalogue == null) {
            String base = "http://" + x.getRequestHeaders().getFirst("Host");
            String text = new String(Files.readAllBytes(Paths.get("stubs/standin/seed/ad.json")), StandardCharsets.UTF_8);
            catalogue = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
        }
        return catalogue;
    }

    /** A plain picture in a colour of its name. */
    private static byte[] picture(String name) throws IOException {
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(name.hashCode() | 0x808080));
        g.fillRect(0, 0, 120, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }
}
