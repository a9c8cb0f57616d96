package com.melterio.sdk

import android.os.Looper
import com.melterio.sdk.code.model.msg.IMBaseModel
import com.melterio.sdk.code.model.msg.TextMsgMsgModel
import launcher.SocketLauncher
import org.junit.Assert.assertEquals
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
        StandInServer.start()
    }

    private fun await(what: String, done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (runCatching(done).getOrDefault(false)) return
            Thread.sleep(20)
        }
        throw AssertionError("no $what")
    }

    private fun SocketLauncher.received(): MutableList<IMBaseModel> =
        ArrayList<IMBaseModel>().also { list -> msgParser.getModelData().observeForever { list.add(it) } }

    @Test
    fun textIsRelayedLiveAndKeptInHistory() {
        val user = SocketLauncher("room-a", "u1").apply { start() }
        val teacher = SocketLauncher("room-a", "t1").apply { start() }
        val atUser = user.received()
        val atTeacher = teacher.received()
        user.msgSender.sendText("hello")
        await("relay") { atTeacher.size == 1 && atUser.size == 1 }
        assertEquals("hello", (atTeacher[0] as TextMsgMsgModel).content)
        assertEquals(0, atTeacher[0].isMe)
        assertEquals(1, atUser[0].isMe)

        val later = SocketLauncher("room-a", "u1").apply { start() }
        val history = later.received()
        later.mediaController.loadHistory(0)
        await("history") { history.size == 1 }
        assertEquals("hello", (history[0] as TextMsgMsgModel).content)
        listOf(user, teacher, later).forEach { it.msgSender.release() }
    }
}
