/*
 * Holds one ad block with Gson field names, its list of AdContentModel items and the click data
 * inherited from AdClickModel. Spacing comes from the comma-separated margin string, which is
 * split again on every read and indexed by position by the getters below. getExtendValue parses
 * extend into a JSONObject, caches it in json on first use, and then reads a key as the reified
 * type T.
 */
package oms.mmc.repository.dto.model

import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import wg.JsonHolder
import java.io.Serializable

/**
 * 广告 block
 */
open class AdBlockModel(
    var id: Int,
    @SerializedName("app_id") var appId: Int,
    var version: String,
    @SerializedName("page_id") var pageId: Int,
    var title: String,
    var flag: String,
    var sort: Int,
    var img: String?,
    var width: Int,
    var height: Int,
    @Deprecated("superseded by margin") var padding: Int,
    @Deprecated("superseded by margin") var border: Int,
    @Deprecated("superseded by margin") @SerializedName("item_padding") var itemPadding: Int,
    var margin: String?,
    @SerializedName("layout_type") var layoutType: Int,
    var status: Int,
    @SerializedName("version_tag") var versionTag: String,
    var extend: String,
    @SerializedName("show_title") var showTitle: Int,

    @SerializedName("show_title_more_menu")
    var showTitleMoreMenu: Int,
    @SerializedName("cesuanList") var adList: List<AdContentModel>?,
    contentType: String?,
    content: String?,
    trackPoint: String?
) : AdClickModel(contentType, content, trackPoint),
    Serializable {
  var json: JsonHolder? = null
  var ext: Any? = null
  @Transient var blockBgDrawable: Drawable? = null

  /**
   * margin is a comma list read by position; null gives an empty list, so every getter below
   * returns 0.
   */
  private val margins: List<String>
    get() = margin?.split(",")?.map { it.trim() } ?: emptyList()

  /**
   * For example, margin "10, 20,x" gives top 10 and bottom 20, left 0 because "x" fails
   * toIntOrNull, and right 0 because index 3 is missing.
   */
  val top: Int
    get() = margins.getOrNull(0)?.toIntOrNull() ?: 0

  val bottom: Int
    get() = margins.getOrNull(1)?.toIntOrNull() ?: 0

  val left: Int
    get() = margins.getOrNull(2)?.toIntOrNull() ?: 0

  val right: Int
    get() = margins.getOrNull(3)?.toIntOrNull() ?: 0

  val titleMargin: Int
    get() = margins.getOrNull(4)?.toIntOrNull() ?: 0

  val blockVerticalMargin: Int
    get() = margins.getOrNull(5)?.toIntOrNull() ?: 0

  val blockHorizontalMargin: Int
    get() = margins.getOrNull(6)?.toIntOrNull() ?: 0

  val blockPaddingLeft: Int
    get() = margins.getOrNull(7)?.toIntOrNull() ?: 0

  val blockPaddingRight: Int
    get() = margins.getOrNull(8)?.toIntOrNull() ?: 0

  val blockPaddingTop: Int
    get() = margins.getOrNull(9)?.toIntOrNull() ?: 0

  val blockPaddingBottom: Int
    get() = margins.getOrNull(10)?.toIntOrNull() ?: 0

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
          // The parsed object is kept in json, so a later change to extend is not seen while that
          // cached object exists.
          if (jsonHolder.getJsonObject() == null) {
            jsonHolder.setJsonObject(JSONObject(extend))
          }
          jsonHolder.getJsonObject()
              ?.run {
                // For these types a missing key gives the org.json default (empty string, 0, NaN
                // or false), not null.
                when (T::class) {
                  String::class -> return optString(key) as T?
                  Int::class -> return optInt(key) as T?
                  Double::class -> return optDouble(key) as T?
                  Long::class -> return optLong(key) as T?
                  Boolean::class -> return optBoolean(key) as T?
                }
                // Any other type falls back to opt, which returns null for a missing key. A stored
                // value of a different type throws on the cast, and the catch below turns that
                // into null.
                return opt(key) as T?
              }
        } catch (e: Exception) {
          e.message
        }
      }
    }
    // Reached when extend is empty, when extend is not valid JSON, or when the cast fails. After a
    // parse failure the cache stays empty, so the next call parses again.
    return null
  }

  /**
   * Only the value 1 shows the title; 0 or any other value hides it.
   */
  fun showTitle(): Boolean {
    return showTitle == 1
  }

  fun showTitleMoreMenu(): Boolean {
    return showTitleMoreMenu == 1
  }

  /**
   * Layout types above 7 are treated as unsupported; for example, 8 gives false.
   */
  val isEnableType: Boolean
    get() = layoutType <= MAX_LAYOUT_TYPE

  companion object {
    private const val MAX_LAYOUT_TYPE = 7
  }
}
