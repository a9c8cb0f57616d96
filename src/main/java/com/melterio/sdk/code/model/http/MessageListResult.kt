/*
 * Gson-mapped message-list entry: icon, title, text, creation time, interactive type and pin flag,
 * plus a nested action payload holding a uid. isChat is true when interactive_type is 0, isPinned
 * when is_top is 1.
 */
package com.melterio.sdk.code.model.http

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MessageListResult : Serializable{
    var actioncontent: Actioncontent? = null
        private set
    var icon: String? = null
        private set
    var text: String? = null
        private set
    var title: String? = null
        private set

    @SerializedName("create_time")
    var createTime: Long = 0
        private set

    @SerializedName("interactive_type")
    var interactiveType = 0
        private set
    /**
     * The only property writable from outside.
     */
    var notice = 0

    @SerializedName("is_top")
    var isTop = 0 //1置顶
        private set

    val isChat: Boolean
        get() = interactiveType == 0

    val isPinned: Boolean
        get() = isTop == 1

    class Actioncontent : Serializable{
        var data: Data? = null
            private set

        class Data : Serializable{
            var uid: String? = null
                private set
        }
    }
}
