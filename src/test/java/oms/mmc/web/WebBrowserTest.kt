/*
 * Opens WebBrowserActivity on a page from StandInServer and calls its two JavaScript bridge
 * objects, registered as lingjiWebApp and MMCWKEventClient, directly from the test. answer() reads
 * each reply back from the last javascript: URL the WebView loaded, so each call has to be read
 * before the next one replaces it. The login and logout steps also check what leaves the activity:
 * a login screen whose cancelled result reaches the page, and a logout broadcast followed by the
 * activity finishing.
 */
package oms.mmc.web

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import oms.mmc.app.WebBrowserActivity
import oms.mmc.app.fragment.WebBrowserFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class WebBrowserTest {

    /** The last answer the bridge sent to the page: callback id and JSON. */
    private fun WebView.answer(): Pair<String, JSONObject> {
        shadowOf(Looper.getMainLooper()).idle()
        // The last URL has the form javascript:MMCWKEventWeb.callJsFunc("id","json"), so stripping
        // the call leaves the two quoted arguments.
        val call = shadowOf(this).lastLoadedUrl.removePrefix("javascript:MMCWKEventWeb.callJsFunc(").removeSuffix(")")
        // The split happens only at the first "," so the id is cut off even if the JSON holds that
        // sequence.
        val (id, json) = call.split("\",\"", limit = 2)
        // The remainder is a JS string literal that still ends in its closing quote. Wrapping it
        // as {"v":"...} lets JSONObject unescape it, and the resulting text is then parsed as the
        // reply object.
        return id.trim('"') to JSONObject(JSONObject("{\"v\":\"$json}").getString("v"))
    }

    @Test
    fun pageLoadsAndItsJsCallsAreAnswered() {
        val url = StandInServer.start() + "/web/test.html"
        val params = Gson().fromJson("""{"url":"$url","channel":"store"}""", WebIntentParams::class.java)
        val intent = Intent(RuntimeEnvironment.getApplication(), WebBrowserActivity::class.java)
            .putExtra("com_velviria_web_intent_params", params)
        val activity = Robolectric.buildActivity(WebBrowserActivity::class.java, intent).setup().get()
        val web = activity.fragment.webView
        // The channel from the intent params is added to the page URL as a query parameter.
        assertEquals("$url?channel=store", shadowOf(web).lastLoadedUrl)

        val v1 = shadowOf(web).getJavascriptInterface("lingjiWebApp") as MMCJsCallJava
        v1.getAppInfo("appInfo")
        val (id, app) = web.answer()
        assertEquals("appInfo", id)
        assertEquals(activity.packageName, app.getJSONObject("data").getString("packageName"))

        // A goto without gotoParams still answers the page.
        val v2 = shadowOf(web).getJavascriptInterface("MMCWKEventClient") as MMCJsCallJavaV2
        v2.postMessage("""{"methodName":"MMCGoto","callBackID":"cb1","params":"{\"controller\":\"web\"}"}""")
        // status 1 is the answer expected for a goto that carries no gotoParams.
        assertEquals("cb1" to 1, web.answer().let { it.first to it.second.getInt("status") })

        // Login: the login screen's result comes back through the activity to the page.
        v1.MMCLogin("handleUserLoginStatus")
        val login = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null)
        val (loginId, status) = web.answer()
        assertEquals("handleUserLoginStatus" to 0, loginId to status.getInt("data"))

        v1.MMCLogout()
        // last() takes the most recent broadcast, the one MMCLogout sent.
        val logout = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.last()
        assertEquals("mmc.talvavan.login.action", logout.action)
        assertEquals(2, logout.getIntExtra("talvavan_login_type", 0))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun fragmentWithoutParamsFinishesItsActivity() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, WebBrowserFragment.newInstance(null)).commitNow()
        // newInstance(null) carries no params, and attaching the fragment alone is enough to
        // finish the host activity.
        assertTrue(activity.isFinishing)
    }
}
