/*
 * Drives MainActivity's Flutter engine from the native side: call sends a MethodCall on the
 * MethodChannelPlugin channel and collects each reply in replies, in arrival order. Each test
 * starts StandInServer and a fresh set-up MainActivity in start. The tests cover plain replies,
 * the payment page round trip through a parcelled intent, screenshot events pushed to Dart on a
 * separate channel, and a platform view's health card for the current hour.
 */
package com.weldano.ziwei.flutter

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Parcel
import android.provider.MediaStore
import com.nlf.calendar.Solar
import com.talvavan.pay.PayActivity
import com.talvavan.pay.http.ApiHelper
import com.talvavan.pay.model.PayParams
import com.weldano.ziwei.MainActivity
import com.weldano.ziwei.await
import com.weldano.ziwei.flutter.platformView.YangShengShiChengPlatformView
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import standin.StandInServer
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class MethodChannelPluginTest {

    private lateinit var main: MainActivity
    /**
     * Assertions index into this list, so asynchronous replies are awaited before the next call is
     * sent.
     */
    private val replies = mutableListOf<Any?>()

    @Before
    fun start() {
        StandInServer.start()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * success and notImplemented append to replies, while an error reply throws so the test fails
     * with Dart's message.
     */
    private fun call(method: String, args: Any? = null) {
        main.flutterEngine.dartExecutor.call("MethodChannelPlugin", MethodCall(method, args), object : MethodChannel.Result {
            override fun success(result: Any?) { replies.add(result) }
            override fun error(code: String?, msg: String?, details: Any?) = throw AssertionError(msg)
            override fun notImplemented() { replies.add("notImplemented") }
        })
    }

    @Test
    fun answersDartAsItsCodeSays() {
        // The birthday goes in as a millisecond string; the expected text is built from
        // Calendar.getInstance(), the JVM's default zone, as Chinese year, month and day plus the
        // hour branch and 时.
        call("getLunarBirthStr", mapOf("birthday" to "1700000000000"))
        val birth = Calendar.getInstance().apply { timeInMillis = 1700000000000 }
        val lunar = Solar.fromCalendar(birth).lunar
        assertEquals("${lunar.yearInChinese}年${lunar.monthInChinese}月${lunar.dayInChinese} ${lunar.timeZhi}时", replies[0])
        // This reply arrives only after the server answers, hence the wait for the second entry.
        call("requestOnlineData")
        await("online data") { replies.size == 2 }
        call("isOpenNationalDayEvent")
        call("goMark")
        call("initDataCenter")
        call("nope")
        // drop(1) skips the lunar string: requestOnlineData and isOpenNationalDayEvent give true,
        // goMark and initDataCenter give null, and the unknown nope gives notImplemented.
        assertEquals(listOf(true, true, null, null, "notImplemented"), replies.drop(1))
    }

    @Test
    fun payVipCancelledOnThePayPageRepliesNull() {
        call("payVip", mapOf("productsId" to "vip_month", "userID" to "u1", "duration" to 30))
        // payVip starts PayActivity for a result instead of replying at once; its reply comes only
        // after receiveResult.
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(PayActivity::class.java.name, started.intent.component!!.className)
        // a device parcels the intent: the pay params come through with the product's parameters
        val parcel = Parcel.obtain()
        started.intent.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        // Reading the Intent back from the parcel makes the PayParams extra go through
        // serialization, so the product parameters must survive that trip.
        val params = Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("com_velviria_pay_intent_params") as PayParams
        // The duration 30 from the call's arguments lands in the first product's parameters map.
        assertEquals(30, params.products[0].parameters["duration"].asInt)
        // ApiHelper.toJson must write parameters as a JSON object.
        assertTrue(ApiHelper.toJson(params.products).contains("\"parameters\":{"))
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("pay_status", 4))
        // That result, with a pay_status of 4, produces a single null reply.
        assertEquals(listOf(null), replies)
    }

    @Test
    fun screenshotIsPushedToDartOnTheSecondChannel() {
        val shot = "/sdcard/Pictures/Screenshots/Screenshot_1.png"
        // the media store's newest image: a screenshot just taken
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, object : ContentProvider() {
            override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
                MatrixCursor(projection).apply { addRow(arrayOf(shot, System.currentTimeMillis() / 1000, 100, 200)) }

            override fun onCreate() = true
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
            override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        })
        shadowOf(main.application).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES)
        call("startScreenShotMonitor")
        // The pause keeps the change notification from being sent before the monitor is listening.
        Thread.sleep(300)
        main.contentResolver.notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null)
        // The shot reaches Dart as a call on ScreenShotMonitorMethodChannel, not as a reply, so it
        // is looked for among the engine's calls to Dart.
        await("onShot") { main.flutterEngine.dartExecutor.takeCallsToDart().any { it == "ScreenShotMonitorMethodChannel.onShot {imagePath=$shot}" } }
        call("endScreenShotMonitor")
        // Only start and end reply on this channel, and both answer false.
        assertEquals(listOf(false, false), replies)
    }

    @Test
    fun platformViewShowsTheHealthCardOfNow() {
        // The view is created through the engine's platform view registry by its type name.
        val view = main.flutterEngine.platformViewsController.registry.create(main, "YangShengShiChengPlatformView", null)
            as YangShengShiChengPlatformView
        // getHealthTimestamp suspends, so runBlocking waits for the card.
        val card = runBlocking { view.getHealthTimestamp() }
        // Slots are two hours wide in GMT+8: (hour + 1) / 2 % 12 maps 23 and 0 to 0 and 13 to 7.
        val hour = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"))[Calendar.HOUR_OF_DAY]
        assertEquals((hour + 1) / 2 % 12, card.hourIndex())
        // The range text starts with that slot's branch and 时, so slot 7 gives 未时.
        assertTrue(card.timeRange()!!.startsWith("子丑寅卯辰巳午未申酉戌亥"[(hour + 1) / 2 % 12] + "时"))
    }
}
