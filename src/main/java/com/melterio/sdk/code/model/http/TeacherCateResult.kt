/*
 * Categories on two levels, top and child, each entry an id and a name, and either list may be
 * null.
 */
package com.melterio.sdk.code.model.http

import java.io.Serializable

class TeacherCateResult : Serializable {
    var top: List<ItemModel>? = null
    var child: List<ItemModel>? = null

    class ItemModel : Serializable {
        var id: String? = null
        var name: String? = null
    }
}
