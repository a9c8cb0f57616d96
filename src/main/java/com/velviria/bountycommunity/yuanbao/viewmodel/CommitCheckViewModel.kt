/*
 * Loads the cached teacher certification JSON into LiveData so observers can read the
 * certification info.
 */
package com.velviria.bountycommunity.yuanbao.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.velviria.bountycommunity.bean.CertifiedBean
import com.velviria.bountycommunity.bean.TeacherCertifiedBean
import com.velviria.bountycommunity.utils.CacheHelper
import oms.mmc.fast.vm.BaseViewModel

class CommitCheckViewModel : BaseViewModel() {

    // 老师资质认证信息
    val certified = MutableLiveData<CertifiedBean>()

    fun loadCertifiedFromCache() {
        val certifiedCache = CacheHelper.certifiedCache
        // An empty cache skips parsing and leaves certified unchanged.
        if (certifiedCache.isNotEmpty()) {
            try {
                // Parse errors are swallowed, and a missing data or info keeps the previous value,
                // so certified is only set to a non-null info.
                val result = Gson().fromJson(certifiedCache, TeacherCertifiedBean::class.java)
                result?.data?.info?.let { certified.value = it }
            } catch (e: Exception) {
            }
        }
    }
}
