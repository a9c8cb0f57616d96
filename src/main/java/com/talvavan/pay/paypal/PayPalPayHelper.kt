/*
 * Checks with the server whether a PayPal payment went through, by polling after the user returns
 * from checkout. Callbacks registered in init arm polling when an order arrives and disarm it on
 * cancel. onResume then shows a loading dialog and, after delayMillis, starts a chain in which
 * each negative answer is retried one second later on the main-thread handler. A paid answer ends
 * the round. Reaching maxPolls ends it, shows a retry dialog and, until a retry is chosen, logs
 * and reports the order.
 */
package com.talvavan.pay.paypal

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.talvavan.pay.LoadingDialog
import com.talvavan.pay.PayManager
import com.talvavan.pay.R
import com.talvavan.pay.ToastUtils
import com.talvavan.pay.http.PayHttpApi
import com.talvavan.pay.model.PayPalOrderIdCallBackBean
import yg.AppInitializer
import oms.mmc.util.JsonUtils
import oms.mmc.util.Logger

/**
 * delayMillis is the wait before the first check after returning to the foreground, and
 * defaultMaxPolls sets how many server checks one round makes.
 */
class PayPalPayHelper(
    private val activity: Activity,
    private val delayMillis: Long,
    private val defaultMaxPolls: Int
) : DefaultLifecycleObserver {

    private val TAG: String = "PayPalPayHelper"
    /**
     * Bound to the main looper, so delayed checks run on the UI thread, and onDestroy can drop
     * every pending one with removeCallbacksAndMessages(null).
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Created in onResume; before that, the null checks make the show and dismiss calls do
     * nothing.
     */
    private var loadingDialog: LoadingDialog? = null

    private var startTime: Long = 0
    private val callback: PayPalStateMarker? = null
    /**
     * Set once the user picks retry, which stops later timeouts from logging and reporting again;
     * cleared in onDestroy.
     */
    private var retryFlag = false
    /**
     * While set, the retry button shows a toast instead of restarting polling.
     */
    private var subscribeFlag = false


    interface PayPalStateMarker {


    }

    init {
        // The checkout's answers: a returned order arms the polling, a cancel disarms it.
        PayPalHelper.getInstance().setCallbacks(
            PayPalPayHelperDirectPay1(this), PayPalPayHelperDirectPay2(this), PayPalPayHelperDirectPay3(this)
        )
    }

    /**
     * pollCount保存当前轮询的次数，未达到maxPolls时继续轮询，
     * 达到该次数时轮询结束
     * -1表示初始状态，轮询开始为0
     */
    private var maxPolls: Int = defaultMaxPolls
    /**
     * Example with maxPolls 3: directPay1 sets this to 0, and checks run at counts 0, 1 and 2, one
     * second apart; at 3 the next pollOrderStatus times out instead of checking.
     */
    private var pollCount = -1

    private var isPolling = false // 标志：是否启动轮询
    private var currentPayPalOrderInfo =
        PayPalOrderIdCallBackBean() // 用于轮询验单

    /**
     * 设置是否跳过验单
     */
    private var skip = false

    /**
     *  请求服务端校验当前payPalOrderId和v3OrderId
     */
    fun checkPayPalOrder(
        activity: Activity, payPalOrderInfo: PayPalOrderIdCallBackBean
    ) {
        // The server judges payment from the channel, v3 and PayPal order ids, and its answer goes
        // to onVerifyResult, which either ends polling or schedules the next attempt.
        PayHttpApi.verifyPayPalOrder(
            activity,
            TAG,
            payPalOrderInfo.channelId,
            payPalOrderInfo.v3OrderId,
            payPalOrderInfo.payPalOrderId
        ) { paid ->
            onVerifyResult(payPalOrderInfo, activity, paid!!)
        }
    }

    /**
     * 实现验单回调方法
     */
    private fun onVerifyResult(
        payPalOrderInfo: PayPalOrderIdCallBackBean,
        activity: Activity,
        paid: Boolean
    ) {
        // 如果支付成功，则停止轮询
        if (paid) {
            resetPolling()
            Logger.log(TAG, "PayPal订单验单完成")
            val endTime = System.currentTimeMillis()
            Logger.log(TAG, "PayPal订单验单完成，轮训耗时时间：${endTime - startTime} ms")
        } else {
            // Once the second has passed, pollOrderStatus drops the attempt if polling was reset
            // or cancelled in the meantime.
            handler.postDelayed({ pollAgain(activity, payPalOrderInfo) }, 1000)
        }
    }

    /**
     * 再次轮询验单结果
     */
    private fun pollAgain(
        activity: Activity, payPalOrderInfo: PayPalOrderIdCallBackBean
    ) {
        // 如果支付未成功，则继续轮询
        Logger.log(TAG, "PayPal订单验单中~~延迟：$pollCount 次")
        // Incremented before checking, so when pollOrderStatus compares it with maxPolls it equals
        // the number of checks already made.
        pollCount += 1
        pollOrderStatus(activity, payPalOrderInfo)
    }

    /**
     * 开始轮询验单
     */
    private fun startPolling() {
        Logger.log(TAG, "PayPal订单创建成功,支付完成。延迟${delayMillis}ms，轮训开始~~~")
        pollOrderStatus(activity, currentPayPalOrderInfo)
    }

    /**
     * 重置轮询开关和轮询时间等
     */
    private fun resetPolling() {
        // Set to 0 rather than -1, so a retry round gets a full maxPolls checks.
        pollCount = 0
        // With the flag cleared, any delayed check still queued returns without calling the
        // server.
        isPolling = false
        // 隐藏 loading
        if (!activity.isFinishing && loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }

    }

    /**
     * 轮询验单
     */
    fun pollOrderStatus(
        activity: Activity,
        payPalOrderInfo: PayPalOrderIdCallBackBean
    ) {
        // 验单方法，未启动轮询时直接返回
        if (!isPolling) return

        // With maxPolls 0 this fires on the first call, before any server check.
        if (pollCount >= maxPolls) {//超过指定次数验单失败，进行重试，并提示人工客服，-1为初始状态
            val endTime = System.currentTimeMillis()
            Logger.log(TAG, "PayPal订单验单超时，轮训耗时时间：${endTime - startTime} ms")
            // 弹窗提供重试和联系人工客服操作
            resetPolling()
            // Polling was reset just above, so a retry from this dialog starts from a zero count
            // with the loading dialog already dismissed.
            showRetryDialog(activity, payPalOrderInfo)
            // retryFlag stays set until onDestroy, so only timeouts before the first retry log and
            // report the order.
            if (!retryFlag) {
                payLog(
                    this.activity,
                    "校验失败：v3OrderId:${payPalOrderInfo.v3OrderId},paypalOrderId:${payPalOrderInfo.payPalOrderId}"
                )
                reportOrderId(activity, payPalOrderInfo)
            }
            return
        }
        // 未超过次数，继续验单
        checkPayPalOrder(activity = activity, payPalOrderInfo = payPalOrderInfo)
    }

    fun reportOrderId(activity: Activity, payPalOrderInfo: PayPalOrderIdCallBackBean) {
        // The failed order is only logged; success needs code 200 in the response JSON, and any
        // other code or an error counts as failure.
        PayHttpApi.reportPayFailOrder(
            activity, "paypal",
            payPalOrderInfo.v3OrderId,
            payPalOrderInfo.payPalOrderId,
            object : StringCallback() {
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    Logger.log(getLogTag(), "支付失败，订单号上报失败")
                }

                override fun onSuccess(response: Response<String>?) {
                    val json = JsonUtils.toJsonObject(response?.body())
                    if (json.optInt("code") == 200) {
                        Logger.log(getLogTag(), "支付失败，订单号上报成功")
                    } else {
                        Logger.log(getLogTag(), "支付失败，订单号上报失败")
                    }
                }
            })
    }

    private fun getLogTag(): String? {
        return TAG
    }

    /**
     * 展示支付重试Dialog
     */
    private fun showRetryDialog(activity: Activity, payPalOrderInfo: PayPalOrderIdCallBackBean) {
        if (skip) {
            payLog(activity, "跳过验证弹框")
        } else {
            payLog(activity, "重试弹框")
        }
        val builder = AlertDialog.Builder(activity)
        // 设置Dialog标题和消息
        builder.setTitle(activity.getString(R.string.pay_gm_retry_dialog_title))
        // With skip set, the dialog offers refresh and customer service but no retry, and refresh
        // only records an event.
        if (skip) {
            // 跳过验证的弹框
            builder.setMessage(activity.getString(R.string.pay_paypal_retry_dialog_msg))
            // 设置刷新按钮
            builder.setNegativeButton(
                activity.getString(R.string.pay_gm_retry_dialog_click_refresh)
            ) { dialog, _ ->
                payLog(activity, "跳过验证弹框--点击刷新")
            }
            builder.setNeutralButton(activity.getString(R.string.pay_gm_retry_dialog_kefu)) { _, _ ->
                val customerServiceHandler =
                    PayManager.getCustomerServiceHandler()
                customerServiceHandler?.openCustomerService(activity)
                payLog(activity, "跳过验证弹框--点击联系客服")
            }
        } else {
            builder.setMessage(activity.getString(R.string.pay_paypal_retry_dialog_msg))

            // 设置确定按钮
            builder.setPositiveButton(activity.getString(R.string.pay_gm_retry_dialog_ok)) { dialog, _ ->
                if (subscribeFlag) {//订阅状态点击后不走展示订单逻辑
                    ToastUtils.show(activity, "订阅暂不支持")
                } else {
                    // 用户点击了确定按钮
                    isPolling = true
                    retryFlag = true
                    loadingDialog?.show()
                    // 开始轮询
                    startTime = System.currentTimeMillis()
                    // The restart has no delayMillis wait, unlike the start after onResume.
                    pollOrderStatus(
                        activity = activity, payPalOrderInfo = payPalOrderInfo
                    )
                }
                payLog(activity, "重试弹框--点击重试")
            }

            // 设置取消按钮
            builder.setNegativeButton(activity.getString(R.string.pay_gm_retry_dialog_cancel)) { dialog, _ ->
                // 用户点击了取消按钮
                payLog(activity, "重试弹框--点击取消")
            }
            builder.setNeutralButton(activity.getString(R.string.pay_gm_retry_dialog_kefu)) { _, _ ->
                val customerServiceHandler =
                    PayManager.getCustomerServiceHandler()
                customerServiceHandler?.openCustomerService(activity)
                payLog(activity, "重试弹框--点击联系客服")
            }
        }
        // Back presses and outside taps cannot close it, so the user must pick a button.
        builder.setCancelable(false)
        // 显示Dialog
        builder.show()
    }

    private fun payLog(activity: Activity, content: String) {
        // Every payLog is sent as an mmc_paypal_pay_info event carrying the message.
        AppInitializer.onEvent(activity, "mmc_paypal_pay_info", content)
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Activity 销毁时的逻辑
        // 退出弹窗
        // 清除状态表示
        // 清除 handler
        retryFlag = false
        resetPolling()
        // Drops queued checks and delayed starts so none run after the activity is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {

        // 再次回到前台的逻辑
        Logger.log(TAG, "PayPal支付：onResume")
        // 检查是否需要启动轮询
        if (isPolling && currentPayPalOrderInfo.payPalOrderId.isNotEmpty() && currentPayPalOrderInfo.v3OrderId.isNotEmpty()) {
            // Reached only while polling is armed and both order ids are non-empty; the timer
            // restarts here.
            startTime = System.currentTimeMillis()
            if (loadingDialog === null) {
                loadingDialog = LoadingDialog(activity)
                loadingDialog!!.setCancelable(false)
                loadingDialog!!.setLoadingText("PayPal校验有延迟，请耐心等候~")
            }
            if (!(activity.isFinishing) && loadingDialog != null && !(loadingDialog!!.isShowing)) {
                loadingDialog!!.show()
            }
            // The first check waits delayMillis; after that, each check follows one second after a
            // negative answer.
            handler.postDelayed({
                startPolling()
            }, delayMillis)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    internal fun directPay1(it: PayPalOrderIdCallBackBean) {
        callback?.let {
        }
        // An order came back from checkout: arm polling from a zero count and keep the order for
        // onResume to verify.
        isPolling = true
        pollCount = 0
        currentPayPalOrderInfo = it
    }

    internal fun directPay2(it: String) {
        callback?.let {
        }
    }

    internal fun directPay3(it: String) {
        callback?.let {
        }
        // Disarming makes onResume start nothing and makes any pending check return early.
        isPolling = false
        pollCount = 0
    }


}
