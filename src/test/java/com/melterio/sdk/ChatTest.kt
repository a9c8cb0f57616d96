/*
 * Robolectric tests that run the chat SDK against the local StandInServer, started before each
 * test: sockets, chat activities, settings, orders, rewards, images and voice. await drives the
 * main looper while polling a condition, and the helpers reach into ChatActivity's list to read
 * its models and rows. MelterioRoutes is used to read the server's stored user state and to mark
 * orders as paid. Most tests first call login, because the chat screens need a signed-in SDK user.
 */
package com.melterio.sdk

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import com.melterio.sdk.code.model.msg.RoomUserModel
import com.melterio.sdk.code.ui.ChatWebActivity
import com.melterio.sdk.code.ui.chat.ChatRecordActivity
import com.melterio.sdk.code.ui.chat.ChatSettingActivity
import com.melterio.sdk.code.viewModel.ChatViewModel
import com.melterio.sdk.widget.BaseListView
import common.UserSession
import org.robolectric.shadows.ShadowDialog
import android.Manifest
import android.net.Uri
import android.view.MotionEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melterio.sdk.code.model.msg.ImageMsgModel
import com.melterio.sdk.code.model.msg.PayServerOrderMsg
import com.melterio.sdk.code.model.msg.RewardMsgModel
import com.melterio.sdk.code.model.msg.VoiceMsgModel
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import standin.Microphone
import java.io.File
import java.net.URL
import java.time.Duration
import javax.imageio.ImageIO
import standin.MelterioRoutes
import android.os.Looper
import androidx.startup.InitializationProvider
import com.drakeet.multitype.MultiTypeAdapter
import com.melterio.sdk.code.ui.chat.ChatActivity
import com.melterio.sdk.code.ui.chat.RewardActivity
import com.melterio.sdk.code.BindOrderTypeEnum
import com.melterio.sdk.socket.model.BindPayOrderModel
import eventbus.DataBus
import oms.mmc.activityprovider.startup.ActivityProviderInitializer
import oms.mmc.fast.base.startup.ContextInitializer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import com.melterio.sdk.code.model.msg.IMBaseModel
import com.melterio.sdk.code.model.msg.TextMsgMsgModel
import com.weldano.ziwei.signIn
import launcher.SocketLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class ChatTest {

    @Before
    fun startUp() {
        // The server runs before the startup provider and initializers, so anything they fetch at
        // start can reach it.
        StandInServer.start()
        val app = RuntimeEnvironment.getApplication()
        // Registers the androidx startup provider under the host's authority; the two initializers
        // after it are then created directly against the test application.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.weldano.ziwei.androidx-startup")
        ContextInitializer().create(app)
        ActivityProviderInitializer().create(app)
    }

    /**
     * Polls up to 300 times, each time idling the main looper so posted work and LiveData updates
     * run, then sleeping 20 ms, giving about 6 s of real time. A condition that throws, such as a
     * !! on a page that doesn't exist yet or an index past the list's end, counts as not yet met.
     */
    private fun await(what: String, done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (runCatching(done).getOrDefault(false)) return
            Thread.sleep(20)
        }
        throw AssertionError("no $what")
    }

    /**
     * Registers a permanent observer and returns the live list, so it only holds models that
     * arrive after this call; observers are never removed.
     */
    private fun SocketLauncher.received(): MutableList<IMBaseModel> =
        ArrayList<IMBaseModel>().also { list -> msgParser.getModelData().observeForever { list.add(it) } }

    /** Starts a member's socket and waits until the server has bound it to the room. */
    private fun join(roomId: String, uid: String): SocketLauncher {
        var bound = false
        return SocketLauncher(roomId, uid).apply {
            // Any content event counts as bound.
            msgParser.getContentData().observeForever { bound = true }
            start()
            await("bound") { bound }
        }
    }

    @Test
    fun textIsRelayedLiveAndKeptInHistory() {
        val user = join("room-a", "u1")
        val teacher = join("room-a", "t1")
        val atUser = user.received()
        val atTeacher = teacher.received()
        // The sender gets its own message back too: it has isMe 1 on the sender's side and 0 on
        // the teacher's, as asserted below.
        user.msgSender.sendText("hello")
        await("relay") { atTeacher.size == 1 && atUser.size == 1 }
        assertEquals("hello", (atTeacher[0] as TextMsgMsgModel).content)
        assertEquals(0, atTeacher[0].isMe)
        assertEquals(1, atUser[0].isMe)

        // A new launcher for u1, started after the exchange, gets the message from the stored
        // history instead of the live relay.
        val later = SocketLauncher("room-a", "u1").apply { start() }
        val history = later.received()
        later.mediaController.loadHistory(0)
        await("history") { history.size == 1 }
        assertEquals("hello", (history[0] as TextMsgMsgModel).content)
        listOf(user, teacher, later).forEach { it.msgSender.release() }
    }

    /**
     * setup runs create, start and resume, so a chat opened with an empty uid can already have
     * finished when it returns.
     */
    private fun openChat(uid: String): ChatActivity = Robolectric.buildActivity(ChatActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java).putExtra("uid", uid)).setup().get()

    /**
     * Every model in the adapter, of any message type, in display order.
     */
    private fun ChatActivity.items() = (pageHelper!!.getPage()!!.recyclerView!!.adapter as MultiTypeAdapter).items

    /** The shown row holding a view of that id */
    private fun ChatActivity.row(id: Int): View = pageHelper!!.getPage()!!.recyclerView!!.let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(id) != null }.findViewById(id)
    }

    /**
     * Newest first: after the teacher's message, then the user's reply, this gives [reply,
     * teacher's message].
     */
    private fun ChatActivity.texts() = (pageHelper!!.getPage()!!.recyclerView!!.adapter as MultiTypeAdapter).items
        .filterIsInstance<TextMsgMsgModel>().map { it.content }

    /** A new account signed in on the host, exchanged by the SDK as its next call does; the SDK user's uid */
    private fun login(): String {
        signIn()
        val latch = AppNavigator.init()
        // The latch from AppNavigator.init reaches 0 once the host account has been exchanged;
        // only then does UserSession hold a uid.
        await("exchange") { latch!!.count == 0L }
        return UserSession.userId()!!
    }

    @Test
    fun chatRoomShowsLiveMessagesSentTextAndHistory() {
        login()
        val chat = openChat("t1")
        await("room") { chat.pageHelper != null }
        val teacher = join(chat.roomId!!, "t1")
        teacher.msgSender.sendText("你好，请讲")
        await("teacher's message") { chat.texts() == listOf("你好，请讲") }
        // the message carries its sender as the room lists them: the teacher's avatar opens their page
        chat.row(R.id.user_avatar).performClick()
        assertEquals("t1", shadowOf(chat).nextStartedActivity.getStringExtra("TEACHER_UID"))
        chat.pageHelper!!.getPage()!!.sendMessage("想问问工作")
        await("sent text") { chat.texts() == listOf("想问问工作", "你好，请讲") }

        // A second chat for the same teacher loads the same two messages from history, in the same
        // order.
        val again = openChat("t1")
        await("history") { again.texts() == listOf("想问问工作", "你好，请讲") }
        // the teacher's messages one past the free-message limit (20), which is the user's, all show
        repeat(20) { teacher.msgSender.sendText("第${it + 2}条") }
        await("teacher's 21 messages") { again.texts().size == 22 }
        teacher.msgSender.release()
    }

    @Test
    fun emptyUidClosesChat() {
        // An empty uid makes the activity finish itself during setup.
        assertEquals(true, openChat("").isFinishing)
    }

    @Test
    fun settingsPinTheRoomAndDeleteItsRecord() {
        val uid = login()
        val chat = openChat("t1")
        await("room") { chat.pageHelper != null }
        chat.pageHelper!!.getPage()!!.sendMessage("在吗")
        await("sent text") { chat.texts().isNotEmpty() }
        val user = RoomUserModel().apply { id = "t1"; nickname = "周老师" }
        val settings = Robolectric.buildActivity(ChatSettingActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ChatSettingActivity::class.java)
            .putExtra("data", user).putExtra("roomId", chat.roomId)).setup().get()
        // Checking the switch pins the room: the result intent carries isTop 1, and the server's
        // first room record has is_top 1.
        settings.findViewById<SwitchCompat>(R.id.silence_switch).isChecked = true
        await("pinned") { shadowOf(settings).resultIntent.getIntExtra("isTop", 0) == 1 }
        assertEquals(1, MelterioRoutes.user(uid).getAsJsonArray("rooms")[0].asJsonObject.get("is_top").asInt)

        settings.findViewById<View>(R.id.tv_del).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        await("deleted") { settings.isFinishing && shadowOf(settings).resultIntent.getBooleanExtra("del", false) }
        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)
        var emptyHistory = false
        SocketLauncher(chat.roomId!!, uid).apply {
            // The history block counts a null list as empty, so a room with its record deleted
            // passes either way.
            msgParser.setBlock { emptyHistory = it.list.isNullOrEmpty() }
            start()
            mediaController.loadHistory(0)
        }
        await("empty history") { emptyHistory }
    }

    @Test
    fun serviceRecordsListTheTeachersOrdersAndOpenTheirPage() {
        login()
        // two orders, one of them paid: only that one is a service record
        val orders = ArrayList<String>()
        // The observer only adds orders whose response carries data, so two orders give two
        // entries; the second is then paid.
        ChatViewModel().apply { createOrderLiveData.observeForever { it.data?.outTradeNo?.let(orders::add) } }.apply { createOrder("s1", "t1"); createOrder("s1", "t1") }
        await("orders") { orders.size == 2 }
        val order = orders[1]
        MelterioRoutes.pay(order)
        val records = Robolectric.buildActivity(ChatRecordActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ChatRecordActivity::class.java)
            .putExtra("id", "t1")).setup().get()
        val list = records.findViewById<BaseListView>(R.id.baseListView)
        await("record row") { list.recyclerView.getChildAt(0).findViewById<android.widget.TextView>(R.id.tv_title).text == "情感咨询30分钟" }
        // Only the paid order is listed, showing the working status.
        assertEquals(1, list.items.size)
        assertEquals(records.getString(R.string.chat_status_working), list.recyclerView.getChildAt(0).findViewById<TextView>(R.id.tv_states).text)
        list.recyclerView.getChildAt(0).performClick()
        val next = shadowOf(records).nextStartedActivity
        assertEquals(ChatWebActivity::class.java.name, next.component!!.className)
        // The record opens the web page at the pay path for that order number on the server's
        // host.
        assertEquals(true, next.getStringExtra("url")!!.startsWith(System.getProperty("standin.url") + "/chat/v1/pay?no=$order"))
    }

    @Test
    fun orderSheetOrdersTheServiceAndOpensPayment() {
        val uid = login()
        val chat = openChat("t1")
        await("room") { chat.pageHelper != null }
        val sheet = com.melterio.sdk.code.dialog.TeacherServerListDialog(chat, "t1")
        // The order sheet is shown as a bottom dialog over the chat; its price comes from the
        // server.
        dialog.DialogHelper.DialogBuilder(chat).setContent(sheet).showBottom()
        await("price") { sheet.findViewById<android.widget.TextView>(R.id.tv_service_price).text.contains("99.00") }
        sheet.findViewById<View>(R.id.tv_order_now).performClick()
        await("order") { MelterioRoutes.user(uid).getAsJsonArray("orders").size() == 1 }
        var pay: Intent? = null
        // The payment page is started for a result; the order is checked on the server first.
        await("payment page") { shadowOf(chat).nextStartedActivityForResult?.intent?.also { pay = it } != null }
        assertEquals(ChatWebActivity::class.java.name, pay!!.component!!.className)
    }

    @Test
    fun rewardOrderGoesOnTheBusAndOnlyAPaidAnswerCloses() {
        val uid = login()
        val user = RoomUserModel().apply { id = "t1"; nickname = "林老师" }
        val reward = Robolectric.buildActivity(RewardActivity::class.java, Intent(RuntimeEnvironment.getApplication(), RewardActivity::class.java)
            .putExtra("data", user)).setup().get()
        val list = reward.findViewById<BaseListView>(R.id.money_list)
        // Four amount rows; the second one, index 1, is the 18 amount the server then stores.
        await("amounts") { list.recyclerView.childCount == 4 }
        list.recyclerView.getChildAt(1).performClick()
        reward.findViewById<View>(R.id.reward_now).performClick()
        await("reward order") { MelterioRoutes.user(uid).getAsJsonArray("rewards").size() == 1 }
        assertEquals("18", MelterioRoutes.user(uid).getAsJsonArray("rewards")[0].asJsonObject.get("amount").asString)
        val bus = DataBus.getInstance().channel<BindPayOrderModel>("KET_REWARD_EVENT")
        // Besides the server record, the reward order is posted on the KET_REWARD_EVENT channel
        // with the REWARD type.
        await("order on the bus") { bus.value != null }
        val order = bus.value!!
        assertEquals(BindOrderTypeEnum.REWARD.code, order.type)
        var pay: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        await("payment page") { shadowOf(reward).nextStartedActivityForResult?.also { pay = it } != null }
        val page = http(pay!!.intent.getStringExtra("url")!!).second
        listOf(order.orderId, "¥18.00", "待支付").forEach { assertTrue(it, page.contains(it)) }
        // A cancelled payment leaves the reward page open; only an OK result with paid true and
        // the order number closes it.
        shadowOf(reward).receiveResult(pay!!.intent, Activity.RESULT_CANCELED, null)
        assertEquals(false, reward.isFinishing)
        shadowOf(reward).receiveResult(pay!!.intent, Activity.RESULT_OK, Intent().putExtra("paid", true).putExtra("order_no", order.orderId))
        assertEquals(true, reward.isFinishing)
    }

    /** The teacher's side: one message of theirs into the room, through the chat socket */
    private fun teacherSends(roomId: String, data: String) = object : org.java_websocket.client.WebSocketClient(java.net.URI(System.getProperty("chat.socket.url"))) {
        override fun onOpen(handshake: org.java_websocket.handshake.ServerHandshake?) = send("""{"type":"msg","room_id":"$roomId","from_uid":"t1","data":$data}""")
        override fun onMessage(message: String?) = close()
        override fun onClose(code: Int, reason: String?, remote: Boolean) {}
        override fun onError(ex: Exception?) {}
    }.connect()

    @Test
    fun teachersTipOpensItsLinkAndTheirCardOrdersTheService() {
        val uid = login()
        val chat = openChat("t1")
        // in the room (its info came) before the teacher speaks
        await("room") { chat.pageHelper != null && chat.findViewById<TextView>(R.id.title).text.startsWith("林老师") }
        val link = System.getProperty("standin.url") + "/web/test.html"
        // The #…# markers mark the two links and are dropped from the shown text.
        teacherSends(chat.roomId!!, """{"msg_type":5,"tip":{"content":"看看#课程介绍#和#常见问题#","link":["$link","$link?faq"]}}""")
        var tip: TextView? = null
        await("tip") {
            tip = chat.pageHelper!!.getPage()!!.recyclerView!!.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
                .filterIsInstance<TextView>().firstOrNull { it.text.toString() == "看看课程介绍和常见问题" }
            tip != null
        }
        (tip!!.text as android.text.Spanned).getSpans(8, 8, android.text.style.ClickableSpan::class.java).single().onClick(tip!!)
        assertEquals("$link?faq", shadowOf(chat).nextStartedActivityForResult.intent.getStringExtra("url"))
        teacherSends(chat.roomId!!, """{"msg_type":6,"service":{"id":"s1","name":"情感咨询30分钟","price":"99.00","teacher_id":"t1"}}""")
        await("card") { chat.row(R.id.buy).isShown }
        // at its own width, not the chat bubble's wrap_content
        assertEquals((240 * chat.resources.displayMetrics.density).toInt(), chat.row(R.id.cl_container).width)
        chat.row(R.id.buy).performClick()
        var pay: Intent? = null
        await("cashier page") { shadowOf(chat).nextStartedActivityForResult?.intent?.also { pay = it } != null }
        val order = MelterioRoutes.user(uid).getAsJsonArray("orders")[0].asJsonObject
        assertEquals("s1", order.get("service_id").asString)
        val page = http(pay!!.getStringExtra("url")!!).second
        // The cashier page shows the server's order number, the service name and its price.
        listOf(order.get("out_trade_no").asString, "情感咨询30分钟", "¥99.00").forEach { assertTrue(it, page.contains(it)) }
    }

    @Test
    fun pickedImageIsUploadedSentAndShown() {
        login()
        val chat = openChat("t1")
        await("room") { chat.pageHelper != null }
        chat.findViewById<View>(R.id.btn_more).performClick()
        // performClick returns false until the panel's first entry exists and handles the click,
        // so await retries it.
        await("panel") { chat.findViewById<View>(R.id.more_panel).findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).performClick() }
        // A 4×3 PNG written with BufferedImage type 1, so the thumbnail width must come out as 4.
        val png = File.createTempFile("pick", ".png").also { ImageIO.write(java.awt.image.BufferedImage(4, 3, 1), "png", it) }
        val picker = shadowOf(chat).nextStartedActivityForResult
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        await("image") { chat.items().any { it is ImageMsgModel && it.isSentByMe } }
        val image = chat.items().filterIsInstance<ImageMsgModel>().single().img!!
        assertEquals(4, image.thumbWidth)
        // The bytes served at the thumbnail URL must equal the picked file, so the image was
        // uploaded unchanged.
        assertEquals(png.readBytes().toList(), URL(image.thumbUrl).readBytes().toList())
        assertEquals(true, chat.row(R.id.cover).isShown)
    }

    @Test
    fun heldVoiceIsRecordedUploadedSentAndPlayed() {
        login()
        val chat = openChat("t1")
        await("room") { chat.pageHelper != null }
        // Recording needs the permission, and its samples come from Microphone through the
        // AudioRecord shadow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(b: ByteArray, offset: Int, size: Int, blocking: Boolean) = Microphone.read(b, offset, size)
        })
        val talk = chat.findViewById<View>(R.id.btn_voice_pressed)
        talk.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        // Two seconds of main-looper time give the 2 s length asserted below; the real sleep lets
        // the recording thread read samples.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        Thread.sleep(300)
        talk.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        await("voice") { chat.items().any { it is VoiceMsgModel } }
        val voice = chat.items().filterIsInstance<VoiceMsgModel>().single()
        assertEquals(2, voice.media!!.mediaTime)
        val src = voice.media!!.mediaSrc!!
        // Past the first 44 bytes at least one byte is non-zero, so the uploaded recording carries
        // sound, not only silence.
        assertEquals(true, URL(src).readBytes().drop(44).any { it != 0.toByte() })
        // Registers a 500 ms duration for that URL with the MediaPlayer shadow, so one second of
        // looper time plays it to its end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(chat, Uri.parse(src)), ShadowMediaPlayer.MediaInfo(500, 0))
        chat.row(R.id.voiceLayout).performClick()
        await("playing") { voice.isPlayIng }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        await("played") { !voice.isPlayIng }
    }

    @Test
    fun failedVoiceUploadClosesTheWaitingDialog() {
        login()
        val chat = openChat("t1")
        await("room") { chat.pageHelper != null }
        var failure: Throwable? = null
        // the recording is gone before it is sent: the upload fails
        val gone = File.createTempFile("talk", ".amr").apply { delete() }
        chat.pageHelper!!.getPage()!!.getCommonViewModel().uploadVoice(gone.path, 2000, chat.roomId!!) { failure = it }
        await("failure") { failure != null }
        // After the failure callback the latest dialog, the wait dialog, must no longer be
        // showing.
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun paidServiceShowsItsNoticeAndCountdownAndAPaidRewardItsNotice() {
        login()
        val chat = openChat("t1")
        await("room") { chat.pageHelper != null }
        var order: String? = null
        ChatViewModel().apply { createOrderLiveData.observeForever { order = it.data?.outTradeNo } }.createOrder("s1", "t1")
        await("order") { order != null }
        // Paying the service order makes the chat show its strip with the name and an end time,
        // then a paid notice in the list.
        MelterioRoutes.pay(order!!)
        await("service strip") { chat.findViewById<TextView>(R.id.tv_server_name).text == "情感咨询30分钟" }
        assertEquals(true, chat.findViewById<View>(R.id.rl_server).isShown)
        assertEquals(true, chat.findViewById<TextView>(R.id.tv_server_time).text.startsWith("结束于"))
        await("pay notice") { chat.items().any { it is PayServerOrderMsg && it.text == "已支付「情感咨询30分钟」，服务开始" } }

        var reward: String? = null
        ChatViewModel().reward("t1", "18") { reward = it.data?.outTradeNo }
        await("reward order") { reward != null }
        MelterioRoutes.pay(reward!!)
        // A paid reward of 18 appears in the list as a reward message with its amount shown.
        await("reward notice") { chat.items().any { it is RewardMsgModel && it.rewardAmount == "18" } }
        assertEquals(true, chat.row(R.id.money).isShown)
    }
}
