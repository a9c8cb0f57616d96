/*
 * Process-wide singleton holding the user's archive, a profile record that the community server
 * creates from the logged-in user's name, gender and birth time. On construction it restores the
 * archive from CacheHelper's JSON. requestArchives posts the profile, wraps the returned record in
 * an Intent and hands it to resultCallback. resultCallback parses the record and calls saveRecord,
 * which builds the bean, replaces archiveInfo and writes it back to the cache before the caller's
 * callback gets it.
 */
package com.velviria.bountycommunity.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.talvavan.pay.http.ApiHelper
import com.talvavan.pay.model.RecordModel
import com.velviria.bountycommunity.bean.UserArchivesInfoBean
import api.ApiConfig
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.talvavan.pay.ToastUtils
import com.velviria.talvavan.login.LoginActivity
import oms.mmc.actresult.launcher.StartActivityLauncher
import java.text.SimpleDateFormat
import java.util.Date
import y8.LoginHelper

class UserArchivesManager {

    /**
     * Set to the application context on each requestArchives call; while it is still null,
     * saveRecord returns null and no callback runs.
     */
    var context: Context? = null
        private set

    var archiveInfo: UserArchivesInfoBean =
        UserArchivesInfoBean("", "", "", "", 0, "", "")
        private set

    companion object {
        private val instance = UserArchivesManager()

        fun getInstance() = instance
    }

    init {
        // A blank cache keeps the default bean; otherwise the whole cached string is parsed as one
        // bean.
        CacheHelper.getUserArchives().takeIf { it.isNotEmpty() }?.let {
            archiveInfo = Gson().fromJson(it, UserArchivesInfoBean::class.java)
        }
    }

    /**
     * Makes the signed-in user's profile (name, gender, birth time) the archive: the community
     * server keeps it as a record and gives its id. Without a birth time the profile editor opens
     * first, and the archive is made when it returns.
     */
    fun requestArchives(
        context: Context,
        launcher: StartActivityLauncher?,
        callback: ((UserArchivesInfoBean) -> Unit)?
    ) {
        this.context = context.applicationContext
        // With no logged-in user it returns without calling back.
        val user = LoginHelper.getInstance().userInfo ?: return
        if (user.birthday == 0L) {
            val intent = LoginActivity.intent(context, "ProfileFragment").putExtra("ext_data", true)
            // With a null launcher nothing opens and the callback never runs; the retry passes
            // null, so it cannot open the editor a second time.
            launcher?.launch(intent) { _, _ ->
                if (LoginHelper.getInstance().userInfo?.birthday != 0L) requestArchives(context, null, callback)
            }
            return
        }
        val params = HttpParams()
        params.put("name", user.nickName ?: "")
        // Gender 1 maps to female; every other value maps to male.
        params.put("gender", if (user.gender == 1) "female" else "male")
        params.put("user_id", LoginHelper.getInstance().userId)
        // user.birthday holds seconds, so it is multiplied into milliseconds and formatted in the
        // default time zone with the same pattern that saveRecord parses back.
        params.put("birthday", SimpleDateFormat("yyyyMMddHHmmss").format(Date(user.birthday * 1000)))
        OkGo.post<String>(ApiConfig.recordUrl()).params(params).execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                // A null data field shows a toast and skips the callback.
                val record = Gson().fromJson(response.body(), RecordResp::class.java)?.data
                if (record == null) {
                    ToastUtils.show(context, "档案保存失败")
                    return
                }
                // The record is passed on in the (resultCode, Intent) form that resultCallback
                // takes.
                resultCallback(Activity.RESULT_OK, Intent().putExtra("recordModel", Gson().toJson(record)), callback)
            }
        })
    }

    /**
     * Only the data field of the response is read; Gson skips the other fields.
     */
    private class RecordResp(val data: RecordModel?)

    // Parses the record returned as a result and stores it as the current archive
    val resultCallback: (Int, Intent?, ((UserArchivesInfoBean) -> Unit)?) -> Unit =
        { resultCode, intent, callback ->
            if (resultCode == Activity.RESULT_OK) {
                // A result other than RESULT_OK, a missing extra or a null parse result ends here
                // with no callback.
                intent?.extras?.getString("recordModel")?.let { logString ->
                    ApiHelper.fromJson(logString, RecordModel::class.java)?.let {
                        val saveRecord = saveRecord(context, it)
                        saveRecord?.let { info ->
                            callback?.invoke(info)
                        }

                    }
                }
            }
        }

    /**
     * True once a record has been saved or restored from the cache.
     */
    fun hasArchive(): Boolean = archiveInfo.recordId != ""

    private fun saveRecord(context: Context?,record: RecordModel?): UserArchivesInfoBean? {
        if (context == null){
            return null
        }
        record?.let {
            val userId = it.id
            val avatar = LoginHelper.getInstance().userInfo?.avatar ?: ""
            /**
             * The year is taken from the first four characters when birthday is longer than four;
             * otherwise it is 1970. For example, "19900815120000" gives 1990, and "abcd5" gives
             * 1970.
             */
            val year = if (it.birthday.length > 4) {
                val substring = it.birthday.substring(0, 4)
                substring.toIntOrNull() ?: 1970
            } else 1970
            /**
             * Parsed with the pattern the request used, then reformatted by TimeFormatHelper.
             */
            val birthdayStamp = it.birthday?.let { info ->
                val format = SimpleDateFormat("yyyyMMddHHmmss")
                val birthdayDate = format.parse(info)
                TimeFormatHelper.formatTime(birthdayDate.time)
            } ?: ""
            val archivesBean = UserArchivesInfoBean(
                recordId = userId,
                avatar = avatar,
                name = it.name,
                gender = it.gender,
                lunarYear = year,
                birthday = it.birthday,
                lunarBirthday = birthdayStamp
            ).also {
                // archiveInfo and the cache are updated together, so a new instance restores this
                // same bean.
                archiveInfo = it
                val json = Gson().toJson(it, UserArchivesInfoBean::class.java)
                CacheHelper.saveUserArchives(json)
            }
            return archivesBean
        }
        return null
    }
}
