/*
 * Callable that, when invoked, makes the held view model request the coin count again.
 */
package com.velviria.bountycommunity.yuanbao.viewmodel

import android.content.Context

internal class CoinWithdrawalAction(private val model: GoldCoinDetailViewModel, private val context: Context) : () -> Unit {
    override fun invoke() {
        // 重新刷新 元宝数量
        model.requestCoinCount(context)
    }
}
