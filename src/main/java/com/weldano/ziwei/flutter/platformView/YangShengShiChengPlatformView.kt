/*
 * Hosts a Compose screen inside a Flutter platform view that shows time-of-day health guidance
 * loaded from the network. The constructor first configures the shared RequestClient and then sets
 * the content. The composable starts with an empty TwelveHourViewModel2 and, once it enters
 * composition, replaces it with the model built by getHealthTimestamp. That method sends a
 * synchronous GET on the IO dispatcher, wraps success or failure in a Response and copies whatever
 * fields arrived into a fresh model.
 */
package com.weldano.ziwei.flutter.platformView

import android.content.Context
import android.view.View
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import com.weldano.ziwei.function.component.TwelveHourViewSimplify
import com.weldano.ziwei.function.dto.Data
import com.weldano.ziwei.function.viewmodel.TwelveHourViewModel2
import api.ApiUrls
import config.AppConfig
import converter.JsonConverter
import io.flutter.plugin.platform.PlatformView
import java.util.Calendar
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import net.RequestClient
import oms.mmc.fast.vm.model.Response

/**
 * 时辰养生
 * */
class YangShengShiChengPlatformView(private val context: Context) : PlatformView {

    /**
     * Created once per platform view; getView hands back this same instance on every call.
     */
    private val composeView: ComposeView = ComposeView(context)

    init {
        // Runs before setContent so that keys, headers and params are in place before the launched
        // effect sends its request.
        configureHttp()
        composeView.setContent {
            contentScreen()
        }
    }

    @Composable
    fun contentScreen() {
        // remember keeps the state holder across recompositions; assigning a new model to value
        // redraws TwelveHourViewSimplify with the fetched data.
        val model = remember {mutableStateOf(TwelveHourViewModel2())}

        // The constant key makes the effect run once per entry into composition. Leaving
        // composition cancels it, together with the pending fetch.
        LaunchedEffect(true) {
            model.value = getHealthTimestamp()
        }

        TwelveHourViewSimplify(Modifier.padding(horizontal = 15.dp),model)

        Spacer(modifier = Modifier.height(15.dp))

    }

    override fun getView(): View {
        return composeView
    }

    override fun dispose() {

    }

    suspend fun getHealthTimestamp():TwelveHourViewModel2 {
        val healthModel = TwelveHourViewModel2()
        val calendar = Calendar.getInstance()
        val params = HttpParams()
        // Milliseconds are integer-divided to whole seconds, so 12345678 becomes 12345.
        params.put("timestamp", calendar.timeInMillis/1000)
        val url = ApiUrls.getHealthTimestampUrl()
        // The anonymous TypeToken subclass keeps the generic type Data at runtime so the converter
        // can parse into it.
        val type = object :com.google.gson.reflect.TypeToken<Data>(){}.type
        val converter = JsonConverter<Data>(type)
        val result = withContext(Dispatchers.IO) {
            val request = RequestClient.get<Data>(url)
            // execute blocks, so the continuation resumes before this block returns. The isActive
            // checks skip resuming a continuation that was already cancelled.
            suspendCancellableCoroutine<Response<Data>> { continuation ->
                request.params(params)
                request.converter(converter)
                try {
                    val httpResponse = request.adapt().execute()
                    val response = if (httpResponse.isSuccessful) {
                        Response<Data>(httpResponse.body(), null)
                    } else {
                        Response<Data>(null, httpResponse.exception)
                    }
                    // On failure the derived code and message replace the defaults. On success
                    // they are used only when a code was reported.
                    val errorInfo = HttpErrorUtil.getErrorInfo(httpResponse)
                    if (!httpResponse.isSuccessful) {
                        response.core = errorInfo.code
                        response.msg = errorInfo.msg
                    } else {
                        // -1 means no specific code was reported, so fall back to a plain success
                        response.core = if (errorInfo.code != -1) errorInfo.code else 200
                        response.msg = if (errorInfo.code != -1) errorInfo.msg else "成功"
                    }
                    if (continuation.isActive) {
                        continuation.resume(response)
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    val response = Response<Data>(null, e)
                    if (continuation.isActive) {
                        continuation.resume(response)
                    }
                }
            }
        }

        // Without data the model is returned exactly as constructed.
        result.data?.run {
            this.solar?.run {
                // String interpolation writes a null year or month as the text "null", whereas day
                // falls back to an empty string.
                healthModel.setSolarDate("${this.year}/${this.month}")
                healthModel.setSolarDay(this.day ?: "")
            }
            this.lunar?.run {
                healthModel.setLunarDate("${this.month}${this.day}")
            }
            this.baZi?.run {
                healthModel.setBaziYear(this.year ?: "")
                healthModel.setBaziMonth(this.month ?: "")
                healthModel.setBaziDay(this.day ?: "")
                healthModel.setBaziHour(this.hour ?: "")
            }
            this.content?.run {
                healthModel.setRangeIndex(this.rangeIndex)
                // For example, dizhi X and range Y produce "X时（Y）".
                healthModel.setTimeRange("${this.dizhi}时（${this.range}）")
                healthModel.setSuitable(this.suitable ?: "")
                healthModel.setDesc(this.desc ?: "")
            }
            healthModel.setTimeImage(this.timeImage ?: "")
            // The clock fields are fixed strings and are not taken from the calendar used for the
            // request.
            healthModel.setHour("00")
            healthModel.setMinute("05")
            healthModel.setSecond("22")
        }
        return healthModel
    }

    fun configureHttp() {
        // Each construction repeats this setup. The app id goes into both headers and params under
        // two keys.
        RequestClient.getInstance().init(AppConfig.appKey(), AppConfig.appSecret())
        RequestClient.getInstance().setKeys(AppConfig.appKey(), AppConfig.appSecret())
        RequestClient.getInstance().getCommonHeaders().put("v3-app-id", AppConfig.appId())
        RequestClient.getInstance().getCommonHeaders().put("mmc-v3-id", AppConfig.appId())
        RequestClient.getInstance().getCommonParams().put("v3-app-id", AppConfig.appId())
        RequestClient.getInstance().getCommonParams().put("mmc-v3-id", AppConfig.appId())
    }

}
