/*
 * Holds the profile and status of a user entering a chat room, which Gson fills from the JSON keys
 * named in each SerializedName and which stays Serializable so it can be passed whole. Raw server
 * codes are kept as plain ints or strings, and read-only Boolean properties turn them into flags
 * by comparing them with fixed numbers. Nested types carry the sales, newcomer coupon, room
 * permission and live room sub-objects. The "is_online" property has explicit JVM accessor names
 * because its default setter would compile to setOnline(int), the same signature as the setter of
 * online.
 */
package com.melterio.sdk.code.model.msg

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal
import java.util.ArrayList

/**
 * 进入聊天间信息
 */
class RoomUserModel : Serializable {
    companion object {
        /**
         * Java serialization checks this value when it reads a stored object, so changing it makes
         * instances written earlier unreadable.
         */
        private const val serialVersionUID = 329539106831840333L

        /**
         * 冻结
         */
        const val USER_STATUS_FREEZE = 0

        /**
         * 正常
         */
        const val USER_STATUS_NORMAL = 1

        /**
         * 暂停
         */
        const val USER_STATUS_STOP = 2
    }

    @SerializedName("uid")
    var uid: String? = null

    @SerializedName("id")
    var id: String? = null

    /**
     * Either "type" or "user_type" fills this field, and if a payload carries both, Gson keeps the
     * one it reads last. The field stays 0 when both are absent.
     */
    @SerializedName("type", alternate = ["user_type"])
    var userType = 0


    /**
     * Private, so Kotlin generates no getLevel or setLevel of its own, which leaves room for the
     * hand-written pair below that returns this model.
     */
    @SerializedName("level")
    private var level = 0

    @SerializedName("level_image")
    private var levelImg: String? = null

    @SerializedName("job_title")
    var jobTitle: String? = null

    @SerializedName("avatar")
    var avatar: String? = null

    @SerializedName("nickname")
    var nickname: String? = null

    @SerializedName("introduce")
    var introduce: String? = null

    @SerializedName("score")
    var score = 0f

    /**
     * 是否已收藏
     */
    @SerializedName("is_follow")
    var isFollow = false

    @SerializedName("tf_classification")
    var classification = 0

    @SerializedName("answers")
    var answerCount = 0

    /**
     * Starts at -1, and isEnableCall is true only for exactly 1, so a missing key and a value of 0
     * both read as not callable.
     */
    @SerializedName("voc_status")
    var vocStatus = -1


    /**
     * 是否可通话
     */
    val isEnableCall: Boolean
        get() = vocStatus == 1

    @SerializedName("live_status")
    var liveStatus = 0

    /**
     * 是否直播
     */
    val isLiving: Boolean
        get() = liveStatus == 1

    @SerializedName("is_new_user")
    var isNewUser = false

    @SerializedName("is_day2_dispatch")
    var isDay2Dispatch = false

    @SerializedName("is_call")
    var isCalling = false

    @SerializedName("voc_minute_price")
    var vocMinutePrice: String? = null

    @SerializedName("voc_package_min_price")
    var vocPkgPrice: String? = null

    @SerializedName("year")
    var workYear: String? = null

    @SerializedName("chat_msg_tip")
    var chatMsgTip: String? = null

    @SerializedName("chat_msg_money")
    var chatMsgMoney: BigDecimal? = null

    @SerializedName("sales")
    private var sales: SaleModel? = null

    @SerializedName("academic")
    var academic: ArrayList<String>? = null

    @SerializedName("evaluate_total")
    var evaluateTotal: String? = null


    class SaleModel : Serializable {

        @Expose
        @SerializedName("source")
        var source: String? = null

        @Expose
        @SerializedName("teacher_name")
        var teacherName: String? = null

        @Expose
        @SerializedName("service")
        var serverName: String? = null

        companion object {
            private const val serialVersionUID = -6213970386547364585L
        }
    }

    /**
     * The flag and newcomerCouponInfo come from separate keys, so the flag can be true while the
     * info object is null.
     */
    @SerializedName("newcomer_coupon_unused")
    var isNewcomerCouponUnused = false

    @SerializedName("newcomer_coupon_info")
    var newcomerCouponInfo: CouponModel? = null

    /**
     * Fields without SerializedName are matched by their Kotlin names, so amount, mininum and
     * expired need keys with exactly those spellings.
     */
    class CouponModel : Serializable {
        var amount: String? = null
        var mininum: String? = null
        var expired: Long = 0

        @SerializedName("end_time")
        var endTime: Long = 0
    }

    /**
     * 是否 (展示)
     */
    @SerializedName("newcomer_coupon_ui")
    var isNewcomerCouponUi = false

    /**
     * 是否 (接收)
     */
    @SerializedName("newcomer_coupon_receive")
    var isNewcomerCouponReceive = false

    @SerializedName("newcomer_over_time")
    var newcomerOverTime = 0

    /**
     * Each flag defaults to false, so a permission key missing from the JSON leaves that
     * permission off.
     */
    class RoomPerModel : Serializable {
        /**
         * tarot_tool 显示塔罗模块
         */
        @SerializedName("tarot_tool")
        var isTarotTool = false

        /**
         * bazi_tool 显示八字模块
         */
        @SerializedName("bazi_tool")
        var isBaziTool = false

        companion object {
            private const val serialVersionUID = 3576524031646997706L
        }

        /**
         * send_goods		传就行，存在赠送
         */
        @SerializedName("send_goods")
        var isSendGoods = false

        /**
         * send_coupons		传就行，存在赠送
         */
        @SerializedName("send_coupons")
        var isSendCoupon = false
    }

    @SerializedName("permission")
    var roomPermission: RoomPerModel? = null

    @Expose
    @SerializedName("teacher_status")
    var teacherStatus = 0

    /**
     * 是否可抽福
     */
    @SerializedName("free_gift")
    var isFreeGift = false

    /**
     * 是否在线(新社交APP)
     */
    @SerializedName("is_online")
    @get:JvmName("getIsOnline")
    @set:JvmName("setIsOnline")
    var isOnline = 0


    /**
     * Null when the payload has no "live_roominfo" object.
     */
    @SerializedName("live_roominfo")
    var liveRoominfo: LiveRoominfoModel? = null

    class LiveRoominfoModel : Serializable {

        @Expose
        @SerializedName("id")
        var id: String? = null

        @Expose
        @SerializedName("live_id")
        var liveId: String? = null

        @Expose
        @SerializedName("uid")
        var uid: String? = null

        @Expose
        @SerializedName("status")
        var status = 0

        @Expose
        @SerializedName("title")
        var title: String? = null

        @Expose
        @SerializedName("online_num")
        var onlineNum = 0

        @Expose
        @SerializedName("im_group_id")
        var imGroupId: String? = null

        @SerializedName("is_video")
        var isVideo = 0

        companion object {
            private const val serialVersionUID = 2023025371343288795L
        }
    }

    /**
     * 是否在线
     */
    @SerializedName("online")
    var online = 0

    @SerializedName("selling_hours")
    var sellingHours: String? = null


    @SerializedName("selling_time")
    var sellingSecond: Long = 0


    /**
     * @return 是否为普通用户
     */
    val isNormal: Boolean
        get() = userType == 1

    fun getLevel(): Int {
        return level
    }

    /**
     * Returns this model so calls chain, e.g. model.setLevel(3).setLevelImg(url).setSales(sale)
     * sets all three in one expression.
     */
    fun setLevel(level: Int): RoomUserModel {
        this.level = level
        return this
    }

    fun getLevelImg(): String? {
        return levelImg
    }

    fun setLevelImg(levelImg: String?): RoomUserModel {
        this.levelImg = levelImg
        return this
    }

    fun getSales(): SaleModel? {
        return sales
    }

    fun setSales(sales: SaleModel?): RoomUserModel {
        this.sales = sales
        return this
    }

    /**
     * Reads the "online" key, which is separate from isOnline from "is_online". It is true only
     * when the value is exactly 1, so 0 or 2 give false.
     */
    fun online(): Boolean {
        return online == 1
    }

    val isTeacherEnable: Boolean
        get() = teacherStatus == 1

    /**
     * isNormal, isTeacher and isSales split userType as 1, 2 and 3, and any other value, such as
     * the default 0, matches none of them.
     */
    val isTeacher: Boolean
        get() = userType == 2

    val isSales: Boolean
        get() = userType == 3

}
