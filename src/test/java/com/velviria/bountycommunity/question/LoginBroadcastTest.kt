/*
 * Checks that a user whose teacher application was approved still sees the publish button until
 * the login module's broadcast arrives. The broadcast must then switch the cached identity type to
 * 1 and hide the button.
 */
package com.velviria.bountycommunity.question

import android.content.Intent
import android.os.Looper
import android.view.View
import com.velviria.bountycommunity.R
import com.weldano.ziwei.signIn
import com.velviria.bountycommunity.question.activity.BountyQuestionActivity
import com.velviria.bountycommunity.utils.CacheHelper
import com.velviria.bountycommunity.yuanbao.YuanBaoRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.BountyRoutes

@RunWith(RobolectricTestRunner::class)
class LoginBroadcastTest {

    /**
     * Runs the main looper and polls read up to 300 times with 10 ms sleeps, returning the first
     * non-null value. A null read means "not yet", and because repeat is inline, return leaves
     * await directly.
     */
    private fun <T> await(read: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(10)
        }
        error("timed out")
    }

    @Test
    fun theLoginModulesLoginBroadcastSwitchesACertifiedTeacherToTeacher() {
        signIn("13900000207", """{"nickname":"老周"}""")
        var applied = false
        YuanBaoRepository.submitApply("周", "wx7", "命理师", "八字", "十年", { applied = true }, { })
        // takeIf turns false into null, so await keeps polling until the apply callback has run.
        await { applied.takeIf { it } }
        BountyRoutes.review("13900000207", true)

        val screen = Robolectric.buildActivity(BountyQuestionActivity::class.java).setup().get()
        val publish = screen.findViewById<View>(R.id.tvBountyQuestionAskPublish)
        assertEquals(View.VISIBLE, publish.visibility)
        // as ProfileFragment.sendLoginBroadcast sends it
        screen.sendBroadcast(Intent("mmc.talvavan.login.action").setPackage(screen.packageName)
            .putExtra("talvavan_login_pkg", screen.packageName).putExtra("talvavan_login_type", 3))
        // Polls until the identity type is exactly 1, so an earlier cached value does not end the
        // wait.
        assertEquals(1, await { CacheHelper.getIdentityType().takeIf { it == 1 } })
        assertEquals(View.GONE, publish.visibility)
    }
}
