/*
 * Holds one WebSocket for a chat room. Outgoing frames are queued until the socket opens and then
 * flushed in order, and every incoming text frame is posted to the main thread for msgParser.
 * MediaController and MsgSender are inner classes that share this socket, its queue and the room
 * identity.
 */
package launcher

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.melterio.sdk.code.model.msg.DataModel
import com.melterio.sdk.code.model.msg.ImageMsgContent
import com.melterio.sdk.code.model.msg.TextMsgContent
import com.melterio.sdk.code.model.wss.WssRequestModel
import com.melterio.sdk.socket.model.HeartBeatModel
import com.melterio.sdk.socket.model.MsgListRequestModel
import com.melterio.sdk.socket.msg.parser.MsgParser
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import java.net.URI

/**
 * The chat room's socket: binds the room on open, sends requests as WssRequestModel JSON and hands
 * every frame received to [msgParser] on the main thread.
 */
class SocketLauncher(private val roomId: String, private val fromUid: String) {

    val msgParser = MsgParser()
    val mediaController = MediaController()
    val msgSender = MsgSender()

    private val gson = Gson()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the JSON frames made before the socket is open. It is also the lock that orders
     * sending against the flush in onOpen.
     */
    private val pending = ArrayList<String>()

    private val client = object : WebSocketClient(URI(System.getProperty("chat.socket.url", "wss://im.service.example/chat"))) {
        override fun onOpen(handshakedata: ServerHandshake?) {
            synchronized(pending) {
                // Inside the client object, send resolves to WebSocketClient's own send, so queued
                // frames go straight out and are not queued again.
                pending.forEach { send(it) }
                pending.clear()
            }
        }

        override fun onMessage(message: String) {
            // Frames arrive on the socket's thread; the parser only ever runs on the main looper.
            handler.post { msgParser.parseJson(message) }
        }

        override fun onClose(code: Int, reason: String?, remote: Boolean) {}

        override fun onError(ex: Exception?) {}
    }

    fun start() {
        // The bind request is queued before connect, so it is the first frame sent once the
        // handshake ends.
        request("bind", DataModel("android"))
        client.connect()
    }

    /**
     * Every request carries the room id and sender id given at construction, alongside its type
     * and data.
     */
    private fun request(type: String, data: Any) = send(gson.toJson(WssRequestModel(type, roomId, fromUid, data)))

    private fun send(json: String) {
        synchronized(pending) {
            // Once the socket has closed, frames go back into the queue and leave only if onOpen
            // runs again.
            if (client.isOpen) client.send(json) else pending.add(json)
        }
    }

    inner class MediaController {
        fun loadHistory(prevId: Int) = request("msg_list", MsgListRequestModel(prevId))

        fun sendImage(imgUrl: String, thumbUrl: String, imageTag: String, thumbWidth: Int, thumbHeight: Int) =
            request("msg", ImageMsgContent(imgUrl, thumbUrl, imageTag, thumbWidth, thumbHeight))

        /** Keeps the room's connection alive (sent every 6 s once the room info came). */
        fun stop() = send(gson.toJson(HeartBeatModel("heartbeat", (System.currentTimeMillis() / 1000).toString())))

        /** Marks the voice message as heard. */
        fun play(msgId: String) = request("voice_play", mapOf("id" to msgId))
    }

    inner class MsgSender {
        fun sendText(text: String) = request("msg", TextMsgContent(text))

        fun release() = client.close()
    }
}
