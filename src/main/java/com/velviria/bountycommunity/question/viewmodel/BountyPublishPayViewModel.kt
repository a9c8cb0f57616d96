/*
 * Drives the screen where a bounty question is paid for and published. loadIntentData fills the
 * question fields and the user-profile LiveData from the launching Intent and UserArchivesManager.
 * getBountyPackageInfo loads the packages, and applyPackage stores the chosen one, sets the
 * privacy flag and updates the privilege text. generateBountyQuestion then posts the question
 * through saveBountyQuestion, which runs executeRequest on Dispatchers.IO, and chains a loading
 * dialog, a pay-confirm dialog and a success dialog. A category, a package and a non-empty
 * recordId must all be set first, or generateBountyQuestion does nothing.
 */
package com.velviria.bountycommunity.question.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import api.ApiUrls
import api.BountyApi
import com.google.gson.Gson
import com.talvavan.pay.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.request.base.Request
import com.lzy.okgo.utils.HttpErrorUtil
import com.velviria.bountycommunity.CommunityLibManager
import com.velviria.bountycommunity.bean.BountyQuestionAskCategoryBean
import com.velviria.bountycommunity.bean.BountyQuestionPublishImgBean
import com.velviria.bountycommunity.bean.BountyQuestionPublishPackageBean
import com.velviria.bountycommunity.bean.BountyQuestionPublishPrivilegeBean
import com.velviria.bountycommunity.bean.BountyQuestionPublishResultBean
import com.velviria.bountycommunity.bean.CommonRespBean
import com.velviria.bountycommunity.question.dialog.BountyPublishPayConfirmDialog
import com.velviria.bountycommunity.question.dialog.BountyPublishPayTipDialog
import com.velviria.bountycommunity.question.dialog.BountyPublishSuccessDialog
import com.velviria.bountycommunity.utils.UserArchivesManager
import com.velviria.bountycommunity.utils.showDialog
import com.velviria.bountycommunity.utils.ZodiacUtils
import converter.JsonConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fast.viewmodel.BaseRvViewModel
import oms.mmc.fast.vm.model.Response
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.coroutines.resume

class BountyPublishPayViewModel : BaseRvViewModel() {
    /**
     * Read from the Intent; if it stays null, generateBountyQuestion returns before sending
     * anything.
     */
    private var categoryBean: BountyQuestionAskCategoryBean? = null

    /**
     * Only applyPackage sets this; it supplies the package id and coin text when publishing and
     * answers isAllowPrivate.
     */
    private var packageBean: BountyQuestionPublishPackageBean? = null

    /**
     * Parses the compact archive birthday, e.g. "19900105083000"; the next format shows it as
     * "1990年01月05日 08:30".
     */
    private val dateSimpleFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
    private val showDateSimpleFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA)

    private var content: String = ""
    /**
     * Taken from the user archive; while it is empty, generateBountyQuestion returns without
     * publishing.
     */
    private var recordId: String = ""

    // 问题类型文案
    private val _categoryNameLiveData = MutableLiveData("")
    val categoryName get() = _categoryNameLiveData

    private val _userInfoLiveData = MutableLiveData("")
    val userInfoText get() = _userInfoLiveData

    private val _zodiacLiveData = MutableLiveData("")
    val zodiacText get() = _zodiacLiveData

    private val _birthdayLiveData = MutableLiveData("")
    val birthdayText get() = _birthdayLiveData

    private val _lunarBirthdayLiveData = MutableLiveData("")
    val lunarBirthday get() = _lunarBirthdayLiveData

    // 是否私密
    private var privateAccess: Boolean = false

    /**
     * Holds the ask_id returned by a successful publish; saveBountyQuestion then sends it as
     * ask_id on every later call.
     */
    private var askId: Int? = null

    private var imageList: Array<String> = arrayOf()

    // 套餐权益文案
    private val _privilegesLiveData = MutableLiveData<List<BountyQuestionPublishPrivilegeBean>>()
    val privileges get() = _privilegesLiveData

    // 列表展示
    private val _adapterLiveData = MutableLiveData<RAdapter>()
    fun getAdapter(): MutableLiveData<RAdapter> = _adapterLiveData

    private val _itemDecorationLiveData = MutableLiveData<RecyclerView.ItemDecoration>()
    fun getItemDecoration(): MutableLiveData<RecyclerView.ItemDecoration> =
        _itemDecorationLiveData


    fun loadIntentData(intent: Intent) {
        // Without extras, every field and LiveData keeps its empty default.
        val extra = intent.extras ?: return
        val item = extra.getSerializable("categoryBean")
        // The safe cast gives null for a missing or wrong-typed extra instead of throwing.
        categoryBean = item as? BountyQuestionAskCategoryBean
        _categoryNameLiveData.value = categoryBean?.name ?: ""

        content = extra.getString("content") ?: ""
        imageList = extra.getStringArray("list") ?: arrayOf()

        val userInfo = UserArchivesManager.getInstance().archiveInfo
        recordId = userInfo.recordId
        _userInfoLiveData.value = "${userInfo.name}（${userInfo.getCNGender()}）"
        _zodiacLiveData.value = "属${ZodiacUtils.getZodiacName(userInfo.lunarYear)}"
        // The birthday LiveData is only set when parsing yields a date; otherwise it keeps its old
        // value.
        dateSimpleFormat.parse(userInfo.birthday)?.let {
            _birthdayLiveData.value = showDateSimpleFormat.format(it)
        }
        _lunarBirthdayLiveData.value = userInfo.lunarBirthday
    }

    fun getContent(): String = content

    /**
     * Maps the flag to the access string sent as the "access" form field.
     */
    fun getAccessLevel(): String = if (privateAccess) "private" else "public"

    fun setPrivateAccess(isPrivate: Boolean) {
        privateAccess = isPrivate
    }

    fun showLoadingDialog(context: Activity): LoadingPopupView {
        val loadingDialog = XPopup.Builder(context).asLoading(
            "创建悬赏订单中，请稍候"
        )
        loadingDialog.show()
        return loadingDialog
    }

    fun showPublishSuccessDialog(
        context: Activity,
        askId: String,
        retryPublish: () -> Unit
    ) {
        val dialog = BountyPublishSuccessDialog(context, askId, retryPublish)
        dialog.showDialog()
    }

    /**
     * Sends the question as a form POST with the user headers plus the app id header. The callback
     * gets (true, askId) only when the request succeeds, the body code is "200" and an ask_id is
     * present; on failure it gets (false, null) and a toast shows the message.
     */
    fun saveBountyQuestion(
        context: Context,
        content: String,
        categoryId: String,
        bountyPackageId: String,
        recordId: String,
        access: String,
        imageList: Array<String>,
        callback: (Boolean, Int?) -> Unit
    ) {
        doUILaunch {
            val headerParams = ApiUrls.userHeaders()
            headerParams.put(
                "v3-app-id",
                CommunityLibManager.instanceLazy.appId
            )
            val params = HttpParams()
            params.put("content", content)
            params.put("category_id", categoryId)
            params.put("package_id", bountyPackageId)
            params.put("record_id", recordId)
            params.put("access", access)
            // ask_id is added only after an earlier successful publish has stored one.
            askId?.let {
                params.put("ask_id", it.toString())
            }
            // Images go as one JSON array of image beans in the "images" field; with no images,
            // the field is left out.
            if (imageList.isNotEmpty()) {
                val images = imageList.map { BountyQuestionPublishImgBean(it) }
                val imageText = Gson().toJson(
                    images,
                    ImageListToken().type)
                params.put("images", imageText)
            }

            val url = BountyApi.getPublishQuestionUrl()
            val res = withContext(Dispatchers.IO) {
                executeRequest(
                    OkGo.post<CommonRespBean<BountyQuestionPublishResultBean>>(url).params(params)
                        .headers(headerParams)
                        .converter(JsonConverter(PublishResultToken().type))
                )
            }

            // Both the transport result and the business code string "200" must indicate success.
            if (res.isSuccessful && res.data?.code == "200") {
                res.data?.data?.ask_id?.let {
                    // Storing the id here means the next publish repeats it as ask_id.
                    this@BountyPublishPayViewModel.askId = it
                    callback.invoke(true, it)
                }
            } else {
                callback.invoke(false, null)
                ToastUtils.show(context, "创建悬赏问题失败 ${res.msg ?: ""}")
            }
        }
    }

    // 同步执行请求，并把结果和错误信息封装成 Response
    private suspend fun <T> executeRequest(request: Request<T, *>): Response<T> =
        suspendCancellableCoroutine { continuation ->
            try {
                // execute() runs the call on the current thread, which is why both callers wrap
                // executeRequest in Dispatchers.IO.
                val response = request.adapt().execute()
                val result = if (response.isSuccessful) {
                    Response<T>(response.body(), null)
                } else {
                    Response<T>(null, response.exception)
                }
                // On an unsuccessful response, the code and message come from HttpErrorUtil. On a
                // successful one, an error code of -1 is replaced by 200 and "成功". Any other code
                // is kept, e.g. 401 with its message.
                val errorInfo = HttpErrorUtil.getErrorInfo(response)
                if (!response.isSuccessful) {
                    result.core = errorInfo.code
                    result.msg = errorInfo.msg
                } else {
                    result.core = if (errorInfo.code != -1) errorInfo.code else 200
                    result.msg = if (errorInfo.code != -1) errorInfo.msg else "成功"
                }
                // The continuation is resumed only while it is still active, so a cancelled caller
                // is not resumed.
                if (continuation.isActive) {
                    continuation.resume(result)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                if (continuation.isActive) {
                    continuation.resume(Response<T>(null, e))
                }
            }
        }

    fun showPayTipDialog(context: Context, view: View) {
        val dialog = BountyPublishPayTipDialog(context)
        dialog.showAt(view)
    }

    /**
     * Unlike saveBountyQuestion, this request sends only the app id header. The callback runs only
     * when the list has an entry with is_default == 1.
     */
    fun getBountyPackageInfo(btn: SwitchCompat, callback: () -> Unit) {
        doUILaunch {
            val headerParams = HttpHeaders()
            headerParams.put(
                "v3-app-id",
                CommunityLibManager.instanceLazy.appId
            )

            val url = BountyApi.getPackageListUrl()
            val res = withContext(Dispatchers.IO) {
                executeRequest(
                    OkGo.get<CommonRespBean<List<BountyQuestionPublishPackageBean>>>(url)
                        .headers(headerParams)
                        .converter(JsonConverter(BountyPackageListToken().type))
                )
            }

            if (res.isSuccessful) {
                res.data?.data?.let {
                    // The whole list is published to the list items, even when no default package
                    // exists.
                    items.value = it
                    // Only the first entry flagged as default is applied.
                    it.firstOrNull { item -> item.is_default == 1 }?.let { item ->
                        applyPackage(item, btn)
                        callback.invoke()
                    }
                }
            }
        }
    }

    /**
     * Overwrites any earlier privacy choice with the package default and keeps the switch in step
     * with it. A null welfare list shows no privileges.
     */
    fun applyPackage(bean: BountyQuestionPublishPackageBean, btn: SwitchCompat) {
        this.packageBean = bean
        privateAccess = bean.isDefaultAccess()
        btn.isChecked = privateAccess
        _privilegesLiveData.value = bean.welfare ?: emptyList()
    }

    /**
     * Returns false until a package has been applied.
     */
    fun isAllowPrivate() = packageBean?.isAllowPrivate() ?: false

    /**
     * The loading dialog is dismissed in the save callback whatever the outcome. After a
     * successful save, the confirm dialog receives the post id, package id and coin text. Its
     * action opens the success dialog, whose retry action calls callback.
     */
    fun generateBountyQuestion(context: FragmentActivity, callback: () -> Unit) {
        val packageBean = packageBean ?: return
        val categoryId = categoryBean?.id ?: return
        if (recordId.isEmpty()) {
            return
        }
        val loadCallback = showLoadingDialog(context)
        saveBountyQuestion(context, content, categoryId.toString(), packageBean.id.toString(), recordId, getAccessLevel(), imageList) { creationSuccess, postId ->
            loadCallback.dismiss()
            if (creationSuccess) {
                // A success without a post id shows no dialog.
                postId ?: return@saveBountyQuestion
                BountyPublishPayConfirmDialog(context, postId, this.packageBean!!.id, this.packageBean!!.getCoinText()) {
                    showPublishSuccessDialog(context, postId.toString()) {
                        callback.invoke()
                    }
                }.showDialog()
            }
        }
    }
}
