/*
 * Connects a Flutter method channel named "MethodChannelPlugin" to native Android helpers: the
 * constructor registers the instance as the channel's handler, and onMethodCall dispatches on the
 * method name to lookups, tracking calls, initializers, activity launches, screenshot monitoring
 * and payment flows. Most branches reply at once through result.success. The payment,
 * product-query and online-config branches instead keep the Result and reply from a callback, so
 * the Dart future stays pending until that callback runs. handlePayVipResult and
 * handlePayRelationResult turn pay outcomes into maps with a pay_state of 1 or 0, and
 * replyGoogleProductDetails turns billing product details into a JSON reply.
 */
package com.weldano.ziwei.flutter.channel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.fragment.app.FragmentActivity
import bridge.AppUpdateCallback
import bridge.ConversionReporter
import bridge.AlmanacBridge
import bridge.PayParamsFactory
import bridge.AppCheckConfig
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.google.gson.Gson
import com.huawei.hms.jos.JosApps
import com.talvavan.pay.CustomerServiceHandler
import com.talvavan.pay.PayCallbackListener
import com.talvavan.pay.PayManager
import com.talvavan.pay.gm.BillingManager
import com.talvavan.pay.http.ApiHelper
import com.talvavan.pay.http.PayHttpApi
import com.talvavan.pay.model.PayOrderModel
import com.talvavan.pay.model.PayParams
import com.lzy.okgo.model.HttpHeaders
import com.weldano.ziwei.WzZwApp
import com.weldano.ziwei.bean.GoogleProductDetailsBean
import com.weldano.ziwei.function.TwelveHourActivity
import com.weldano.ziwei.function.oldhuangli.ui.activity.OldHuangLiActivity
import com.weldano.ziwei.util.screenshot.ScreenShotEventDispatcher
import com.weldano.ziwei.util.screenshot.ScreenShotListener
import com.weldano.ziwei.util.screenshot.ScreenShotMonitor
import datacenter.DataCenter
import env.AppEnvironment
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.io.FileNotFoundException
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lunar.LunarConverter
import oms.mmc.R
import oms.mmc.numerology.Lunar
import oms.mmc.util.AppIdManager
import oms.mmc.util.DeviceIdUtils
import oms.mmc.util.FallbackLauncher
import oms.mmc.version.update.UpdateUtils
import startup.MainInitializer
import timeutil.LunarHourUtils
import track.TrackUtils
import yg.AppInitializer
import yg.ConfigManager

/**
 * Method Channel 中心
 */
class MethodChannelPlugin(
    private val messenger: BinaryMessenger,
    private val activity: Activity
) : MethodChannel.MethodCallHandler {
    /**
     * The Dart side must create its MethodChannel with this exact name, or its calls never reach
     * this handler.
     */
    private val channelName = "MethodChannelPlugin"
    private var channel: MethodChannel

    /**
     * Registration happens during construction, so the plugin receives calls as soon as it exists;
     * another handler set later on the same messenger and name would replace this one.
     */
    init {
        channel = MethodChannel(messenger, channelName)
        channel.setMethodCallHandler(this)
    }

    /**
     * Flutter expects one reply per call; branches that reply inside a callback depend on that
     * callback running before the Dart side gives up waiting.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "getProductId" -> {
                AppIdManager.getInstance().getProductId(activity!!)
                result.success(AppIdManager.getInstance().getProductId(activity!!))
            }

            "getVisitorId" -> {
                AppIdManager.getInstance().getVisitorId(activity!!)
                result.success(AppIdManager.getInstance().getVisitorId(activity!!))
            }

            "isOpenNationalDayEvent" -> {
                // toBoolean is true only for "true" in any letter case, so any other config value,
                // the "false" default, or an exception from the config lookup all reply false.
                var boolean = false
                try {
                    boolean =
                        ConfigManager.getInstance().getString("is_open_national_day_event", "false").toBoolean()
                } catch (e: Exception) {
                }
                result.success(boolean)
            }

            "goMark" -> {
                FallbackLauncher.goMarket(activity)
                result.success(null)
            }

            "getAlmanacData" -> {
                result.success(AlmanacBridge.getAlmanacData(activity, 1))
            }

            "getHuangLiData" -> {
                // An explicit lunarHourIndex from Dart wins; when it is absent, the index is
                // derived from the current device time.
                val int = call.argument<Int>("lunarHourIndex")
                    ?: LunarHourUtils.getLunarHourIndex(Calendar.getInstance())
                result.success(AlmanacBridge.getHuangLiData(activity, int))
            }

            "getTimeZoneID" -> {
                // The reply is the zone id string, for example "Asia/Shanghai", not an offset.
                val timeZone = TimeZone.getDefault()
                result.success(timeZone.id)
            }

            "getUniqueId" -> {
                val uniqueId = DeviceIdUtils.getUniqueId(activity)
                result.success(uniqueId)
            }

            "getBrand" -> {
                val brand = Build.BRAND
                result.success(brand)
            }

            "getLunarBirthStr" -> {
                // birthday arrives as epoch milliseconds in a decimal string; a missing value
                // replies null instead of a date text.
                val birthStr = call.argument<String>("birthday")
                if (birthStr != null) {
                    val context = AppInitializer.getApplication()
                    val calendar = Calendar.getInstance()
                    calendar.setTimeInMillis(birthStr.toLong())
                    val lunarCalendar = LunarConverter.solarToLunar(calendar)
                    val hour = calendar[Calendar.HOUR_OF_DAY]
                    // Odd hours round up to the next even hour before halving: hour 1 gives 1,
                    // hour 2 gives 1, hour 13 gives 7, and hour 23 gives 12, while hour 0 gives 0.
                    val timeIndex = (if (hour % 2 != 0) hour + 1 else hour) / 2
                    val bloder = StringBuilder()
                    bloder.append(Lunar.getLunarYearString(context, lunarCalendar))
                    bloder.append(context.getString(R.string.oms_mmc_year))
                    bloder.append(Lunar.getLunarMonthString(context, lunarCalendar))
                    bloder.append(Lunar.getLunarDayString(context, lunarCalendar))
                    bloder.append(" ")
                    bloder.append(Lunar.getLunarTimeString(context, timeIndex))
                    // With three empty arguments the format call returns the builder's text as it
                    // stands.
                    val timeStr = String.format("%s%s%s%s", bloder, "", "", "")
                    result.success(timeStr)
                } else {
                    result.success(null)
                }
            }

            "getAuthHeaderStr" -> {
                // Each of the three arguments is null when Dart omits it, and it is passed on as
                // null.
                result.success(
                    PayHttpApi.getAuthHeader(
                        call.argument<String>("method"),
                        call.argument<String>("date"),
                        call.argument<String>("url")
                    )
                )
            }

            "getCheckAccount" -> {
                result.success(AppCheckConfig.getCheckAccount())
            }

            "getUmengConfigInfo" -> {
                // The three values go back as one map, so the Dart side reads them by these key
                // names.
                val umengAppKey = AppInitializer.getUmengAppKey(activity!!)
                val umengChannel = AppInitializer.getUmengChannel(activity!!)
                val umengMessageSecret = AppInitializer.getUmengMessageSecret(activity)
                result.success(
                    mapOf(
                        "umengAppKey" to umengAppKey,
                        "umengChannel" to umengChannel,
                        "umengMessageSecret" to umengMessageSecret
                    )
                )
            }

            "isAppCheck" -> {
                result.success(AppCheckConfig.isAppCheck())
            }

            "getUserAgent" -> {
                result.success(HttpHeaders.getUserAgent())
            }

            "uploadActive" -> {
                // One call reports both an activation and a startup event, in that order.
                ConversionReporter.uploadActive()
                ConversionReporter.uploadStartup()

                result.success(null)
            }

            "uploadRegister" -> {
                ConversionReporter.uploadRegister()
                result.success(null)
            }

            "uploadPaid" -> {
                ConversionReporter.uploadPaid()
                result.success(null)
            }

            "getAcceptLanguage" -> {
                result.success(HttpHeaders.getAcceptLanguage())
            }

            "getMarketId" -> {
                val marketId = AppInitializer.getMarketId(activity!!)
                result.success(marketId)
            }

            "initSdkPlugin" -> {
                val app = WzZwApp
                // The SDK is set up with the application context, not the activity, so it does not
                // hold the activity that launched it.
                app.initSdk(activity.application, false)
                result.success(null)
            }

            "sendEvent" -> {
                try {
                    // This branch expects call.arguments to be a bare String, not a map; any other
                    // type throws ClassCastException, which is logged, and the call still replies
                    // null.
                    val eventName = call.arguments as String
                    TrackUtils.onEvent(eventName)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                result.success(null)
            }

            "setUserId" -> {
                try {
                    // A missing userId is passed on as an empty string, and any exception is
                    // swallowed so Dart always gets a null reply.
                    val sourceUserId = call.argument<String>("userId")
                    val app = WzZwApp
                    app.setUserId(sourceUserId ?: "")
                    app.setUserId(sourceUserId ?: "")
                } catch (e: Exception) {
                }

                result.success(null)
            }

            "initDataCenter" -> {
                // The data center is set up with the application context, a fixed "G20" value and
                // the current debug flag.
                DataCenter.getInstance().init(activity.application, "G20", AppEnvironment.isDebug())
                result.success(null)
            }

            "initMainActivity" -> {
                // The completion lambda is empty, so the reply below goes out right away rather
                // than after initialization ends.
                MainInitializer.getInstance().init(activity) {

                }

                result.success(null)

            }

            "jumpAndroidYSSC" -> {
                // The activity is started from the host activity and the reply goes out at once,
                // not when the new screen closes.
                val intent = Intent(activity, TwelveHourActivity::class.java)
                activity.startActivity(intent)
                result.success(null)
            }

            "jumpOldHuangLi" -> {
                val intent = Intent(activity, OldHuangLiActivity::class.java)
                activity.startActivity(intent)
                result.success(null)
            }

            "requestOnlineData" -> {
                // Dart waits until the online-config request calls back, and the reply is true
                // whatever the callback passes.
                ConfigManager.getInstance().requestOnlineData(AppEnvironment.isDebug()) { _ ->
                    result.success(true)
                }
            }

            "payVip" -> { // 支付会员

                // Each argument is null when Dart omits it; duration must be an int on the Dart
                // side.
                val productsId = call.argument<String>("productsId")
                val userID = call.argument<String>("userID")
                val userCenterId = call.argument<String>("userCenterId")
                val priceType = call.argument<String>("priceType")
                val duration = call.argument<Int>("duration")
                var priceProductId: String? = null
                try {
                    // A type mismatch here leaves priceProductId null instead of failing the
                    // payment.
                    priceProductId = call.argument<String>("priceProductId")
                } catch (e: Exception) {
                }
                var customAmount: Float? = null
                try {
                    // Dart doubles arrive as Double and are narrowed, for example 9.9 becomes
                    // 9.9f; a missing value stays null.
                    customAmount = call.argument<Double>("customAmount")?.toFloat()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val payParams = PayParamsFactory.createVipPayParams(
                    activity,
                    productsId,
                    userID,
                    userCenterId,
                    priceType,
                    priceProductId,
                    duration,
                    customAmount
                )
                // The host activity must be a FragmentActivity for this cast; the launcher's
                // result code and intent go to handlePayVipResult, which sends the reply.
                PayParams.startPayLauncher(
                    activity as FragmentActivity,
                    payParams
                ) { resultCode, data ->
                    handlePayVipResult(result, resultCode, data)
                }
            }

            "payRelationHepan" -> {
                // Both ids are required: a missing one throws at the !! below, and that exception,
                // like a failed cast, is caught and reported to Dart as pay_state 0.
                try {
                    val productsId = call.argument<String>("productsId")
                    val archiveRecordId = call.argument<String>("archiveRecordId")
                    val customAmount: Float? = try {
                        call.argument<Double>("customAmount")?.toFloat()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }

                    val payParams = PayParamsFactory.createHepanPayParams(
                        activity,
                        productsId!!,
                        archiveRecordId!!,
                        customAmount
                    )
                    // Only set-up failures reach the catch below; the outcome of the launched
                    // payment is replied to later by handlePayRelationResult.
                    PayParams.startPayLauncher(
                        activity as FragmentActivity,
                        payParams
                    ) { resultCode, data ->
                        handlePayRelationResult(result, resultCode, data)
                    }
                } catch (e: Exception) {
                    result.success(mapOf("pay_state" to 0))
                }
            }

            "getGoogleAmount" -> {
                // The list holds product ids and is queried as one-time in-app products; the reply
                // is sent from the query callback.
                val iapList = call.argument<ArrayList<String>>("iapList")
                BillingManager.getInstance().queryProductDetails(
                    activity,
                    iapList,
                    BillingClient.ProductType.INAPP
                ) { billingResult, list ->
                    replyGoogleProductDetails(result, billingResult, list)
                }
            }

            "startScreenShotMonitor" -> {
                // Monitoring starts on an IO coroutine and the reply false goes out without
                // waiting for it, so Dart cannot tell whether listening began.
                CoroutineScope(Dispatchers.IO).launch {
                    ScreenShotMonitor.instance.startListen(WeakReference(activity))
                    ScreenShotEventDispatcher.registerListener(object : ScreenShotListener() {
                        override fun onScreenShot(imagePath: String?) {
                            val map = mapOf("imagePath" to imagePath)
                            // Each screenshot pushes an "onShot" call with the image path to a
                            // separate channel, which the Dart side must listen on.
                            MethodChannel(
                                messenger,
                                "ScreenShotMonitorMethodChannel"
                            ).invokeMethod("onShot", map)
                        }
                    })
                }

                result.success(false)
            }

            "endScreenShotMonitor" -> {
                // Stopping also clears every registered screenshot listener, not only the one
                // added by the start branch.
                CoroutineScope(Dispatchers.IO).launch {
                    ScreenShotMonitor.instance.stopListen(WeakReference(activity))
                    ScreenShotEventDispatcher.clearListener()
                }
                result.success(false)
            }

            "openAppFile" -> {
                // Installation runs inside the permission callback; only FileNotFoundException
                // from the install step is caught and ignored.
                UpdateUtils.checkInstallApkPermission(activity as FragmentActivity) {
                    try {
                        val appPath = call.argument<String>("apk_path")!!
                        val apkFile = File(appPath)
                        UpdateUtils.installApk(
                            activity as FragmentActivity,
                            apkFile
                        )
                    } catch (e: FileNotFoundException) {
                    }
                }
                // The reply false is sent right away, before the permission check or install has
                // finished.
                result.success(false)
            }

            "hwAppCheckUpdate" -> {
                // The store update check runs only when the channel value equals this fixed
                // string; every other channel skips it, and the reply is true either way.
                val umengChannel = AppInitializer.getUmengChannel(activity)
                if (umengChannel == "\u793a\u4f8b\u5e94\u7528huawei") {
                    val appUpdateClient = JosApps.getAppUpdateClient(activity)
                    appUpdateClient.checkAppUpdate(
                        activity, AppUpdateCallback(
                            activity
                        )
                    )
                }
                result.success(true)
            }

            else -> {
                // Unknown names reply notImplemented, which the Dart side sees as a
                // MissingPluginException.
                result.notImplemented()
            }
        }
    }

    /**
     * resultCode must not be null at this point. Login and cancel reply null, while success and
     * failure reply a map whose pay_state is 1 or 0 and whose PayOrderModel is the order as a JSON
     * string; Gson writes a null order as the text "null".
     */
    private fun handlePayRelationResult(result: MethodChannel.Result, resultCode: Int?, data: Intent?) {
        PayManager.handlePayResult(
            resultCode!!,
            data,
            object : CustomerServiceHandler, PayCallbackListener {
                override fun onLogin(context: Context?) {
                    // 登录的回调
                    result.success(null)
                }

                override fun onPayCancel(context: Context?) {
                    // 取消
                    result.success(null)
                }

                override fun onPaySuccess(payOrderModel: PayOrderModel?) {
                    // 支付成功
                    result.success(mapOf("pay_state" to 1, "PayOrderModel" to Gson().toJson(payOrderModel)))
                }

                override fun onPayFail(payOrderModel: PayOrderModel?) {
                    // 支付失败
                    result.success(mapOf("pay_state" to 0, "PayOrderModel" to Gson().toJson(payOrderModel)))
                }
            })
    }

    /**
     * Same reply shapes as handlePayRelationResult; the difference is that a successful VIP
     * payment also reports a paid conversion.
     */
    private fun handlePayVipResult(result: MethodChannel.Result, resultCode: Int?, data: Intent?) {
        PayManager.handlePayResult(
            resultCode!!,
            data,
            object : CustomerServiceHandler, PayCallbackListener {
                override fun onPayFail(payOrderModel: PayOrderModel?) {
                    // 支付失败
                    result.success(mapOf("pay_state" to 0, "PayOrderModel" to Gson().toJson(payOrderModel)))
                }

                override fun onLogin(context: Context?) {
                    // 登录的回调
                    result.success(null)
                }

                override fun onPayCancel(context: Context?) {
                    // 取消
                    result.success(null)
                }

                override fun onPaySuccess(payOrderModel: PayOrderModel?) {
                    // 支付成功
                    ConversionReporter.uploadPaid()
                    result.success(mapOf("pay_state" to 1, "PayOrderModel" to Gson().toJson(payOrderModel)))
                }
            })
    }

    /**
     * The reply is built from the details list alone. Products without one-time purchase offer
     * details, such as subscriptions, get null price fields. priceAmountMicros is the price times
     * one million, so 1990000 stands for 1.99 in priceCurrencyCode. An empty details list is
     * passed on as an empty list, and the bean list is serialized to a JSON string rather than
     * sent as a map.
     */
    private fun replyGoogleProductDetails(
        result: MethodChannel.Result,
        billingResult: BillingResult,
        details: List<ProductDetails>
    ) {
        val googleProductDetailsList = ArrayList<GoogleProductDetailsBean>()
        if (details.isNotEmpty()) {
            for (item in details) {
                val googleProductDetailsBean = GoogleProductDetailsBean(
                    item.productId,
                    item.oneTimePurchaseOfferDetails?.priceAmountMicros,
                    item.oneTimePurchaseOfferDetails?.formattedPrice,
                    item.oneTimePurchaseOfferDetails?.priceCurrencyCode
                )
                googleProductDetailsList.add(googleProductDetailsBean)
            }
        }
        result.success(ApiHelper.toJson(googleProductDetailsList))
    }
}
