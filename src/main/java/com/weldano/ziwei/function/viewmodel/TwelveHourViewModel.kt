/*
 * Fetches the current day's calendar, four-pillar and hour information and exposes it as LiveData
 * for a view to observe. refresh() starts a UI coroutine that sends the current time in seconds to
 * the URL from ApiUrls. It runs the OkGo call synchronously on the IO dispatcher and wraps the
 * outcome in a Response. Once back on the calling context, it copies each non-null section of the
 * parsed Data into the matching fields. When the call fails, or a section is null, those fields
 * keep their previous values. The two bitmaps are decoded once, when the view model is
 * constructed.
 */
package com.weldano.ziwei.function.viewmodel

import androidx.lifecycle.MutableLiveData
import api.ApiUrls
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import com.weldano.ziwei.R
import com.weldano.ziwei.function.dto.Data
import converter.JsonConverter
import java.util.Calendar
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.fast.vm.model.Response
import util.DimenUtils

/**
 * 十二时辰详情 ViewModel，负责拉取当时的日期、八字及时辰内容信息
 */
class TwelveHourViewModel : BaseViewModel() {

    val solarDate = MutableLiveData("")
    val solarDay = MutableLiveData("")
    val lunarDate = MutableLiveData("")

    val yearPillar = MutableLiveData("")
    val monthPillar = MutableLiveData("")
    val dayPillar = MutableLiveData("")
    val hourPillar = MutableLiveData("")

    val fortune = MutableLiveData("")
    val career = MutableLiveData("")
    val wealth = MutableLiveData("")

    val rangeIndex = MutableLiveData(1)
    val rangeText = MutableLiveData("")

    val suitable = MutableLiveData("")
    val desc = MutableLiveData("")

    val timeImage = MutableLiveData("")

    val hourLive = MutableLiveData("")
    val minuteLive = MutableLiveData("")
    val secondLive = MutableLiveData("")

    val currentHourBg = DimenUtils.decodeBitmap(R.drawable.twelve_hour_current_hour_bg)
    val dianIcon = DimenUtils.decodeBitmap(R.drawable.twelve_hour_dian_icon)

    fun refresh() {
        doUILaunch {
            // 封装请求参数
            val params = HttpParams()
            // Integer division turns milliseconds into whole seconds, dropping the remainder:
            // 1,234,567 ms is sent as 1,234.
            params.put("timestamp", Calendar.getInstance().timeInMillis / 1000)

            val url = ApiUrls.getHealthTimestampUrl()
            // The TypeToken captures the Data type so JsonConverter knows what to parse the
            // response body into.
            val type = object : TypeToken<Data>() {}.type
            val converter = JsonConverter<Data>(type)

            // 发起网络请求
            val response = withContext(Dispatchers.IO) {
                val request = OkGo.get<Data>(url)
                // execute() blocks, so it runs inside withContext(Dispatchers.IO). The
                // continuation is resumed synchronously before this block returns, at most once on
                // each path.
                suspendCancellableCoroutine<Response<Data>> { continuation ->
                    request.params(params)
                    request.converter(converter)
                    try {
                        val result = request.adapt().execute()
                        // A successful result carries the parsed body as data. A failed result
                        // carries only its exception.
                        val httpResponse = if (result.isSuccessful) {
                            Response<Data>(result.body(), null)
                        } else {
                            Response<Data>(null, result.exception)
                        }
                        // The error info is read for both outcomes. On failure its code and
                        // message are copied onto the response as they are.
                        val errorInfo = HttpErrorUtil.getErrorInfo(result)
                        if (!result.isSuccessful) {
                            httpResponse.core = errorInfo.code
                            httpResponse.msg = errorInfo.msg
                        } else {
                            // 成功时若无错误码则使用默认的 200 与提示语
                            httpResponse.core = if (errorInfo.code != -1) errorInfo.code else 200
                            httpResponse.msg = if (errorInfo.code != -1) errorInfo.msg else "成功"
                        }
                        // The response is delivered only if the coroutine has not been cancelled
                        // in the meantime.
                        if (continuation.isActive) {
                            continuation.resume(httpResponse)
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        // Any throwable from executing the request or converting the body becomes
                        // a Response with null data, so the caller's null check below skips every
                        // update.
                        val httpResponse = Response<Data>(null, e)
                        if (continuation.isActive) {
                            continuation.resume(httpResponse)
                        }
                    }
                }
            }

            // 从 Response 中获取解析后的 data
            val data = response.data
            // These assignments run after withContext returns to the coroutine's original context,
            // not on the IO thread.
            if (data != null) {
                data.solar?.let {
                    // 存储公历日期信息
                    solarDate.value = "${it.year}/${it.month}"
                    solarDay.value = it.day
                }
                data.lunar?.let {
                    // 存储农历日期信息
                    lunarDate.value = "${it.month}${it.day}"
                }
                data.baZi?.let {
                    // 存储八字信息
                    yearPillar.value = it.year
                    monthPillar.value = it.month
                    dayPillar.value = it.day
                    hourPillar.value = it.hour
                }
                data.content?.let {
                    // 存储当前时辰内容信息
                    rangeIndex.value = it.rangeIndex
                    // For example, a dizhi of "子" and a range of "23:00-01:00" give
                    // "子时（23:00-01:00）".
                    rangeText.value = "${it.dizhi}时（${it.range}）"
                    suitable.value = it.suitable
                    desc.value = it.desc
                }
                // 存储时辰图片地址
                timeImage.value = data.timeImage
            }
        }
    }
}
