/*
 * Builds explicit intents for the bounty and ingot screens and starts them from the given context,
 * passing ids and form content as extras. Most helpers call startActivity directly. The
 * publish-pay flow and the ingot main screen instead go through an activity-result launcher, so
 * the caller gets back the result code and data. The withdrawal-record path builds a server URL
 * from a config value and the login token, then hands it to the web-browser helper, which appends
 * app meta-data parameters before opening the embedded browser. Certification routing reads a
 * cached flag to choose between two screens.
 */
package com.velviria.bountycommunity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentActivity
import com.velviria.bountycommunity.base.YuanBaoWebBrowserActivity
import com.velviria.bountycommunity.bean.BountyQuestionAskCategoryBean
import com.velviria.bountycommunity.question.activity.BountyPublishActivity
import com.velviria.bountycommunity.question.activity.BountyPublishPayActivity
import com.velviria.bountycommunity.question.activity.BountyQuestionActivity
import com.velviria.bountycommunity.question.activity.QuestionDetailActivity
import com.velviria.bountycommunity.user.activity.UserMessageListActivity
import com.velviria.bountycommunity.utils.CacheHelper
import com.velviria.bountycommunity.utils.UrlParamUtils
import com.velviria.bountycommunity.yuanbao.activity.CertifiedTeacherActivity
import com.velviria.bountycommunity.yuanbao.activity.CommitCheckActivity
import com.velviria.bountycommunity.yuanbao.activity.GoldCoinWithdrawalActivity
import com.velviria.bountycommunity.yuanbao.activity.UserAuthenticationActivity
import com.velviria.bountycommunity.yuanbao.activity.WithdrawalExplainActivity
import com.velviria.bountycommunity.yuanbao.activity.YuanBaoDetailActivity
import com.velviria.bountycommunity.yuanbao.activity.YuanBaoMainActivity
import util.DimenUtils
import oms.mmc.actresult.core.findLauncher
import oms.mmc.actresult.launcher.StartActivityLauncher
import y8.LoginHelper
import server.ServerConfig
import yg.AppInitializer
import yg.ConfigManager

/**
 * 悬赏社区页面Intent的帮助类，封装了内部必要的一些页面跳转帮助。
 */
object CommunityIntentHelper {

    /*---------------------------- 悬赏模块 ------------------------------*/

    /**
     * 跳转至悬赏的提问页面
     */
    fun startBountyQuestion(context: Context) {
        val intent = Intent(context, BountyQuestionActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * 跳转至悬赏的发布页面
     */
    fun startBountyPublish(context: Context) {
        val intent = Intent(context, BountyPublishActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * 跳转至悬赏的发布页面
     */
    fun startBountyPublish(context: Context, categoryId: Int, content: String) {
        val intent = Intent(context, BountyPublishActivity::class.java)
        // Extras are keyed by plain strings, so whatever reads them must use the same "categoryId"
        // and "content" keys.
        intent.putExtra("categoryId", categoryId)
        intent.putExtra("content", content)
        context.startActivity(intent)
    }

    /**
     * 跳转至悬赏的发布支付页面
     */
    fun startBountyPublishPay(
        context: Context, launcher: StartActivityLauncher,
        categoryBean: BountyQuestionAskCategoryBean,
        content: String,
        list: Array<String?>,
        onActivityResult: (Int, Intent?) -> Unit
    ) {
        val intent = Intent(context, BountyPublishPayActivity::class.java)
        val bundle = Bundle()
        // putSerializable needs a Serializable value, so the category bean class must stay
        // Serializable for it to travel in the intent.
        bundle.putSerializable("categoryBean", categoryBean)
        bundle.putString("content", content)
        bundle.putStringArray("list", list)
        intent.putExtras(bundle)
        // The launcher hands the result to onActivityResult as the result code plus the returned
        // intent, which may be null.
        launcher.launch(intent, onActivityResult)
    }

    /*--------------------------- 元宝相关的页面跳转 --------------------*/

    /**
     * 已认证时跳转至认证专家页面，否则跳转至实名认证页面
     */
    fun startCertifiedTeacherOrAuthentication(context: Context) {
        // Routing depends only on the flag cached in CacheHelper; no request is made here to
        // confirm it.
        if (CacheHelper.isCertifiedTeacher()) {
            val intent = Intent(context, CertifiedTeacherActivity::class.java)
            context.startActivity(intent)
        } else {
            startUserAuthentication(context)
        }
    }

    /**
     * 跳转至认证专家页面
     */
    fun startCertifiedTeacher(context: Context) {
        val intent = Intent(context, CertifiedTeacherActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * 跳转至审核页面
     */
    fun startCommitCheck(context: Context) {
        val intent = Intent(context, CommitCheckActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * 跳转内嵌浏览器活动。添加app_name和company参数
     */
    fun startWebBrowser(context: Context, title: String, h5Url: String) {
        // The parameter is shadowed by a local var so the URL can be rebuilt step by step.
        var h5Url = h5Url
        val appName = AppInitializer.getMetaData(context, "APP_NAME")
        val company = AppInitializer.getMetaData(context, "COMPANY")

        // Each addParam result feeds the next call, so the final URL carries both app_name and
        // company.
        h5Url = UrlParamUtils.addParam(h5Url, "app_name", appName)
        h5Url = UrlParamUtils.addParam(h5Url, "company", company)
        YuanBaoWebBrowserActivity.launch(context, h5Url, title, context.getPackageName())
    }

    /**
     * 跳转至悬赏的问题详情页面
     */
    fun startQuestionDetail(context: Context, questionId: String) {
        val intent = Intent(context, QuestionDetailActivity::class.java)
        intent.putExtra("questionId", questionId)
        context.startActivity(intent)
    }

    /**
     * 跳转至实名认证页面
     */
    fun startUserAuthentication(context: Context) {
        val intent = Intent(context, UserAuthenticationActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * 跳转至消息列表页面
     */
    fun startUserMessageList(context: Context) {
        val intent = Intent(context, UserMessageListActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * 跳转至元宝提现页面
     */
    fun startGoldCoinWithdrawal(context: Context) {
        val intent = Intent(context, GoldCoinWithdrawalActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * 跳转至提现说明页面
     */
    fun startWithdrawalExplain(context: Context) {
        val intent = Intent(context, WithdrawalExplainActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * 跳转至提现记录
     */
    fun startWithdrawalRecord(context: Context) {
        // When the user is not logged in this method does nothing: no page opens and the caller
        // gets no signal.
        if (LoginHelper.getInstance().isLogin) {
            // The path is read under the key coin_withdraw_record_config, with
            // "/appone/payouts/record" as the default value.
            val path = ConfigManager.getInstance().getString(
                "coin_withdraw_record_config",
                "/appone/payouts/record"
            )
            // Base URL and path are joined by plain concatenation, so the path keeps its leading
            // slash, e.g. base + "/appone/payouts/record".
            val url = ServerConfig.getBaseUrl() + path
            val token = LoginHelper.getInstance().getToken()
            // The token goes in as a query parameter; startWebBrowser then adds app_name and
            // company on top of it.
            val compactUrl = UrlParamUtils.addParam(url, "token", token)
            val title = DimenUtils.getString(R.string.yuanbao_coin_withdrawal_right_now_record)
            startWebBrowser(context, title, compactUrl)
        }
    }

    /**
     * 跳转至元宝明细页面
     */
    fun startYuanBaoDetail(context: Context) {
        val intent = Intent(context, YuanBaoDetailActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * 跳转至元宝支付页面
     */
    fun goYuanBaoMain(
        context: Context,
        isAutoFinishAfterPayResult: Boolean,
        onActivityResult: ((Int, Intent?) -> Unit)?
    ) {
        val intent = Intent(context, YuanBaoMainActivity::class.java)
        intent.putExtra("is_auto_finish_after_pay_result", isAutoFinishAfterPayResult)
        // Only a FragmentActivity can supply a launcher; for any other context, such as an
        // application context, nothing is launched and onActivityResult is never called.
        if (context is FragmentActivity) {
            // findLauncher may return null, and the safe call then skips the launch without any
            // error.
            val launcher = context.findLauncher()
            // The ActivityResult is split into result code and data for the optional callback;
            // when the callback is null the result is dropped.
            launcher?.launch(intent, ActivityResultCallback { result ->
                onActivityResult?.invoke(
                    result.resultCode,
                    result.data
                )
            })
        }
    }

}
