/*
 * Stands in for the chat room's WebSocket server (Java-WebSocket). Frames are the JSON the app
 * parses: requests {type, room_id, from_uid, data}, answers {type, code, msg, data}. Rooms keep their
 * messages in memory, each with its sender as the room lists its members, relay each new one to the
 * room's members, page the history by "prev_id" and stop the user's messages once the free-message
 * limit is used up unless a paid service is running (then "high_service_info" tells of it), answering
 * the refused one with code 403; a teacher's messages are not limited. A member's message is a text,
 * an image, a tip (msg_type 5, its #marked# words linked) or a service card (msg_type 6): the
 * teacher's side, which the start command's "teacher" step plays, sends them like the user.
 * Uploaded voice, order and payment notices come from the REST stand-in through post(). Each stored
 * message becomes the room's last message in the message list, unread for a member who is not in the
 * room; binding the room reads them. Sets "chat.socket.url".
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ChatSocketServer extends WebSocketServer {

    static final int MSG_LIMIT = 20;
    static final int PAGE = 10;

    private static ChatSocketServer server;

    /** room_id: {"messages": [...], "sent": {uid: count}} */
    private final Map<String, JsonObject> rooms = new HashMap<>();
    private final Map<WebSocket, String[]> members = new HashMap<>();
    private int nextId = 1;

    private ChatSocketServer() throws Exception {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        setReuseAddr(true);
    }

    static synchronized void launch() throws Exception {
        if (server == null) {
            server = new ChatSocketServer();
            server.start();
            while (server.getPort() == 0) Thread.sleep(10);
        }
        System.setProperty("chat.socket.url", "ws://127.0.0.1:" + server.getPort());
    }

    /** Deletes a room's chat record (the REST "room/clear"). */
    static synchronized void clear(String roomId) {
        if (server != null) server.clearRoom(roomId);
    }

    private synchronized void clearRoom(String roomId) {
        JsonObject room = rooms.get(roomId);
        if (room != null) room.add("messages", new JsonArray());
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
        members.remove(conn);
    }

    /** Posts a message the server makes (an uploaded voice, a payment's notice) to the room as a frame of that type. */
    static synchronized void post(String roomId, String uid, String type, JsonObject msg) {
        if (server != null) server.store(roomId, uid, type, msg);
    }

    /** Tells the room's members of its running paid service. */
    static synchronized void serviceInfo(String roomId) {
        JsonObject info = MelterioRoutes.serviceInfo(roomId);
        if (server == null || info == null) return;
        synchronized (server) {
            for (Map.Entry<WebSocket, String[]> m : server.members.entrySet()) if (m.getValue()[0].equals(roomId)) send(m.getKey(), "high_service_info", info);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        // the REST stand-in's lock first, as its calls into this server take them
        synchronized (MelterioRoutes.class) {
            frame(conn, text);
        }
    }

    private synchronized void frame(WebSocket conn, String text) {
        JsonObject req = JsonParser.parseString(text).getAsJsonObject();
        if (!req.has("room_id")) return; // heartbeat
        String roomId = req.get("room_id").getAsString(), uid = req.get("from_uid").getAsString();
        JsonObject room = room(roomId);
        JsonObject data = req.getAsJsonObject("data");
        switch (req.get("type").getAsString()) {
            case "bind": {
                members.put(conn, new String[]{roomId, uid});
                MelterioRoutes.opened(roomId, uid);
                JsonObject info = MelterioRoutes.roomInfo(roomId, uid);
                send(conn, "room_info", info);
                send(conn, "send_msg_limit", limit(room, uid));
                JsonObject service = MelterioRoutes.serviceInfo(roomId);
                if (service != null) send(conn, "high_service_info", service);
                break;
            }
            case "msg_list": {
                JsonArray all = room.getAsJsonArray("messages");
                int prev = data.get("prev_id").getAsInt(), end = all.size();
                if (prev > 0) while (end > 0 && all.get(end - 1).getAsJsonObject().get("id").getAsInt() >= prev) end--;
                JsonArray list = new JsonArray();
                // newest first: the app appends history rows above the ones it has
                for (int i = end - 1; i >= Math.max(0, end - PAGE); i--) list.add(forUser(all.get(i).getAsJsonObject(), uid));
                JsonObject page = new JsonObject();
                page.addProperty("prev_id", list.size() == 0 ? 0 : list.get(list.size() - 1).getAsJsonObject().get("id").getAsInt());
                page.add("list", list);
                send(conn, "msg_list", page);
                break;
            }
            case "msg": {
                JsonObject sent = room.getAsJsonObject("sent");
                int count = sent.has(uid) ? sent.get(uid).getAsInt() : 0;
                // the free-message limit is the user's: a teacher's (type 2) messages are not counted
                boolean teacher = member(roomId, uid).get("type").getAsInt() == 2;
                if (!teacher && count >= MSG_LIMIT && MelterioRoutes.serviceInfo(roomId) == null) {
                    send(conn, "send_msg_limit", "403", "free messages used up", limit(room, uid));
                    break;
                }
                if (!teacher) sent.addProperty(uid, count + 1);
                JsonObject msg = data.deepCopy();
                if (msg.has("text") && msg.get("text").isJsonPrimitive()) {
                    JsonObject t = new JsonObject();
                    t.add("content", msg.get("text"));
                    msg.add("text", t);
                }
                if (msg.has("img_url")) msg.add("img", data);
                store(roomId, uid, "msg", msg);
                send(conn, "send_msg_limit", limit(room, uid));
                break;
            }
            case "voice_play": {
                for (JsonElement e : room.getAsJsonArray("messages")) {
                    JsonObject m = e.getAsJsonObject();
                    // heard once another member played it
                    if (m.get("id").getAsString().equals(data.get("id").getAsString()) && !m.getAsJsonObject("from_user").get("uid").getAsString().equals(uid)) m.addProperty("heard", true);
                }
                break;
            }
            default:
                break;
        }
    }

    private JsonObject room(String roomId) {
        return rooms.computeIfAbsent(roomId, k -> {
            JsonObject r = new JsonObject();
            r.add("messages", new JsonArray());
            r.add("sent", new JsonObject());
            return r;
        });
    }

    private synchronized void store(String roomId, String uid, String type, JsonObject msg) {
        msg.addProperty("id", nextId++);
        msg.addProperty("create_time", System.currentTimeMillis() / 1000);
        msg.addProperty("date_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        msg.add("from_user", member(roomId, uid));
        room(roomId).getAsJsonArray("messages").add(msg);
        Set<String> present = new HashSet<>();
        for (Map.Entry<WebSocket, String[]> m : members.entrySet()) {
            if (!m.getValue()[0].equals(roomId)) continue;
            send(m.getKey(), type, forUser(msg, m.getValue()[1]));
            present.add(m.getValue()[1]);
        }
        MelterioRoutes.stored(roomId, msg, present);
    }

    /** The member as the room lists them (its info's "to_users", the teacher; else its "from_user", the user) */
    private static JsonObject member(String roomId, String uid) {
        JsonObject info = MelterioRoutes.roomInfo(roomId, uid), m = info.getAsJsonObject("from_user");
        for (JsonElement e : info.getAsJsonArray("to_users")) if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) m = e.getAsJsonObject();
        return m;
    }

    private static JsonObject limit(JsonObject room, String uid) {
        JsonObject sent = room.getAsJsonObject("sent");
        int left = MSG_LIMIT - (sent.has(uid) ? sent.get(uid).getAsInt() : 0);
        JsonObject l = new JsonObject();
        l.addProperty("msg_limit", left);
        l.addProperty("pay_msg_limit", 0);
        l.addProperty("is_limit", left <= 0 ? 1 : 0);
        return l;
    }

    private static JsonObject forUser(JsonObject msg, String uid) {
        JsonObject m = msg.deepCopy();
        boolean mine = m.getAsJsonObject("from_user").get("uid").getAsString().equals(uid);
        m.addProperty("is_me", mine ? 1 : 0);
        // a voice not heard yet carries the red dot for the others
        if (m.has("media")) m.addProperty("red_dot", !mine && !m.has("heard"));
        return m;
    }

    private static void send(WebSocket conn, String type, JsonElement data) {
        send(conn, type, "200", "ok", data);
    }

    private static void send(WebSocket conn, String type, String code, String msg, JsonElement data) {
        JsonObject frame = new JsonObject();
        frame.addProperty("type", type);
        frame.addProperty("code", code);
        frame.addProperty("msg", msg);
        frame.add("data", data);
        conn.send(frame.toString());
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
    }
}
