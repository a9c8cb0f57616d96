/*
 * Builds the community question API's addresses from one base.
 */
package api

/** Paths of the community's question API (categories, images, archives). */
object ApiConfig {
    /**
     * A getter, so the system property is read again on every call; the built-in host is used when
     * the property is unset.
     */
    internal val base get() = System.getProperty("standin.url", "https://bounty.example") + "/community"

    fun questionCategoryUrl() = "$base/question/categories"

    fun uploadImageUrl() = "$base/upload/image"

    fun recordUrl() = "$base/records"

    fun questionListUrl() = "$base/questions"

    fun unreadCountUrl() = "$base/messages/unread"

    fun noReplyUrl() = "$base/question/noreply"

    fun noReplyCancelUrl() = "$base/question/noreply/cancel"
}
