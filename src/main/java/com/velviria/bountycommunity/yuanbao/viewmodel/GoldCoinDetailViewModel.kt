/*
 * Backs a paged coin-detail list and a coin balance shown in a TextView. onLoadData starts the
 * balance request and the page fetch together, waits for both, then hands the page to submitList.
 * requestCoinCount writes into coinCount, which addObserve binds to the view. The page fetch wraps
 * the repository's callback in a suspending call so it can be awaited.
 */
package com.velviria.bountycommunity.yuanbao.viewmodel

import android.content.Context
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.talvavan.pay.ToastUtils
import com.velviria.bountycommunity.yuanbao.YuanBaoRepository
import com.velviria.bountycommunity.yuanbao.bean.CoinDetail
import kotlin.coroutines.resume
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import listview.ListRecyclerView

class GoldCoinDetailViewModel : BaseFastViewModel() {
    var coinCount = MutableLiveData("")
    override fun onLoadData(recyclerView: ListRecyclerView, currentPage: Int) {
        doUILaunch {
            // 请求 当前余额数量
            val coin = async { requestCoinCount(context!!) }
            // 请求 翻页数据
            val record = async { requestYuanBaoDetailData(currentPage) }

            // 等待结果返回
            coin.await()
            val backPage = record.await()
            // 处理返回数据
            submitList(backPage, Int.MAX_VALUE)
        }
    }

    // 添加 监听
    fun addObserve(owner: LifecycleOwner, currentCoin: TextView) {
        coinCount.observe(owner) { currentCoin.setText(it) }
    }

    // 请求 账户中 元宝数量
    fun requestCoinCount(context: Context) {
        YuanBaoRepository.getTeacherCertified { data, error ->
            val info = data?.data?.info
            // With no info the balance shows "0.00", so after any reply the view leaves the
            // initial empty string.
            if (info != null) coinCount.setValue(info.income_coin)
            else coinCount.setValue("0.00")
            // The error is toasted separately from the value update, so a failure can both set
            // "0.00" and show a message.
            if (error != null) {
                ToastUtils.show(context, error)
            }
        }
    }

    // 请求 分页数据
    suspend fun requestYuanBaoDetailData(page: Int) = suspendCancellableCoroutine<List<CoinDetail>> { continuation ->
        YuanBaoRepository.getCoinDetails(1, page, 20) { list ->
            if (list != null) {
                val details = ArrayList<CoinDetail>()
                for (detail in list) {
                    details.add(detail)
                }
                continuation.resume(list)
            } else {
                continuation.resume(emptyList())
            }
        }
    }
}
