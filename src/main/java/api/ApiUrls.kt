/*
 * Builds the app's API addresses from two hosts and adds the signed-in user's headers to calls.
 * The instance methods give the main host's personal-centre paths and the second host's coin and
 * order paths. The companion builds the message, question and comment paths on the lazily made
 * shared instance.
 */
package api

import com.lzy.okgo.model.HttpHeaders
import y8.LoginHelper

/** The app's API addresses: the main host, and the second host that keeps coins and orders. */
class ApiUrls {

    /**
     * Both hosts read the same system property, so setting it points the main and the second host
     * at one address.
     */
    fun baseUrl(): String = System.getProperty("standin.url", "https://api.example")

    fun secondaryBaseUrl(): String = System.getProperty("standin.url", "https://order.example")

    fun applyUrl() = baseUrl() + "/community/teacher/apply"

    fun teacherCertifiedUrl() = baseUrl() + "/community/teacher/certified"

    fun coinDetailUrl() = baseUrl() + "/community/coin/details"

    fun withdrawalUrl() = baseUrl() + "/community/withdrawal/records"

    fun balanceUrl() = baseUrl() + "/community/yuanbao/balance"

    fun questionUrl() = baseUrl() + "/community/my/questions"

    fun collectionUrl() = baseUrl() + "/community/my/collections"

    fun replyUrl() = baseUrl() + "/community/my/replies"

    fun rewardCommentUrl() = baseUrl() + "/community/comment/reward"

    /**
     * Coin use and order lists go to the second host; every other path goes to the main host.
     */
    fun consumeUrl() = secondaryBaseUrl() + "/order/yuanbao/consume"

    fun orderListUrl() = secondaryBaseUrl() + "/order/list"

    companion object {
        /**
         * One shared instance, made on first use and then reused by every companion path.
         */
        val instance: ApiUrls by lazy { ApiUrls() }

        /**
         * A getter, so each path reads baseUrl afresh.
         */
        private val host: String get() = instance.baseUrl()

        /** The community's message list, and marking a message (or all) read. */
        val messageList: String get() = "$host/community/messages"

        val msgRead: String get() = "$host/community/messages/read"

        /** A question's detail (its id appended), its answers or one answer's replies, and what is done on them. */
        val getDetail: String get() = "$host/community/question/detail/"

        fun getFalsetList() = "$host/community/comments"

        fun questionComment() = "$host/community/comment"

        fun commentAction() = "$host/community/comment/like"

        fun commentOperation() = "$host/community/comment/accept"

        fun collectAction() = "$host/community/question/collect"

        fun questionAction() = "$host/community/question/unlock"

        /** The health card (date, pillars, the current two-hour period's advice) of a moment. */
        fun getHealthTimestampUrl(): String = "$host/api/v3/health/timestamp"

        /** The 吉凶 of the twelve two-hour periods of a day. */
        fun getHourJiXiongUrl(): String = "$host/api/v3/hour/jixiong"

        /** The signed-in user's token, by which the community server keeps each account's data. */
        fun userHeaders() = HttpHeaders().apply { put("Authorization", "Bearer " + LoginHelper.getInstance().token) }

        /** Headers of a call to [url] on [baseUrl]: the user's token and what is asked. */
        fun buildHeaders(baseUrl: String, method: String, url: String): HttpHeaders {
            // A new header set per call, carrying the token as it is at this moment.
            val headers = userHeaders()
            // The header holds the method and the path relative to the host. For example, POST
            // with baseUrl + "/community/comment" gives "POST /community/comment". A url that does
            // not start with baseUrl is kept whole.
            headers.put("X-Request", method + " " + url.removePrefix(baseUrl))
            return headers
        }
    }
}
