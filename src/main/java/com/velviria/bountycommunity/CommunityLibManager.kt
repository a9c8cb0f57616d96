/*
 * Holds library-wide settings and callbacks that are meant to be set from outside: feature flags,
 * identifiers, statistics channels, payment ids and a JSON list of ingot pay options. A single
 * shared instance is created lazily through the companion object, and the private constructor
 * allows no other. goAddTeacher and onSelfServiceClick forward to the submit-dialog callback and
 * do nothing while it is unset.
 */
package com.velviria.bountycommunity

import com.velviria.bountycommunity.yuanbao.dialog.AuthenticationSubmitDialog
import listener.AdClickListener

/**
 * description ： 外部需要设置的一些
 */
class CommunityLibManager private constructor() {

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so concurrent first access still produces one
         * instance.
         */
        val instanceLazy: CommunityLibManager by lazy { CommunityLibManager() }
    }

    var debug: Boolean = false

    var listener: AdClickListener? = null

    var enabled: Boolean = true

    /**
     * token
     */
    var token: String = ""

    /**
     * AppId
     */
    var appId: String = "YOUR_APP_ID"

    /**
     * 元宝统计渠道值
     */
    var ingotsChannel: String = "fslp_ingots"

    /**
     * 悬赏统计渠道
     */
    var bountyChannel: String = "fslp_xuanshang"

    /**
     * 提交认证时，弹框的回调
     */
    var submitDialogCallback: AuthenticationSubmitDialog.SubmitListener? = null

    /**
     * 产品ID
     */
    var productId: String = "YOUR_PRODUCT_ID"

    //====> token 配置

    /**
     * clientId
     */
    var clientId: String = "YOUR_CLIENT_ID"

    /**
     * clientSecret
     */
    var clientSecret: String = "YOUR_CLIENT_SECRET"
    //----- token 配置

    var payPointId: String = "100350101"

    /**
     * A JSON object whose yuanbao_pay_list array pairs each pay point id with an ingot amount and
     * its price.
     */
    var yuanBaoPayListJson: String = "{\"yuanbao_pay_list\":[{\"pay_point_id\":\"100350095\",\"yuanbao_value\":50,\"yuanbao_price\":50.0},{\"pay_point_id\":\"100350096\",\"yuanbao_value\":100,\"yuanbao_price\":100.0},{\"pay_point_id\":\"100350097\",\"yuanbao_value\":200,\"yuanbao_price\":200.0},{\"pay_point_id\":\"100350098\",\"yuanbao_value\":300,\"yuanbao_price\":300.0},{\"pay_point_id\":\"100350099\",\"yuanbao_value\":500,\"yuanbao_price\":500.0},{\"pay_point_id\":\"100350100\",\"yuanbao_value\":1500,\"yuanbao_price\":1500.0}]}"

    /**
     * 用户的身份类型
     */
    var userIdentity = ""

    fun goAddTeacher() {
        submitDialogCallback?.goAddTeacher()
    }

    fun onSelfServiceClick() {
        submitDialogCallback?.onSelfServiceClick()
    }

}
