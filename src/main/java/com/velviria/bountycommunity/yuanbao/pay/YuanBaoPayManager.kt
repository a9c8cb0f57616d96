/*
 * Builds payment parameters for question purchases and ingot payments, and starts the payment
 * screen. createPayParams and goPay each build one product whose JSON parameters carry the amount,
 * and both add the user id only when LoginHelper reports a login. goPay then turns its parameters
 * into an Intent through createPayIntent. It launches YuanBaoPayActivity through the activity's
 * launcher and maps the returned pay_status to the listener. createPayIntent moves the product
 * list into its JSON string before packing the parameters into a Bundle.
 */
package com.velviria.bountycommunity.yuanbao.pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.talvavan.pay.http.ApiHelper
import com.talvavan.pay.model.PayOrderModel
import com.talvavan.pay.model.PayParams
import com.talvavan.pay.model.RecordModel
import com.talvavan.pay.ToastUtils
import com.velviria.bountycommunity.CommunityLibManager
import com.velviria.bountycommunity.yuanbao.activity.YuanBaoPayActivity
import com.velviria.bountycommunity.yuanbao.bean.YuanBaoPayData
import d8.YuanBaoPayListener
import oms.mmc.actresult.core.findLauncher
import y8.LoginHelper

/**
 * 元宝支付管理类
 */
object YuanBaoPayManager {

    /**
     * 创建支付参数
     *
     * @param fra   页面
     * @param askId 问题id
     * @param packageId 元宝套餐id
     * @param payPointId    支付点
     * @param amount    金额
     *
     * @return 支付参数
     */
    fun createPayParams(fra: FragmentActivity, askId: Int, packageId: Int, payPointId: String, amount: Float): PayParams {
        // The product id is the pay point, and the amount, question id and package id travel in
        // the product's parameters.
        val orderProduct = PayParams.Products()
        orderProduct.id = payPointId
        val parameters = JsonObject()
        parameters.addProperty("_amount", amount)
        parameters.addProperty("ask_id", askId)
        parameters.addProperty("package_id", packageId)
        if (LoginHelper.getInstance().isLogin) {
            parameters.addProperty("user_center_id", LoginHelper.getInstance().userId)
        }
        orderProduct.parameters = parameters
        // Uses the bounty channel and an empty RecordModel. The user id goes into the product
        // parameters above and onto the params below, each only when logged in.
        val payParams: PayParams = PayParams.genPayParams(fra, CommunityLibManager.instanceLazy.appId, CommunityLibManager.instanceLazy.bountyChannel, "user", RecordModel(), listOf(orderProduct))
        if (LoginHelper.getInstance().isLogin) {
            payParams.userId = LoginHelper.getInstance().userId
        }
        payParams.customAmount = amount
        // Here the products stay set as well as being copied into productString.
        payParams.productString = ApiHelper.toJson(payParams.products)
        return payParams
    }

    /**
     * 去支付元宝
     */
    fun goPay(fa: FragmentActivity, data: YuanBaoPayData?, payCallback: YuanBaoPayListener?) {
        if (data == null) {
            // A null data shows a toast and returns without calling the listener.
            ToastUtils.show(fa, "支付参数为空")
            return
        }
        val orderProduct = PayParams.Products()
        orderProduct.id = data.pay_point_id
        val parameters = JsonObject()
        // Unlike createPayParams, the price goes under _amount_free with _amount fixed at 0, and
        // the ingots channel is used.
        parameters.addProperty("_amount_free", data.yuanbao_price)
        parameters.addProperty("_amount", 0)
        if (LoginHelper.getInstance().isLogin) {
            parameters.addProperty("user_center_id", LoginHelper.getInstance().userId)
        }
        orderProduct.parameters = parameters
        val payParams: PayParams = PayParams.genPayParams(fa, CommunityLibManager.instanceLazy.appId, CommunityLibManager.instanceLazy.ingotsChannel, "user", RecordModel(), listOf(orderProduct))
        if (LoginHelper.getInstance().isLogin) {
            payParams.userId = LoginHelper.getInstance().userId
        }
        payParams.customAmount = data.yuanbao_price
        // This runs after the real price is set, so when the library's debug flag is on, a price
        // of 30 is sent as 0.01.
        if (CommunityLibManager.instanceLazy.debug) {
            payParams.customAmount = 0.01f
        }
        val intent = createPayIntent(fa, payParams, YuanBaoPayActivity::class.java, false)
        // If no launcher is found, nothing is launched and the listener is never called.
        fa.findLauncher()?.launch(intent, ActivityResultCallback<ActivityResult> { result ->
            val resultCode = result.resultCode
            val data = result.data
            // A result other than RESULT_OK, or one without data, reaches no listener callback.
            if (resultCode == Activity.RESULT_OK && data != null) {
                // A missing extra reads as 0, which falls to the failure branch with a null
                // argument.
                val payStatus = data.getIntExtra("pay_status", 0)
                // 2：支付成功，4：取消支付，其余状态视为失败
                when (payStatus) {
                    2 -> {
                        val orderDataString = data.getStringExtra("pay_order_data")
                        if (payCallback != null) {
                            payCallback.onPaySuccess(ApiHelper.fromJson(orderDataString, PayOrderModel::class.java))
                        }
                    }

                    4 -> if (payCallback != null) {
                        payCallback.onPayCancel()
                    }

                    else -> if (payCallback != null) {
                        payCallback.onPayFailed(null)
                    }
                }
            }
        })
    }

    /**
     * 创建支持 Google Play 的支付 Intent
     *
     * @param activity  页面
     * @param payParams 支付参数 [com.talvavan.pay.model.PayParams]
     * @param clazz     支付页面
     * @param isGoogle  是否使用 Google 支付
     * @return 支付的Intent
     */
    fun createPayIntent(
        activity: Activity?,
        payParams: PayParams?,
        clazz: Class<*>?,
        isGoogle: Boolean
    ): Intent {
        if (payParams == null) {
            throw java.lang.IllegalArgumentException("payParams 不能为null")
        }
        val payBundle: Bundle = Bundle()
        // Products are serialized to productString and then set to null on the same object, so the
        // Bundle carries them only as JSON and the caller's PayParams loses its list.
        payParams.setProductString(ApiHelper.toJson(payParams.products))
        payParams.setProducts(null)
        payBundle.putSerializable("com_velviria_pay_intent_params", payParams)
        payBundle.putBoolean("com_velviria_pay_is_google_pay", isGoogle)
        val intent = Intent(activity, clazz)
        intent.putExtras(payBundle)
        return intent
    }

}
