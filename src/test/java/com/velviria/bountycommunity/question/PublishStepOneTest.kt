/*
 * Drives the first publish step. A two-character question is refused with the not-less-than-six
 * toast. Then an 8×8 PNG written to the cache dir is returned from the picker, and a
 * seven-character question is entered. Pressing next must start the pay step for result with that
 * content and exactly one image URL. That URL must serve bytes, which shows the picked image
 * reached the server before the pay step opened.
 */
package com.velviria.bountycommunity.question

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.google.gson.Gson
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.UserArchivesInfoBean
import com.velviria.bountycommunity.question.activity.BountyPublishActivity
import com.velviria.bountycommunity.utils.UserArchivesManager
import com.velviria.talvavan.login.http.TalvavanUserInFo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import java.io.File
import java.net.URL
import java.time.Duration
import y8.LoginHelper

@RunWith(RobolectricTestRunner::class)
class PublishStepOneTest {

    /**
     * Advances the main looper by 600 ms of virtual time per round, so delayed work runs between
     * reads.
     */
    private fun <T> await(read: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            read()?.let { return it }
            Thread.sleep(10)
        }
        error("timed out")
    }

    @Test
    fun shortTextIsRefusedAndThePickedImageIsUploadedBeforeThePayStep() {
        StandInServer.start()
        val app = RuntimeEnvironment.getApplication()
        val user = Gson().fromJson("""{"user_id":"u3","nickname":"小刚","birthday":631152000,"gender":0}""", TalvavanUserInFo::class.java)
        LoginHelper.getInstance().saveSession("tok3", user)
        var archive: UserArchivesInfoBean? = null
        UserArchivesManager.getInstance().requestArchives(app, null) { archive = it }
        await { archive }

        val intent = Intent(app, BountyPublishActivity::class.java).putExtra("categoryId", 3).putExtra("content", "养猫")
        val screen = Robolectric.buildActivity(BountyPublishActivity::class.java, intent).setup().get()
        // Waits until the add-image view exists and is shown, and keeps it for the tap below.
        val add = await { screen.findViewById<View>(R.id.iv_bounty_publish_upload_picture_item_img)?.takeIf { it.isShown } }
        screen.findViewById<View>(R.id.tvBountyPublishBtnNext).performClick()
        assertEquals(screen.getString(R.string.community_bounty_question_not_less_than_6), ShadowToast.getTextOfLatestToast())

        val png = File(app.cacheDir, "cat.png")
        png.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        add.performClick()
        // The picker was started for result, so its request intent is taken back and answered with
        // RESULT_OK and the file's Uri as data.
        val pick = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        screen.findViewById<EditText>(R.id.etBountyPublishQuestionContent).setText("家里适合养猫吗")
        // screen is never null, so this is a single 600 ms advance of the main looper that lets
        // the picked image and the new text be handled.
        await { screen }
        screen.findViewById<View>(R.id.tvBountyPublishBtnNext).performClick()

        val pay = await { shadowOf(screen).nextStartedActivityForResult }
        val urls = pay.intent.getStringArrayExtra("list")!!.toList()
        assertEquals("家里适合养猫吗" to 1, pay.intent.getStringExtra("content") to urls.size)
        assertTrue(URL(urls[0]).readBytes().isNotEmpty())
    }
}
