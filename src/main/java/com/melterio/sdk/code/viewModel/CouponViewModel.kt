/*
 * Fetches one page of expired, usable or used coupons through the API service. Each request runs
 * inside launchWithHandler, and its result goes to the caller's callback, which is typed to accept
 * null.
 */
package com.melterio.sdk.code.viewModel

import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.PrizeModel
import com.melterio.sdk.http.ApiService

class CouponViewModel : BaseViewModel() {
    /**
     * Built on first use, so no service is created until a coupon request runs.
     */
    private val service by lazy { createService(ApiService::class.java) }

    fun getExpiredCoupon(page: Int, callback: (data: com.melterio.sdk.code.model.http.HttpModel<HttpListModel<PrizeModel>>?) -> Unit) {
        launchWithHandler {
            val data = request({ service.getExpiredCoupon(page) })
            // Called inside the launched block once request has produced its result.
            callback(data)
        }
    }

    fun getUsableCoupon(page: Int, callback: (data: com.melterio.sdk.code.model.http.HttpModel<HttpListModel<PrizeModel>>?) -> Unit) {
        launchWithHandler {
            val data = request({ service.getUsableCoupon(page) })
            callback(data)
        }
    }

    fun getUsedCoupon(page: Int, callback: (data: com.melterio.sdk.code.model.http.HttpModel<HttpListModel<PrizeModel>>?) -> Unit) {
        launchWithHandler {
            val data = request({ service.getUsedCoupon(page) })
            callback(data)
        }
    }
}
