/*
 * One page of results. The list starts empty, so a body without a list gives no items.
 */
package com.melterio.sdk.code.model.http

import java.io.Serializable

class HttpListModel<T> : Serializable {
    var list: List<T> = ArrayList()
}
