package com.velviria.bountycommunity.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.talvavan.pay.http.ApiHelper
import com.talvavan.pay.model.RecordModel
import com.velviria.bountycommunity.bean.UserArchivesInfoBean
import oms.mmc.actresult.launcher.StartForResultLauncher
import java.text.SimpleDateFormat
import y8.LoginHelper

/**
 * Holds the current user archive; getInstance returns the one shared instance.
 */
class UserArchivesManager {

    var context: Context? = null
        private set

    var archiveInfo: UserArchivesInfoBean =
        UserArchivesInfoBean("", "", "", "", 0, "", "")
        private set

    companion object {
        private val instance = UserArchivesManager()

        fun getInstance() = instance
    }

    fun requestArchives(
        context: Context,
        launcher: StartForResultLauncher,
        callback: ((UserArchivesInfoBean) -> Unit)?
    ) {

    }

    // Parses the record returned as a result and stores it as the current archive
    val resultCallback: (Int, Intent?, ((UserArchivesInfoBean) -> Unit)?) -> Unit =
        { resultCode, intent, callback ->
            if (resultCode == Activity.RESULT_OK) {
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
     * An empty recordId, as in the default placeholder, means no archive has been saved yet.
     */
    fun hasArchive(): Boolean = archiveInfo.recordId != ""

    /**
     * Returns null when context or record is null; otherwise replaces archiveInfo and the cached
     * JSON.
     */
    private fun saveRecord(context: Context?,record: RecordModel?): UserArchivesInfoBean? {
        if (context == null){
            return null
        }
        record?.let {
            val userId = it.id
            val avatar = LoginHelper.getInstance().userInfo?.avatar ?: ""
            /**
             * Year is the first four characters when birthday is longer than four, e.g.
             * "19900512083000" gives 1990; short or non-numeric values give 1970.
             */
            val year = if (it.birthday.length > 4) {
                val substring = it.birthday.substring(0, 4)
                substring.toIntOrNull() ?: 1970
            } else 1970
            val birthdayStamp = it.birthday?.let { info ->
                val format = SimpleDateFormat("yyyyMMddHHmmss")
                val birthdayDate = format.parse(info)
                TimeFormatHelper.formatTime(birthdayDate.time)
            } ?: ""
            val archivesBean = UserArchivesInfoBean(
                recordId = userId,
                userAvatar = avatar,
                userName = it.name,
                userGender = it.gender,
                birthdayYear = year,
                birthdayString = it.birthday,
                birthdayStamp = birthdayStamp
            ).also {
                // Memory and cache are updated together so both hold the same archive.
                archiveInfo = it
                val json = Gson().toJson(it, UserArchivesInfoBean::class.java)
                CacheHelper.saveUserArchives(json)
            }
            return archivesBean
        }
        return null
    }
}
