/*
 * Opens the withdrawal record from the application context and checks the web intent's title. It
 * then checks the URL the browser screen loads, including that the saved login token is passed as
 * a query parameter.
 */
package com.velviria.bountycommunity.base

import android.net.Uri
import com.google.gson.Gson
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import com.velviria.talvavan.login.http.TalvavanUserInFo
import oms.mmc.web.WebIntentParams
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import y8.LoginHelper

@RunWith(RobolectricTestRunner::class)
class CommunityWebTest {

    @Test
    fun withdrawalRecordOpensWithTheLoginTokenAndTheAppsNames() {
        val base = StandInServer.start()
        val app = RuntimeEnvironment.getApplication()
        val user = Gson().fromJson("""{"user_id":"u6","nickname":"小李"}""", TalvavanUserInFo::class.java)
        LoginHelper.getInstance().saveSession("tok6", user)
        CommunityIntentHelper.startWithdrawalRecord(app)

        // The intent is popped from the application's shadow because the start call was given the
        // application rather than an activity.
        val intent = shadowOf(app).nextStartedActivity
        val params = intent.getParcelableExtra<WebIntentParams>("com_velviria_web_intent_params")!!
        assertEquals(app.getString(R.string.yuanbao_coin_withdrawal_right_now_record), params.getTitle())
        val screen = Robolectric.buildActivity(YuanBaoWebBrowserActivity::class.java, intent).setup().get()
        val page = Uri.parse(shadowOf(screen.fragment.webView).lastLoadedUrl)
        // The query is cleared before comparing, so the path check does not depend on parameter
        // order; the parameters are checked one by one below.
        assertEquals("$base/appone/payouts/record", page.buildUpon().clearQuery().build().toString())
        // The token parameter must equal the token just saved with saveSession, so the page is
        // loaded for the signed-in session.
        assertEquals(listOf("tok6", "ziwei", "weldano"), listOf("token", "app_name", "company").map { page.getQueryParameter(it) })
    }
}
