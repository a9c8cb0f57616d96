/*
 * Backs a recharge screen and publishes the fetched balance through LiveData. It holds the payment
 * data and listener that its host sets, starts payment only for logged-in users, and opens the
 * consumer agreement page. pay forwards whatever is stored, which stays null until setPayData and
 * setPayListener are called.
 */
package com.velviria.bountycommunity.yuanbao.viewmodel

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.talvavan.pay.ToastUtils
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.utils.CacheHelper
import com.velviria.bountycommunity.yuanbao.YuanBaoRepository
import com.velviria.bountycommunity.yuanbao.bean.YuanBaoPayData
import com.velviria.bountycommunity.yuanbao.pay.YuanBaoPayManager
import d8.YuanBaoPayListener
import util.DimenUtils
import oms.mmc.fast.vm.BaseViewModel
import y8.LoginHelper
import yg.ConfigManager

class YuanBaoMainViewModel : BaseViewModel() {

    private var payData: YuanBaoPayData? = null
    private var payListener: YuanBaoPayListener? = null
    private val balance = MutableLiveData<String>()

    fun pay(view: View) {
        // A logged-out user is sent to login and shown a toast, and this call returns without
        // starting payment.
        if (!LoginHelper.getInstance().isLogin()) {
            LoginHelper.getInstance().getNavigator().goLogin(context)
            ToastUtils.show(context, DimenUtils.getString(R.string.community_charge_need_login))
            return
        }
        // The context is cast to FragmentActivity, so it must be one when pay is called.
        YuanBaoPayManager.goPay(context as FragmentActivity, payData, payListener)
    }

    fun getBalance(): MutableLiveData<String> = balance

    fun openAgreement(view: View) {
        // The agreement URL is read from ConfigManager under consumer_agreement_config, falling
        // back to the built-in page.
        val url = ConfigManager.getInstance().getString("consumer_agreement_config", "https://protocol.example/recharge.html")
        context?.let {
            val title = DimenUtils.getString(R.string.yuanbao_consumer_agreement_title)
            CommunityIntentHelper.startWebBrowser(it, title, url)
        }
    }

    fun requestYuanBaoBalance(callBack: (Double) -> Unit) {
        YuanBaoRepository.getYuanBaoBalance { number ->
            if (number != null) {
                // A non-numeric string becomes 0.0, which is then cached and shown. For example,
                // "12.5" is cached, published as "12.5" and passed to callBack. A null response
                // instead publishes "0.00", passes 0.0 and skips the cache.
                val yuanBao = number.toDoubleOrNull() ?: 0.0
                CacheHelper.saveUsableCoin(yuanBao)
                balance.value = yuanBao.toString()
                callBack.invoke(yuanBao)
            } else {
                balance.value = "0.00"
                callBack.invoke(0.0)
            }
        }
    }

    fun setPayData(payData: YuanBaoPayData?) {
        this.payData = payData
    }

    fun setPayListener(listener: YuanBaoPayListener?) {
        this.payListener = listener
    }

}
