/*
 * Opens web pages in a WebBrowserActivity subclass. launch packs the url, title, tag and the
 * library appId into WebIntentParams, and launchWithParams turns those params into an intent. The
 * left toolbar button is bound to the superclass's onBackPressed through a private bridge, because
 * the companion object cannot call super directly.
 */
package com.velviria.bountycommunity.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import com.velviria.bountycommunity.CommunityLibManager
import oms.mmc.app.WebBrowserActivity
import oms.mmc.util.FallbackLauncher
import oms.mmc.util.Logger
import oms.mmc.web.WebIntentParams

class YuanBaoWebBrowserActivity : WebBrowserActivity() {
    override fun bindLeftButton(button: Button) {
        button.setOnClickListener {
            handleBackClick(this, it)
        }
    }

    private fun superOnBackPressed() {
        super.onBackPressed()
    }

    companion object {
        fun launch(context: Context?, url: String?, title: String?, tag: String?) {
            val params = WebIntentParams()
            params.setUrl(url)
            params.setTag(tag)
            params.setTitle(title)
            params.setAppId(CommunityLibManager.instanceLazy.appId)
            launchWithParams(context, params)
        }

        fun launchWithParams(context: Context?, params: WebIntentParams) {
            // An empty or null url ends the launch silently, with no intent and no fallback.
            if (TextUtils.isEmpty(params.getUrl())) {
                //url为空时认为打开失败
                return
            }
            val intent = Intent(context, YuanBaoWebBrowserActivity::class.java)

            // A null context also gets this flag, but the null check below then skips starting the
            // activity.
            if (context !is Activity) {
                //使用application上下文需要添加flag
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("com_velviria_web_intent_params", params)
            if (context != null) {
                // If startActivity throws, the error is logged and FallbackLauncher receives the
                // same url.
                try {
                    context.startActivity(intent)
                } catch (e: Exception) {
                    Logger.error("是否忘记在manifest里声明 <activity name=\"oms.mmc.app.WebBrowserActivity\" />", e)
                    FallbackLauncher.launch(context, params.getUrl())
                }
            }
        }

        private fun handleBackClick(activity: YuanBaoWebBrowserActivity, view: View?) {
            activity.superOnBackPressed()
        }
    }
}
