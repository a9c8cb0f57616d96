/*
 * Holds one ad item in a block's list, with Gson field names, image size, sort order and the click
 * data of AdClickModel. getExtendValue parses extend once into the JSONObject cached in json and
 * reads a key as the reified type T. It returns null when extend is empty, when parsing fails, or
 * when the stored value does not cast to T.
 */
package oms.mmc.repository.dto.model

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import wg.JsonHolder
import java.io.Serializable

open class AdContentModel(
    var id: Int,
    @SerializedName("app_id") var appId: Int,
    var version: String,
    @SerializedName("section_id") var sectionId: Int,

    var img: String?,
    var width: Int,
    var height: Int,
    var title: String,
    var sort: Int,
    var status: Int,
    @SerializedName("version_tag") var versionTag: String,
    var extend: String,
    @SerializedName("show_title") var showTitle: Int,
    contentType: String?,
    content: String?,
    trackPoint: String?,
    @SerializedName("login_hidden") var loginHidden: Int
) : AdClickModel(contentType, content, trackPoint),
    Serializable {
  var json: JsonHolder? = null

  /**
   * 从 extend 的 JSON 中按类型读取 key 对应的值
   */
  inline fun <reified T> getExtendValue(key: String): T? {
    if (json == null) {
      json = JsonHolder()
    }

    json?.let { jsonHolder ->
      if (!TextUtils.isEmpty(extend)) {
        try {
          if (jsonHolder.getJsonObject() == null) {
            // Parsed only while the cache is empty, so a later change to extend is ignored.
            jsonHolder.setJsonObject(JSONObject(extend))
          }
          jsonHolder.getJsonObject()
              ?.run {
                // A missing key gives the org.json default for String, Int, Double, Long and
                // Boolean rather than null; other types use opt, which gives null.
                when (T::class) {
                  String::class -> return optString(key) as T?
                  Int::class -> return optInt(key) as T?
                  Double::class -> return optDouble(key) as T?
                  Long::class -> return optLong(key) as T?
                  Boolean::class -> return optBoolean(key) as T?
                }
                return opt(key) as T?
              }
        } catch (e: Exception) {
          e.message
        }
      }
    }
    return null
  }

  /**
   * Only 1 shows the title.
   */
  fun showTitle(): Boolean {
    return showTitle == 1
  }

  /**
   *是否需要登录
   */
  val isNeedLogin: Boolean
    get() = loginHidden == 2
}
