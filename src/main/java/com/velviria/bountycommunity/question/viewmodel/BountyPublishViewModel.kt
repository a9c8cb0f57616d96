/*
 * Backs a screen for publishing a bounty question: it loads question categories, pages through
 * each category's similar problems, and manages a tagged content field and a list of picked
 * images. The image list and the similar list are each kept as one mutable list that is
 * republished through its LiveData after every change. `config` should run before
 * `getQuestionCategory`, because the stored category id decides which category is selected first.
 * `selectCategory` sets `currentCategory`, and `updateSimilarPage` and `uploadImgOrJump` do
 * nothing until it is set. `uploadImgOrJump` uploads the images concurrently and then passes the
 * category, content and image URLs to the payment step.
 */
package com.velviria.bountycommunity.question.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.EditText

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.reflect.TypeToken
import com.talvavan.pay.ToastUtils
import com.lxj.xpopup.impl.LoadingPopupView
import com.lzy.okgo.OkGo
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.BountyQuestionAskCategoryBean
import com.velviria.bountycommunity.bean.BountyQuestionPublishImgBean
import com.velviria.bountycommunity.bean.BountyQuestionPublishSimilarBean
import com.velviria.bountycommunity.bean.CommonRespBean
import com.velviria.bountycommunity.utils.UserArchivesManager

import compressor.ImageCompressor
import fileutils.FileUtils
import oms.mmc.actresult.launcher.StartActivityLauncher
import oms.mmc.fast.ext.getHttpModel
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fast.viewmodel.BaseRvViewModel
import converter.JsonConverter
import com.lxj.xpopup.XPopup
import api.ApiConfig

import java.io.File

import kotlinx.coroutines.Deferred

class BountyPublishViewModel : BaseRvViewModel() {

    val genderIconLive = MutableLiveData<Int>(R.drawable.community_identity_user)
    val avatarLive = MutableLiveData<String>("")
    val userNameLive = MutableLiveData<String>("")
    val genderTextLive = MutableLiveData<String>("")
    val lunarBirthdayLive = MutableLiveData<String>("")
    val contentLive = MutableLiveData<String>("")
    val similarEmptyLive = MutableLiveData<Boolean>(false)

    /**
     * Holds the similar problems on the current page, at most six, and is refilled in place by
     * `updateSimilarPage`.
     */
    private val similarList = mutableListOf<BountyQuestionPublishSimilarBean>()
    val similarItemsLive = MutableLiveData<List<Any>>(similarList)
    val similarAdapterLive = MutableLiveData<RAdapter?>()
    val similarDecorationLive = MutableLiveData<RecyclerView.ItemDecoration?>()

    /**
     * Index 0 is a placeholder entry rather than a picked image, so the list is never empty and
     * real images start at index 1.
     */
    private val selectedImages = mutableListOf(Uri.parse(""))
    val imageItemsLive = MutableLiveData<List<Any>>(selectedImages)
    val imageAdapterLive = MutableLiveData<RAdapter?>()
    val imageDecorationLive = MutableLiveData<RecyclerView.ItemDecoration?>()

    /**
     * Holds the tag text "# tag" that `applySimilarTag` last put at the start of the content, or
     * "" when no tag is applied.
     */
    var tagPrefix = ""
        private set

    private var currentCategory: BountyQuestionAskCategoryBean? = null

    private var pageIndex = 0
    private var categoryId = 0

    /**
     * Stores the category id (0 when the extra is absent) and returns the prefilled content, or ""
     * when there is none.
     */
    fun config(intent: Intent): String {
        categoryId = intent.getIntExtra("categoryId", 0)
        return intent.getStringExtra("content") ?: ""
    }

    fun removeImage(position: Int) {
        // Negative positions are ignored, and the list is posted again so the adapter sees the
        // removal.
        if (position < 0) return
        selectedImages.removeAt(position)
        imageItemsLive.value = selectedImages
    }

    fun applySimilarTag(editText: EditText, position: Int) {
        // A position of -1 clears the tag, while any other position takes the text of that similar
        // problem on the current page.
        val tag: String = if (position == -1) "" else similarList[position].content
        var content = editText.text.toString()
        if (tagPrefix.isNotEmpty() && content.startsWith(tagPrefix)) {
            // Drop the previously inserted tag prefix
            val startIndex = tagPrefix.length + 1
            content = content.substring(if (startIndex >= content.length) content.length else startIndex)
        }
        // The new prefix replaces the old one, so the content carries at most one tag.
        tagPrefix = if (tag.isNotEmpty()) "# $tag" else ""
        val span = if (tag.isEmpty()) {
            SpannableString(content)
        } else {
            SpannableString("$tagPrefix $content").apply {
                // Only the two characters "# " are coloured, not the tag text that follows them.
                setSpan(ForegroundColorSpan(Color.parseColor("#D66E02")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        editText.setText(span)
        contentLive.value = span.toString()
    }

    fun selectCategory(position: Int) {
        // Returns silently if the position is out of range or the item is not a category.
        val category = items.value?.getOrNull(position) as? BountyQuestionAskCategoryBean ?: return
        currentCategory = category
        similarEmptyLive.value = category.similarProblems.isEmpty()
        // Resets paging so that `updateSimilarPage` shows the first six similar problems for the
        // new category.
        pageIndex = 0
        updateSimilarPage()
    }

    fun syncUserInfo() {
        val archive = UserArchivesManager.getInstance().archiveInfo
        avatarLive.value = archive.avatar
        genderIconLive.value = archive.getGenderIcon()
        userNameLive.value = archive.name
        genderTextLive.value = archive.getCNGender()
        lunarBirthdayLive.value = archive.lunarBirthday
    }

    fun restoreContent(editText: EditText, content: String) {
        if (content.isEmpty()) return
        contentLive.value = content
        val span = SpannableString(content)
        // The check looks for "# " anywhere, but the colour is always applied to the first two
        // characters.
        if (content.contains("# ")) {
            span.setSpan(ForegroundColorSpan(Color.parseColor("#D66E02")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        editText.setText(span)
    }

    fun isImageLimitReached(): Boolean {
        // The count includes the placeholder, so the limit is reached at five real images.
        return selectedImages.size >= 6
    }

    fun createLoadingDialog(activity: Activity): LoadingPopupView {
        val loadingDialog = XPopup.Builder(activity).asLoading("上传图片中，请稍候")
        loadingDialog.show()
        return loadingDialog
    }

    /**
     * Returns null when the URI does not resolve to a file, when compression yields no file, or
     * when the response has no body or data. The caller counts a null as a failed upload.
     */
    suspend fun uploadImgAsync(context: Context, uri: Uri): Deferred<BountyQuestionPublishImgBean?> {
        return doAsync {
            val request = OkGo.post<CommonRespBean<BountyQuestionPublishImgBean>>(ApiConfig.uploadImageUrl())
            val files = mutableListOf<File>()
            val sourceFile = FileUtils.getFile(uri, context)
            if (sourceFile != null) {
                val compressedFile = ImageCompressor.from(context, sourceFile).compress().toFile()
                compressedFile?.let { files.add(it) }
            }
            if (files.isNotEmpty()) {
                request.addFileParams("file", files)
                val type = object : TypeToken<CommonRespBean<BountyQuestionPublishImgBean>>() {}.type
                request.converter(JsonConverter<CommonRespBean<BountyQuestionPublishImgBean>>(type))
                val response = request.adapt().execute()
                return@doAsync response?.body()?.data
            }
            null
        }
    }

    fun uploadImgOrJump(context: Activity, launcher: StartActivityLauncher, content: String, onActivityResult: (Int, Intent?) -> Unit) {
        // Does nothing until a category has been selected.
        val category = currentCategory ?: return
        val archive = UserArchivesManager.getInstance().archiveInfo
        if (archive.recordId.isEmpty()) {
            ToastUtils.show(context, "无效档案信息，请切换")
            return
        }
        // When the category has similar problems, the flow goes straight to payment with no
        // images. Images are required only when the category has none.
        if (similarEmptyLive.value == false) {
            CommunityIntentHelper.startBountyPublishPay(context, launcher, category, content, arrayOf(), onActivityResult)
            return
        }
        // A size of 1 or less means only the placeholder is present.
        if (selectedImages.size <= 1) {
            ToastUtils.show(context, "请上传至少一张图片")
            return
        }
        doUILaunch {
            val loadingDialog = createLoadingDialog(context)
            val imageTasks = mutableMapOf<String, Deferred<BountyQuestionPublishImgBean?>>()
            val uniqueUris = mutableSetOf<String?>()
            val distinctImages = mutableListOf<Uri>()
            // Removes duplicate images by path so each file is uploaded once. The first entry kept
            // is still the placeholder.
            for (uri in selectedImages) {
                val path = uri.path
                if (uniqueUris.add(path)) distinctImages.add(uri)
            }
            // The first entry is the "add image" placeholder
            distinctImages.forEachIndexed { index, uri ->
                if (index != 0) {
                    // Each upload starts as it is created, so all uploads run concurrently and are
                    // only awaited in the loop below.
                    uri.path?.let { path ->
                        imageTasks[path] = uploadImgAsync(context, uri)
                    }
                }
            }
            var hasError = false
            val imageUrlMap = mutableMapOf<String, String?>()
            // Every deferred is awaited before any error is reported, so the dialog is dismissed
            // only after all uploads have finished.
            imageTasks.forEach { (path, deferred) ->
                val result = deferred.await()
                if (result == null) {
                    hasError = true
                } else {
                    imageUrlMap[path] = result.url
                }
            }
            val imageUrls = mutableListOf<String>()
            // Builds the URL list in the order the images were picked, adding one entry for each
            // picked image whose path received a URL.
            selectedImages.forEach { uri ->
                uri.path?.let { path ->
                    imageUrlMap[path]?.let { imageUrls.add(it) }
                }
            }
            loadingDialog.dismiss()
            if (hasError) {
                ToastUtils.show(context, "上传图片失败，请重试")
                return@doUILaunch
            }

            CommunityIntentHelper.startBountyPublishPay(context, launcher, currentCategory!!, content, imageUrls.toTypedArray(), onActivityResult)
        }
    }

    fun addImage(context: Context, uri: Uri) {
        val path = FileUtils.getPath(context, uri)
        // A GIF is detected by its resolved file extension. When the path cannot be resolved, the
        // image is added without this check.
        if (path != null && path.endsWith(".gif")) {
            ToastUtils.show(context, "不能上传Gif图片")
            return
        }
        selectedImages.add(uri)
        imageItemsLive.value = selectedImages
    }

    // Shows the next page of six similar problems, wrapping back to the first page
    fun updateSimilarPage() {
        // Does nothing until a category has been selected.
        val category = currentCategory ?: return
        val total = category.similarProblems.size
        similarList.clear()
        val start = pageIndex * 6
        // For example, with 14 problems, page 0 covers items 0 to 5, page 1 covers 6 to 11, and
        // page 2 covers 12 and 13.
        val range = category.similarProblems.subList(start, if ((pageIndex + 1) * 6 >= total) total else (pageIndex + 1) * 6)
        similarList.addAll(range)
        similarItemsLive.value = similarList
        // The last page index is (total - 1) / 6, so with 14 problems this is 2 and paging wraps
        // back to 0. With 0 problems it also evaluates to 0, so the index stays at 0.
        pageIndex = if (pageIndex >= (total - 1) / 6) 0 else pageIndex + 1
    }

    fun getQuestionCategory(callback: (Int) -> Unit) {
        doUILaunch {
            val type = object : TypeToken<CommonRespBean<List<BountyQuestionAskCategoryBean>>>() {}.type
            val converter = JsonConverter<CommonRespBean<List<BountyQuestionAskCategoryBean>>>(type)
            val url = ApiConfig.questionCategoryUrl()
            val response = getHttpModel<CommonRespBean<List<BountyQuestionAskCategoryBean>>>(url, null, null, false, null, null, converter)
            // Both a failed request and a null body or list leave the category list unchanged.
            if (!response.isSuccessful) return@doUILaunch
            val body = response.data
            if (body != null) {
                var categories = body.data
                if (categories != null) {
                    // A list whose first id is 0 is reversed before use.
                    if (categories.firstOrNull()?.id == 0) {
                        categories = categories.toMutableList()
                        categories.reverse()
                    }
                    // Falls back to the first category when no category matches the stored id.
                    var initialIndex = 0
                    for ((index, category) in categories.withIndex()) {
                        if (category.id == categoryId) {
                            initialIndex = index
                            break
                        }
                    }
                    items.value = categories
                    selectCategory(initialIndex)
                    // The callback runs only when the selected category is not the first one.
                    if (initialIndex != 0) {
                        callback(initialIndex)
                    }
                }
            }
        }
    }
}
