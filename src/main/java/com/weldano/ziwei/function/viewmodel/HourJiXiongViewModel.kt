/*
 * Fetches a table of good or bad fortune for each two-hour period from an HTTP endpoint and
 * exposes it to the UI through LiveData. getHourJiXiong formats the given time, runs the OkGo
 * request synchronously on the IO dispatcher and wraps the result in a Response with a code and
 * message. Back on the main context, it rewrites currentIndex, branches and jiXiongList from the
 * timeYiJi block. The default twelve-entry lists stay in place until a response carries a non-null
 * timeYiJi.
 */
package com.weldano.ziwei.function.viewmodel

import api.ApiUrls
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import com.valretec.tools.hour.dto.HourJiXiongDto
import converter.JsonConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import oms.mmc.fast.vm.BaseViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 时辰吉凶 ViewModel：请求时辰宜忌数据并提供给界面展示。
 */
class HourJiXiongViewModel : BaseViewModel() {

    // 当前时辰文本
    val hourText = MutableLiveData("")
    // 12 个地支
    val branches = MutableLiveData(listOf("子","丑","寅","卯","辰","巳","午","未","申","酉","戌","亥"))
    // 12 个时辰的吉凶（"吉"/"凶"）
    val jiXiongList = MutableLiveData(listOf("吉","吉","凶","凶","吉","吉","凶","吉","凶","凶","吉","凶"))
    // 当前时辰的索引，由接口返回
    val currentIndex = MutableLiveData(0)

    /**
     * Yields twelve digits, from year down to minute; it is only used on the main thread, before
     * the switch to IO.
     */
    private val dateFormat = SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA)

    /**
     * 拉取时辰吉凶数据。
     * 请求参数：
     * - yunshi_time：yyyyMMddHHmm（使用传入的 calendar 时间）
     * - optional_list：1
     * 结果映射：
     * - timeYiJi.currentHourIndex -> currentIndex
     * - shiChenYiJiList[]：currentHour 的末字 -> branches，shiChenYj -> jiXiongList
     * 请求失败或数据为空时不更新界面状态。
     * @param calendar 用于决定 yunshi_time 的时间
     */
    fun getHourJiXiong(calendar: Calendar) {
        viewModelScope.launch {
            val params = HttpParams()
            val yunshiTime = dateFormat.format(calendar.time)
            params.put("yunshi_time", yunshiTime)
            params.put("optional_list", "1")
            val endpoint = ApiUrls.getHourJiXiongUrl()
            // The anonymous TypeToken subclass keeps the generic type, so Gson can build
            // HourJiXiongDto.
            val type = object : com.google.gson.reflect.TypeToken<HourJiXiongDto>(){}.type
            val converter = JsonConverter<HourJiXiongDto>(type)
            // 在 IO 线程同步执行请求，并根据错误信息补全 core/msg
            val data = withContext(Dispatchers.IO) {
                try {
                    // execute() blocks until the response arrives, which is why this runs inside
                    // withContext(Dispatchers.IO).
                    val res = OkGo.get<HourJiXiongDto>(endpoint).params(params).converter(converter).adapt().execute()
                    var r: oms.mmc.fast.vm.model.Response<HourJiXiongDto>? = null
                    if (res.isSuccessful) {
                        r = oms.mmc.fast.vm.model.Response(res.body(), null)
                    } else {
                        r = oms.mmc.fast.vm.model.Response(null, res.exception)
                    }
                    val err = HttpErrorUtil.getErrorInfo(res)
                    if (!res.isSuccessful) {
                        r.core = err.code
                        r.msg = err.msg
                    } else {
                        // On success, an error code of -1 is replaced by 200 and "成功"; any other
                        // code and message from getErrorInfo are kept.
                        r.core = if (err.code != -1) err.code else 200
                        r.msg = if (err.code != -1) err.msg else "成功"
                    }
                    r
                } catch (e: Throwable) {
                    e.printStackTrace()
                    // A thrown error gives a Response with null data, so timeYiJi below is null
                    // and no LiveData changes.
                    oms.mmc.fast.vm.model.Response(null, e)
                }
            }
            // The first data is the Response payload; the second is the DTO's own data field.
            val timeYiJi = data.data?.data?.timeYiJi
            if (timeYiJi != null) {
                currentIndex.value = timeYiJi.currentHourIndex
                val hbs = mutableListOf<String>()
                val jxs = mutableListOf<String>()
                // A null list still publishes two empty lists.
                timeYiJi.shiChenYiJiList?.forEach {
                    val shichen = it.currentHour
                    if (shichen != null) {
                        hbs.add(shichen.substring(shichen.length - 1))
                    }
                    val yj = it.shiChenYj
                    // Null entries are skipped separately in each list, so the two lists can
                    // differ in length and their positions can drift apart.
                    if (yj != null) {
                        jxs.add(yj)
                    }
                }
                branches.value = hbs
                jiXiongList.value = jxs
            }
        }
    }
}
