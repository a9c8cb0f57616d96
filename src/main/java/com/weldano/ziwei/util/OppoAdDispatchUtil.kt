/*
 * Reports activation events of type 1, 2, 4 or 7 to an upload endpoint, but only on the OPPO
 * channel. Each report type is queued and processed one at a time. The OAID is fetched
 * asynchronously and combined with app id, device id, MAC address and package name into signed
 * params, which are posted. The upload callback clears the busy flag and pulls the next queued
 * type, so the uploading flag and the bounded queue are the state shared by these steps.
 */
package com.weldano.ziwei.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import com.talvavan.pay.http.ParamsSigner
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.umeng.commonsdk.UMConfigure
import config.AppConfig
import java.net.NetworkInterface
import java.util.Collections
import java.util.concurrent.ArrayBlockingQueue
import oms.mmc.util.DeviceIdUtils
import yg.AppInitializer

/**
 * OPPO 广告分发
 * 上报设备激活数据到 OPPO
 */
object OppoAdDispatchUtil {
    /**
     * The host is read from a system property when one is set; otherwise the built-in default is
     * used.
     */
    private val UPLOAD_URL: String = "${System.getProperty("standin.url", "https://api.example")}/app_component/oppo/upload_active_data"

    @JvmStatic
    fun reportType1() {
        enqueue(1)
    }

    @JvmStatic
    fun reportType2() {
        enqueue(2)
    }

    @JvmStatic
    fun reportType4() {
        enqueue(4)
    }

    @JvmStatic
    fun reportType7() {
        enqueue(7)
    }

    /**
     * 获取设备 ID
     */
    private fun getDeviceId(context: Context?): String {
        return if (context != null) DeviceIdUtils.getUniqueId(context) else ""
    }

    /**
     * 获取 MAC 地址
     */
    private fun getMacAddress(): String {
        // Below API 23 the address comes from WifiManager; from API 23 on it is read from the
        // wlan0 network interface.
        return if (Build.VERSION.SDK_INT < 23) {
            getWifiMacAddress(AppInitializer.getApplication())
        } else {
            getNetworkMacAddress()
        }
    }

    @SuppressLint("MissingPermission")
    private fun getWifiMacAddress(context: Context?): String {
        if (context == null) return ""
        var macAddress = ""
        try {
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            val connectionInfo = wifiManager?.connectionInfo ?: return ""
            macAddress = connectionInfo.macAddress
            // The address is uppercased only when it is non-empty; any exception leaves the empty
            // string.
            if (!macAddress.isEmpty()) {
                macAddress = macAddress.uppercase()
            }
        } catch (e: Exception) {
            // ignore
        }
        return macAddress
    }

    private fun getNetworkMacAddress(): String {
        try {
            val all = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (nif in all) {
                // Only the interface named wlan0 is considered. The first match returns, and no
                // match, a null hardware address or any exception returns an empty string.
                if (!nif.name.equals("wlan0", ignoreCase = true)) continue
                val macBytes = nif.hardwareAddress ?: return ""
                val res1 = StringBuilder()
                // Each byte becomes two uppercase hex digits plus a colon, and the trailing colon
                // is then removed, so a six-byte address gives six colon-separated pairs.
                for (b in macBytes) res1.append(String.format("%02X:", b))
                if (res1.isNotEmpty()) res1.deleteCharAt(res1.length - 1)
                return res1.toString()
            }
        } catch (_: Exception) {
        }
        return ""
    }

    /**
     * 获取 OAID
     */
    private fun fetchOaid(callback: (String) -> Unit) {
        UMConfigure.getOaid(AppInitializer.getApplication()) { deviceId ->
            callback(deviceId)
        }
    }

    /**
     * 获取上报参数
     *
     * @param dataType 数据类型
     */
    fun getParams(dataType: Int, callback: (HttpParams) -> Unit) {
        // The params are built inside the OAID callback, so they are delivered asynchronously. If
        // building them throws, the callback is never invoked.
        fetchOaid { ouid ->
            val httpParams = HttpParams()
            try {
                val context = AppInitializer.getApplication()
                // 应用ID
                httpParams.put("app_id", AppConfig.appId())
                // 设备 ID
                httpParams.put("imei", getDeviceId(context))
                // 匿名设备标识符OAID
                httpParams.put("ouid", ouid)
                // 设备的Mac地址
                httpParams.put("mac", getMacAddress())
                // 包名
                httpParams.put("pkg", context.packageName)
                // 渠道
                httpParams.put("channel", 1)
                // 数据类型
                httpParams.put("data_type", dataType)
                callback(httpParams)
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    // 标记是否正在进行网络请求
    private var uploading = false
    /**
     * Holds at most five pending types; put blocks the calling thread while five are already
     * waiting.
     */
    private val pendingQueue: ArrayBlockingQueue<Int> = ArrayBlockingQueue(5)

    private fun enqueue(type: Int) {
        // Reports on channels other than OPPO are dropped before they are queued.
        if (!ChannelUtil.isOppoChannel()) return
        pendingQueue.put(type)
        processQueue()
    }

    private fun processQueue() {
        // Only one upload runs at a time; a type enqueued while one is busy waits until the upload
        // callback drains it.
        if (uploading) return
        val poll = pendingQueue.poll()
        if (poll != null) {
            uploading = true
            getParams(poll) { httpParams -> uploadParams(httpParams) }
        }
    }

    /**
     * 发送参数
     */
    private fun uploadParams(httpParams: HttpParams) {
        val requestParams = ParamsSigner.sign(httpParams, true)
        OkGo.post<String>(UPLOAD_URL)
            .params(requestParams)
            .execute(UploadCallback())
    }

    /**
     * Success and error both clear the flag and move on to the next queued type, so a failed
     * upload is not repeated.
     */
    private class UploadCallback : StringCallback() {
        override fun onSuccess(response: Response<String>) {
            uploading = false
            processQueue()
        }

        override fun onError(response: Response<String>) {
            super.onError(response)
            uploading = false
            processQueue()
        }
    }
}
