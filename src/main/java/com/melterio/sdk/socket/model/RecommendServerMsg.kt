/*
 * Gson model for a recommended service offered in chat, built on SenderMsgModel and Serializable.
 * It carries the name, intro and detail text, prices (original, final, discount, coupon, minimum),
 * order and review counts, teacher data, tags and a sold percentage. Several properties list
 * alternate JSON keys, so payloads that use either key fill the same property. The integer flags
 * count as true only when they are exactly 1, and saleOut reports sold out once percentage reaches
 * 100. isShow has no @SerializedName, so Gson maps it by its field name.
 */
package com.melterio.sdk.socket.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.melterio.sdk.code.model.msg.SenderMsgModel
import java.io.Serializable

/**
 *  推荐提升服务聊天消息
 */
class RecommendServerMsg : SenderMsgModel(), Serializable {

    companion object {
        /**
         * Fixed stream version for Java serialization, so serialized instances keep matching this
         * class while its fields stay compatible.
         */
        private const val serialVersionUID: Long = 2173927397771882184
    }

    /**
     * 简介
     */
    @SerializedName(value = "intro", alternate = ["introduction"])
    var intro: String? = null

    /**
     * 活动价格
     */
    @SerializedName("discount_price")
    var discountPrice: String? = null

    /**
     * 描述
     */
    @SerializedName(value = "detail", alternate = ["description"])
    var detail: String? = null

    /**
     * 折扣比例 88，88折
     */
    @SerializedName("discount")
    var discount: String? = null

    /**
     * 订单数量
     */
    @SerializedName("order_number")
    var orderCount: String? = null

    /**
     * 评价率，比例 60%
     */
    @SerializedName("evaluate_goods_rate")
    var feedbackRate: String? = null

    /**
     * 是否折扣
     */
    @set:JvmName("setIsDiscount")
    @get:JvmName("getIsDiscount")
    @SerializedName("is_discount") var isDiscount: Int = 0


    /**
     * The getter and setter are renamed because an Int property named isLimitDiscount would
     * otherwise compile to an isLimitDiscount() getter that clashes with the Boolean function
     * below; isDiscount uses the same pattern. Any value other than 1, including the default 0,
     * reads as false.
     */
    @SerializedName("is_limit_discount")
    @set:JvmName("setIsLimitDiscount")
    @get:JvmName("getIsLimitDiscount")
    var isLimitDiscount: Int = 0


    /**
     * 是否折扣
     */
    fun isDiscount(): Boolean = isDiscount == 1


    /**
     * 是否限时折扣
     */
    fun isLimitDiscount(): Boolean = isLimitDiscount == 1


    /**
     * 优惠券金额
     */
    @SerializedName("coupon_amount")
    var couponAmount: String? = null

    /**
     * 当前价格
     */
    @SerializedName(value = "final_price", alternate = ["pay_amount"])
    var finalPrice: String? = null

    /**
     * 原价
     */
    @SerializedName(value = "price", alternate = ["original_price"])
    var price: String? = null

    /**
     * 评价数量
     */
    @SerializedName("evaluate_number")
    var commentCount: String? = null

    /**
     * 天数
     */
    @SerializedName("days")
    var serverDays: Int = 0

    /**
     * 是否显示
     */
    var isShow: Boolean = false

    /**
     * 服务ID
     */
    @SerializedName("sales_id")
    var salesId: String? = null

    /**
     * 数量
     */
    @SerializedName("use_num")
    var useNum: String? = null

    /**
     * 老师ID
     */
    @SerializedName("teacher_id")
    var teacherId: String? = null

    /**
     * 老师姓名
     */
    @SerializedName("teacher_name")
    var teacherName: String? = null

    /**
     * 赠送咨询点数
     */
    @SerializedName("giving_voc")
    var givingVoc: Int = 0

    /**
     * 标签
     */
    @SerializedName("tags")
    var tags: List<String>? = null

    /**
     * 百分比
     */
    @SerializedName("percentage")
    var percentage: Float = 0f

    /**
     * Plain text tip read from the "tip" key.
     */
    @SerializedName("tip")
    var tip: String? = null

    /**
     * 最低价格
     */
    @SerializedName("mininum")
    var mininum: String? = null

    /**
     * 是否售罄
     */
    fun saleOut(): Boolean = percentage >= 100

    /**
     * Filled from either "name" or "title"; when a payload carries both, Gson keeps the one it
     * reads last.
     */
    @SerializedName(value = "name", alternate = ["title"])
    var name: String? = null

    /**
     * 服务详情url
     */
    @Expose
    @SerializedName("detail_url") var detailUrl: String? = null

    /**
     * 是否渲染服务报告 0.不渲染 1.渲染
     */
    @Expose
    @SerializedName("service_report") var serviceReport: Int = 0

}
