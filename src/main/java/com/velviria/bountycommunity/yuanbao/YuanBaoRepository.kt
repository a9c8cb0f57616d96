/*
 * Wraps the server calls for the YuanBao currency: balance, coin details, withdrawal records,
 * orders, question/collection/reply lists, teacher application and certification, paying for and
 * consuming an order, and rewarding comments. Each call builds its URL and headers from ApiUrls,
 * fills HttpParams (some passed through ParamsHelper.sign), and runs through OkGo with
 * CacheMode.NO_CACHE and a BeanResponseCallback subclass whose cache and error paths mostly funnel
 * into onSuccess, so callers usually get either the data or null. Two flows chain calls:
 * checkAndReward goes through ensureYuanBaoEnough and getYuanBaoBalance before rewardComment, and
 * payYuanBao creates an order through PayHttpApi and then hands its id to consumeYuanBao. The
 * balance and certification responses are also written to CacheHelper for other code to read.
 */
package com.velviria.bountycommunity.yuanbao

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.talvavan.pay.R
import com.talvavan.pay.ToastUtils
import com.talvavan.pay.http.ParamsHelper
import com.talvavan.pay.http.PayHttpApi
import com.talvavan.pay.model.PayOrderModel
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpMethod
import com.lzy.okgo.model.HttpParams
import com.velviria.bountycommunity.CommunityLibManager
import com.velviria.bountycommunity.bean.ApplyData
import com.velviria.bountycommunity.bean.CommonRespBean
import com.velviria.bountycommunity.bean.TeacherApplyCertifiedBean
import com.velviria.bountycommunity.bean.TeacherCertifiedBean
import com.velviria.bountycommunity.utils.CacheHelper
import com.velviria.bountycommunity.utils.showDialog
import com.velviria.bountycommunity.yuanbao.bean.ColdCoinDetailBean
import com.velviria.bountycommunity.yuanbao.bean.CoinDetail
import com.velviria.bountycommunity.yuanbao.bean.MyOfferARewardQuestionListBean
import com.velviria.bountycommunity.yuanbao.bean.OrderInfo
import com.velviria.bountycommunity.yuanbao.bean.RecordListBean
import com.velviria.bountycommunity.yuanbao.bean.WithdrawalRecordBean
import com.velviria.bountycommunity.yuanbao.bean.YuanBaoBalanceBean
import com.velviria.bountycommunity.yuanbao.bean.YuanBaoConsumeBean
import com.velviria.bountycommunity.yuanbao.bean.YuanBaoOrderBean
import com.velviria.bountycommunity.yuanbao.bean.YuanBaoRewardBean
import com.velviria.bountycommunity.yuanbao.dialog.YuanBaoNotEnoughDialog
import com.velviria.bountycommunity.yuanbao.pay.YuanBaoPayManager
import netlog.RequestLogger
import com.lzy.okgo.model.Response
import netcallback.BeanResponseCallback
import paycallback.PayCallback
import oms.mmc.util.DeviceUtils
import oms.mmc.util.JsonUtils
import y8.LoginHelper
import keys.KeyProvider
import com.lzy.okgo.OkGo
import api.ApiUrls

/**
 * Keeps no fields of its own; every call creates fresh params and a fresh callback object, and any
 * state that outlives a call goes to CacheHelper.
 */
object YuanBaoRepository {

    /**
     * 提交申请成为老师
     */
    fun submitApply(
        name: String,
        mobileWechat: String,
        job: String,
        jobExpertise: String,
        jobExperience: String,
        callback: (ApplyData?) -> Unit,
        errorCallBack: (msg: String?) -> Unit
    ) {
        // The five form fields are passed through ParamsHelper.sign(params, true) below rather
        // than sent as they are.
        val params = HttpParams()
        params.put("name", name)
        params.put("mobile_wechat", mobileWechat)
        params.put("job", job)
        params.put("job_expertise", jobExpertise)
        params.put("job_experience", jobExperience)
        val url = ApiUrls.instance.applyUrl()
        val baseUrl = ApiUrls.instance.baseUrl()
        val method = HttpMethod.POST.toString()
        // Headers are built from the base URL, the method name and the full URL; the method string
        // here is POST, matching the OkGo.post call below.
        val headers = ApiUrls.buildHeaders(baseUrl, method, url)

        OkGo.post<TeacherApplyCertifiedBean>(url)
            .params(ParamsHelper.sign(params, true))
            .headers(headers)
            .cacheMode(CacheMode.NO_CACHE)
            .execute(object : BeanResponseCallback<TeacherApplyCertifiedBean>() {
                // A cached response is routed into the same onSuccess path; a null body first logs
                // the request URL and then reaches the caller as null.
                override fun onCacheSuccess(response: Response<TeacherApplyCertifiedBean>?) {
                    super.onCacheSuccess(response)
                    if (response?.body() == null) {
                        RequestLogger.instance.logUrl(response?.rawCall?.request()?.url.toString())
                        onSuccess(null)
                    } else {
                        onSuccess(response)
                    }
                }

                // Unlike the other calls here, errors do not go through callback: the raw error
                // body is read as JSON and only its "msg" field is passed to errorCallBack, so the
                // server's own message text reaches the caller.
                override fun onError(response: Response<TeacherApplyCertifiedBean>?) {
                    super.onError(response)
                    errorCallBack(
                        JsonUtils.toJsonObject(response?.rawResponse?.body?.string())?.optString(
                            "msg"
                        )
                    )
                }

                // Only a non-null body with code 200 hands its data on; any other code gives
                // callback null, so the caller cannot tell a rejection from a missing body.
                override fun onSuccess(response: Response<TeacherApplyCertifiedBean>?) {
                    val bean = response?.body()
                    if (bean != null && bean.code == 200) {
                        callback.invoke(bean.data)
                    } else {
                        callback.invoke(null)
                    }
                }
            })
    }

    /**
     * 元宝点券明细列表
     */
    fun getCoinDetails(
        coinType: Int,//元宝点券
        page: Int,
        pageSize: Int,
        callback: (List<CoinDetail>?) -> Unit
    ) {
        // Sent as a plain GET; unlike the balance and apply calls, these params are not passed
        // through ParamsHelper.sign.
        val url = ApiUrls.instance.coinDetailUrl()
        val baseUrl = ApiUrls.instance.baseUrl()
        val method = HttpMethod.GET.toString()
        val headers = ApiUrls.buildHeaders(baseUrl, method, url)

        val params = HttpParams()
        // coinType picks which currency's history is listed, per the inline comment; page and
        // pageSize go through unchanged.
        params.put("coin_type", coinType)
        params.put("page", page)
        params.put("pageSize", pageSize)
        OkGo.get<ColdCoinDetailBean>(url)
            .params(params)
            .headers(headers)
            .cacheMode(CacheMode.NO_CACHE)
            .execute(object : BeanResponseCallback<ColdCoinDetailBean>() {
                override fun onCacheSuccess(response: Response<ColdCoinDetailBean>?) {
                    super.onCacheSuccess(response)
                    if (response?.body() == null) {
                        RequestLogger.instance.logUrl(response?.rawCall?.request()?.url.toString())
                        onSuccess(null)
                    } else {
                        onSuccess(response)
                    }
                }

                override fun onError(response: Response<ColdCoinDetailBean>?) {
                    super.onError(response)
                    // Network and HTTP errors are folded into onSuccess(null), so the callback
                    // sees null for a failure and for a non-200 code alike.
                    onSuccess(null)
                }

                override fun onSuccess(response: Response<ColdCoinDetailBean>?) {
                    val bean = response?.body()
                    if (bean != null && bean.code == 200) {
                        // Only data.list is returned; any other fields of data are dropped here.
                        callback.invoke(bean.data.list)
                    } else {
                        callback.invoke(null)
                    }
                }
            })
    }

    /**
     * 获取是不是已经申请了老师
     */
    fun getTeacherCertified(callback: (TeacherCertifiedBean?, userNoLogin: String?) -> Unit) {
        // Takes no params, and its callback has no onCacheSuccess override, unlike most calls in
        // this object.
        val url = ApiUrls.instance.teacherCertifiedUrl()
        val baseUrl = ApiUrls.instance.baseUrl()
        val method = HttpMethod.GET.toString()
        val headers = ApiUrls.buildHeaders(baseUrl, method, url)
        OkGo.get<TeacherCertifiedBean>(url)
            .headers(headers)
            .cacheMode(CacheMode.NO_CACHE)
            .execute(object : BeanResponseCallback<TeacherCertifiedBean>() {

                override fun onError(response: Response<TeacherCertifiedBean>?) {
                    super.onError(response)
                    // HTTP 400 is read as "not logged in": the second argument carries the message
                    // "请先登录" so the caller can prompt a login; any other error gives null for both
                    // arguments.
                    if (response != null && response.code() == 400) {
                        callback.invoke(null, "请先登录")
                    } else {
                        callback.invoke(null, null)
                    }
                }

                override fun onSuccess(response: Response<TeacherCertifiedBean>?) {
                    val bean = response?.body()

                    // On code 200, the certified flag from isGotCertified is saved to CacheHelper
                    // before anything else, whatever the teacher state is.
                    if (bean != null && bean.code == 200) {
                        val bean = response.body()
                        if (bean != null) {
                            //保存身份信息
                            CacheHelper.saveCertified(bean.isGotCertified())

                            // The whole bean is serialized and cached as teacher JSON only when
                            // data.state is 1; any exception from that step is caught so the
                            // callback below still runs.
                            try {
                                if (bean.data?.state == 1) {
                                    // 缓存老师信息
                                    val string = Gson().toJson(bean)
                                    CacheHelper.saveTeacherJson(string)
                                }
                            } catch (e: Exception) {
                            }

                            // The second argument is null on this path, which tells the caller
                            // there was no login problem.
                            callback.invoke(bean, null)
                        } else {
                            callback.invoke(null, null)
                        }
                    } else {
                        callback.invoke(null, null)
                    }
                }
            })
    }

    /**
     * 提现记录列表
     */
    fun getWithdrawalRecords(page: Int, callback: (WithdrawalRecordBean?) -> Unit) {
        // Page size is fixed at 10 here rather than taken from the caller.
        val url = ApiUrls.instance.withdrawalUrl()
        val baseUrl = ApiUrls.instance.baseUrl()
        val method = HttpMethod.GET.toString()
        val headers = ApiUrls.buildHeaders(baseUrl, method, url)

        val params = HttpParams()
        params.put("page", page)
        params.put("pageSize", 10)
        OkGo.get<CommonRespBean<WithdrawalRecordBean>>(url)
            .headers(headers)
            .params(params)
            .cacheMode(CacheMode.NO_CACHE)
            .execute(object : BeanResponseCallback<CommonRespBean<WithdrawalRecordBean>>() {
                override fun onCacheSuccess(response: Response<CommonRespBean<WithdrawalRecordBean>>?) {
                    super.onCacheSuccess(response)
                    if (response?.body() == null) {
                        RequestLogger.instance.logUrl(response?.rawCall?.request()?.url.toString())
                        onSuccess(null)
                    } else {
                        onSuccess(response)
                    }
                }

                override fun onError(response: Response<CommonRespBean<WithdrawalRecordBean>>?) {
                    super.onError(response)
                    onSuccess(null)
                }

                override fun onSuccess(response: Response<CommonRespBean<WithdrawalRecordBean>>?) {
                    val bean = response?.body()
                    // This response type compares code with the string "200", while the other
                    // beans in this object compare with the number 200.
                    if (bean != null && bean.code == "200") {
                        callback.invoke(bean.data)
                    } else {
                        callback.invoke(null)
                    }
                }
            })
    }

    /**
     * 获取元宝余额
     */
    fun getYuanBaoBalance(callback: (String?) -> Unit) {
        val params = HttpParams()
        // user_id is added only when the logged-in user id is non-empty; otherwise the signed
        // request goes out with no user_id.
        if (!TextUtils.isEmpty(LoginHelper.getInstance().userId)) {
            params.put("user_id", LoginHelper.getInstance().userId)
        }
        val url = ApiUrls.instance.balanceUrl()
        val baseUrl = ApiUrls.instance.baseUrl()
        val method = HttpMethod.GET.toString()
        val headers = ApiUrls.buildHeaders(baseUrl, method, url)
        OkGo.get<YuanBaoBalanceBean>(url)
            .params(ParamsHelper.sign(params, true))
            .headers(headers)
            .cacheMode(CacheMode.NO_CACHE)
            .execute(object : BeanResponseCallback<YuanBaoBalanceBean>() {
                override fun onCacheSuccess(response: Response<YuanBaoBalanceBean>?) {
                    super.onCacheSuccess(response)
                    if (response?.body() == null) {
                        RequestLogger.instance.logUrl(response?.rawCall?.request()?.url.toString())
                        onSuccess(null)
                    } else {
                        onSuccess(response)
                    }
                }

                override fun onError(response: Response<YuanBaoBalanceBean>?) {
                    super.onError(response)
                    onSuccess(null)
                }

                override fun onSuccess(response: Response<YuanBaoBalanceBean>?) {
                    val bean = response?.body()
                    if (bean != null && bean.code == 200) {
                        // The balance comes back as the string usable_coin; ensureYuanBaoEnough
                        // parses it into a Double.
                        callback.invoke(bean.data.usable_coin)
                    } else {
                        callback.invoke(null)
                    }
                }
            })
    }

    /**
     * 元宝消费接口
     */
    fun consumeYuanBao(orderId: String, callback: (YuanBaoConsumeBean?) -> Unit) {
        val url = ApiUrls.instance.consumeUrl()
        // Consumption builds its headers against secondaryBaseUrl, not baseUrl, as does
        // getOrderList.
        val baseUrl = ApiUrls.instance.secondaryBaseUrl()
        val method = HttpMethod.POST.toString()
        val headers = ApiUrls.buildHeaders(baseUrl, method, url)

        val params = HttpParams()
        // Params are not signed here; instead the product id, order id, access token and
        // KeyProvider key are sent as plain form fields.
        params.put("channel_id", CommunityLibManager.instanceLazy.productId)
        params.put("order_id", orderId)
        params.put("access_token", LoginHelper.getInstance().token)
        params.put("key", KeyProvider.instance.key())
        OkGo.post<YuanBaoConsumeBean>(url)
            .params(params)
            .headers(headers)
            .cacheMode(CacheMode.NO_CACHE)
            .execute(object : BeanResponseCallback<YuanBaoConsumeBean>() {

                override fun onCacheSuccess(response: Response<YuanBaoConsumeBean>?) {
                    super.onCacheSuccess(response)
                    if (response?.body() == null) {
                        RequestLogger.instance.logUrl(response?.rawCall?.request()?.url.toString())
                        onSuccess(null)
                    } else {
                        onSuccess(response)
                    }
                }

                override fun onError(response: Response<YuanBaoConsumeBean>?) {
                    super.onError(response)
                    onSuccess(null)
                }

                // Any non-null body reaches the callback whatever its code, so the caller must
                // check the YuanBaoConsumeBean result itself.
                override fun onSuccess(response: Response<YuanBaoConsumeBean>?) {
                    val bean = response?.body()
                    if (bean != null) {
                        callback.invoke(bean)
                    } else {
                        callback.invoke(null)
                    }
                }
            })
    }

    /**
     * 请求支付元宝接口
     */
    fun payYuanBao(
        mActivity: FragmentActivity,
        type: Int,
        count: Int,
        payPointId: String,
        price: Float,
        callback: (YuanBaoConsumeBean?) -> Unit
    ) {
        //请求创建支付订单
        PayHttpApi.addOrder(
            mActivity, toString(),
            YuanBaoPayManager.createPayParams(mActivity, type, count, payPointId, price)
        ) { model: PayOrderModel? ->
            if (model == null) {
                // In this branch a toast is shown and callback receives null.
                ToastUtils.show(mActivity, R.string.pay_net_error)
                callback.invoke(null)
            } else {
                // When order creation succeeds, its id is consumed at once and the same callback
                // receives the consume result, so the caller gets exactly one callback on either
                // branch.
                consumeYuanBao(model.orderId, callback)
            }
        }
    }

    /**
     * 我的提问、收藏和回答列表
     */
    fun getRecordList(
        listType: String,//question / collection / reply
        page: Int,
        size: Int,
        callback: (RecordListBean?) -> Unit
    ) {
        // Maps the three listType values named in the parameter comment to their list URLs.
        val url =
            when (listType) {
                "question" -> ApiUrls.instance.questionUrl()
                "collection" -> ApiUrls.instance.collectionUrl()
                "reply" -> ApiUrls.instance.replyUrl()
                else -> ""
            }
        val baseUrl = ApiUrls.instance.baseUrl()
        val method = HttpMethod.GET.toString()
        val headers = ApiUrls.buildHeaders(baseUrl, method, url)

        val params = HttpParams()
        params.put("page", page)
        // This list uses "size" as its page-size key, where getCoinDetails uses "pageSize" and
        // getOrderList uses "per_page".
        params.put("size", size)

        OkGo.get<MyOfferARewardQuestionListBean>(url)
            .headers(headers)
            .params(params)
            .cacheMode(CacheMode.NO_CACHE)
            .execute(object : BeanResponseCallback<MyOfferARewardQuestionListBean>() {
                override fun onCacheSuccess(response: Response<MyOfferARewardQuestionListBean>?) {
                    super.onCacheSuccess(response)
                    if (response?.body() == null) {
                        RequestLogger.instance.logUrl(response?.rawCall?.request()?.url.toString())
                        onSuccess(null)
                    } else {
                        onSuccess(response)
                    }
                }

                override fun onError(response: Response<MyOfferARewardQuestionListBean>?) {
                    super.onError(response)
                    onSuccess(null)
                }

                override fun onSuccess(response: Response<MyOfferARewardQuestionListBean>?) {
                    val bean = response?.body()
                    if (bean != null && bean.code == 200) {
                        callback.invoke(bean.data)
                    } else {
                        callback.invoke(null)
                    }
                }
            })
    }

    // 检查元宝余额，足够或充值后再打赏评论
    fun checkAndReward(
        activity: FragmentActivity,
        commentId: String,
        coin: Int,
        callBack: (Boolean?) -> Unit
    ) {
        // Turns the PayCallback events into one Boolean result: cancel, payment failure and
        // balance failure show a toast and return false, while enough balance or a finished
        // recharge go on to rewardComment, whose true or false becomes the final result.
        ensureYuanBaoEnough(activity, coin.toDouble(), object : PayCallback {
            override fun onCancel() {
                ToastUtils.show(activity, "支付取消")
                callBack.invoke(false)
            }

            override fun onFailure() {
                ToastUtils.show(activity, "支付失败")
                callBack.invoke(false)
            }

            override fun onEnough(balance: Double) {
                rewardComment(commentId, coin, callBack)
            }

            // Nothing is reported here; ensureYuanBaoEnough opens YuanBaoNotEnoughDialog with this
            // same callback object right after this call, so callBack stays pending until another
            // method of this object runs.
            override fun onNotEnough(balance: Double) {
            }

            override fun onBalanceFailed() {
                ToastUtils.show(activity, "请求元宝余额失败")
                callBack.invoke(false)
            }

            // After a recharge the reward is sent without checking the balance again.
            override fun onRecharged(balance: Double) {
                rewardComment(commentId, coin, callBack)
            }

        })
    }

    //检查元宝是否够用
    fun ensureYuanBaoEnough(
        activity: FragmentActivity,
        yuanBao: Double,
        callback: PayCallback
    ) {
        getYuanBaoBalance {
            if (it != null) {
                // A balance that does not parse becomes 0.0, e.g. "12.5" gives 12.5 but "abc"
                // gives 0.0; the parsed value is cached as the usable coin count.
                val balance = it.toDoubleOrNull() ?: 0.0
                CacheHelper.saveUsableCoin(balance)
                // Equality counts as enough: needing 10.0 with a balance of 10.0 calls onEnough,
                // while 10.5 against 10.0 goes to the not-enough branch.
                if (yuanBao <= balance) {
                    callback.onEnough(balance)
                } else {
                    // onNotEnough is called before the dialog opens, and the dialog is given the
                    // same callback for whatever follows.
                    callback.onNotEnough(balance)
                    YuanBaoNotEnoughDialog(activity, callback).showDialog()
                }
            } else {
                // getYuanBaoBalance returns null on network errors and non-200 codes alike, and
                // both end up here.
                callback.onBalanceFailed()
            }
        }
    }

    fun getOrderList(
        activity: FragmentActivity,
        page: Int,
        perPage: Int,
        callback: (List<OrderInfo>?) -> Unit
    ) {
        // activity is used only to read the device id sent as device_sn.
        val url = ApiUrls.instance.orderListUrl()
        val baseUrl = ApiUrls.instance.secondaryBaseUrl()
        val method = HttpMethod.GET.toString()
        val headers = ApiUrls.buildHeaders(baseUrl, method, url)

        val params = HttpParams()
        // user_id is sent even when empty, unlike getYuanBaoBalance, which leaves it out.
        params.put("user_id", LoginHelper.getInstance().userId)
        params.put("device_sn", DeviceUtils.getDeviceId(activity))
        params.put("page", page)
        params.put("per_page", perPage)
        params.put("app_id", CommunityLibManager.instanceLazy.appId)
        params.put("module_id", "[63]")
        OkGo.get<YuanBaoOrderBean>(url)
            .params(params)
            .headers(headers)
            .cacheMode(CacheMode.NO_CACHE)
            .execute(object : BeanResponseCallback<YuanBaoOrderBean>() {
                override fun onCacheSuccess(response: Response<YuanBaoOrderBean>?) {
                    super.onCacheSuccess(response)
                    if (response?.body() == null) {
                        RequestLogger.instance.logUrl(response?.rawCall?.request()?.url.toString())
                        onSuccess(null)
                    } else {
                        onSuccess(response)
                    }
                }

                override fun onError(response: Response<YuanBaoOrderBean>?) {
                    super.onError(response)
                    // Errors give the callback null, the same as a non-200 code or a missing body.
                    onSuccess(null)
                }

                override fun onSuccess(response: Response<YuanBaoOrderBean>?) {
                    val bean = response?.body()
                    if (bean != null && bean.code == 200) {
                        // Only data.list is returned to the caller.
                        callback.invoke(bean.data.list)
                    } else {
                        callback.invoke(null)
                    }
                }
            })
    }

    /**
     * Sends a signed POST that spends coin on a comment and reports true only for code 200;
     * network errors, cached null bodies and other codes give false. It does not check the balance
     * itself, so checkAndReward runs that check first.
     */
    fun rewardComment(commentId: String, coin: Int, callback: (Boolean?) -> Unit) {
        val params = HttpParams()
        params.put("comment_id", commentId)
        params.put("coin", coin)
        val url = ApiUrls.instance.rewardCommentUrl()
        val baseUrl = ApiUrls.instance.baseUrl()
        val method = HttpMethod.POST.toString()
        val headers = ApiUrls.buildHeaders(baseUrl, method, url)

        OkGo.post<YuanBaoRewardBean>(url)
            .params(ParamsHelper.sign(params, true))
            .headers(headers)
            .cacheMode(CacheMode.NO_CACHE)
            .execute(object : BeanResponseCallback<YuanBaoRewardBean>() {
                override fun onCacheSuccess(response: Response<YuanBaoRewardBean>?) {
                    super.onCacheSuccess(response)
                    if (response?.body() == null) {
                        RequestLogger.instance.logUrl(response?.rawCall?.request()?.url.toString())
                        onSuccess(null)
                    } else {
                        onSuccess(response)
                    }
                }

                override fun onError(response: Response<YuanBaoRewardBean>?) {
                    super.onError(response)
                    onSuccess(null)
                }

                override fun onSuccess(response: Response<YuanBaoRewardBean>?) {
                    val bean = response?.body()
                    if (bean != null && bean.code == 200) {
                        callback.invoke(true)
                    } else {
                        callback.invoke(false)
                    }
                }
            })
    }
}
