/*
 * Shows a scrollable screen with a native title bar, a date view and a twelve-hour view, and both
 * views read from one shared TwelveHourViewModel. Before the base class sets the content,
 * setupContent configures ActivityHelper and the shared RequestClient. Once the content is set,
 * onContentSet calls refresh, and the TwelveHourView callback can call refresh again later.
 */
package com.weldano.ziwei.function

import android.content.Context
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.weldano.ziwei.function.component.DateView
import com.weldano.ziwei.function.component.TwelveHourView
import com.weldano.ziwei.function.theme.WenXinTheme
import com.weldano.ziwei.function.viewmodel.TwelveHourViewModel
import config.AppConfig
import net.RequestClient
import oms.mmc.compose.fast.base.BaseComposeActivity
import oms.mmc.fastlist.view.TopBarView
import util.ActivityHelper

class TwelveHourActivity : BaseComposeActivity() {
    /**
     * viewModels() creates the instance lazily, scoped to this activity, so it survives
     * configuration changes and the same object reaches both views.
     */
    val viewModel: TwelveHourViewModel by viewModels()

    override fun onContentSet() {
        super.onContentSet()
        viewModel.refresh()
    }

    @Composable
    override fun renderContent() {
        WenXinTheme { MainView(viewModel) }
    }

    override fun setupContent() {
        // Keys and common headers first: setting the content already sends the first request.
        ActivityHelper.setup(this)
        initMmcSdk()
        super.setupContent()
    }

    /**
     * Writes to the singleton RequestClient, so the values stay in place for later calls; the app
     * id is stored under two keys in both the common headers and the common params.
     */
    fun initMmcSdk() {
        // 初始化 SDK
        RequestClient.getInstance().init(AppConfig.appKey(), AppConfig.appSecret())
        // 配置 Keys
        RequestClient.getInstance().setKeys(AppConfig.appKey(), AppConfig.appSecret())
        // 设置公共请求头和参数
        RequestClient.getInstance().getCommonHeaders().put("v3-app-id", AppConfig.appId())
        RequestClient.getInstance().getCommonHeaders().put("mmc-v3-id", AppConfig.appId())
        RequestClient.getInstance().getCommonParams().put("v3-app-id", AppConfig.appId())
        RequestClient.getInstance().getCommonParams().put("mmc-v3-id", AppConfig.appId())
    }

    @Composable
    fun MainView(model: TwelveHourViewModel? = null) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFFF5F5F5))
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Without an update block, the factory builds the TopBarView once, so its title and
            // status-bar setting stay fixed after creation.
            AndroidView(factory = { context ->
                createTitleBar(context)
            })
            Spacer(modifier = Modifier.height(15.dp))
            DateView(modifier = Modifier.padding(horizontal = 15.dp), model = model)
            Spacer(modifier = Modifier.height(15.dp))
            TwelveHourView(
                modifier = Modifier.padding(horizontal = 15.dp),
                model = model
            ) {
                // This trailing lambda is TwelveHourView's callback, and it reloads data through
                // the same view model that onContentSet uses.
                model?.refresh()
            }
            Spacer(modifier = Modifier.height(15.dp))
        }
    }

    companion object {
        private fun createTitleBar(context: Context): TopBarView {
            return TopBarView(context).apply {
                setTitle("养生时辰")
                setNeedStatusBarHeight(true)
            }
        }
    }
}
