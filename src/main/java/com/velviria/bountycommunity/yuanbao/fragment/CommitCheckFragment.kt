/*
 * Shows a certification request that is under review, and lets the user copy its details and then
 * open self-service. A single `CommitCheckViewModel` is created lazily; `getPageConfig` hands it
 * to `PageConfig`, and `setData` asks it to load the certification from cache. The contact button
 * does nothing while `CacheHelper.certifiedCache` is empty. Otherwise it copies what the five
 * detail views currently show, not the cached data, to the clipboard. Only after that does it call
 * `onSelfServiceClick`, so the text is already on the clipboard when self-service opens.
 */
package com.velviria.bountycommunity.yuanbao.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.fragment.app.viewModels
import com.velviria.bountycommunity.CommunityLibManager
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.base.BaseCommunityFragment
import com.velviria.bountycommunity.databinding.FragmentCommitCheckBinding
import com.velviria.bountycommunity.utils.CacheHelper
import com.velviria.bountycommunity.yuanbao.viewmodel.CommitCheckViewModel
import of.PageConfig
import util.DimenUtils
import jf.clickNoRepeat

class CommitCheckFragment : BaseCommunityFragment<FragmentCommitCheckBinding>() {
    /**
     * The first `.value` access creates the view model scoped to this fragment; later calls return
     * the same instance.
     */
    private val viewModelLazy = this.viewModels<CommitCheckViewModel>()


    override fun getPageConfig(): PageConfig {
        return PageConfig(viewModelLazy.value)
    }

    override fun initView() {
        viewBinding.vCheckInfoContactTeacherBtn.clickNoRepeat {
            // If the cache is empty, the click copies nothing and does not open self-service
            // either.
            CacheHelper.certifiedCache.let { datas ->
                if (datas.isEmpty()) return@clickNoRepeat
            }
            buildAuthInfo()
                .let { info ->
                    copyToClipboard(info)
                }
            CommunityLibManager.instanceLazy.onSelfServiceClick()
        }
    }

    override fun setData() {
        super.setData()
        // `super.setData()` runs first, then the cached certification is loaded through the same
        // view model used by the page config.
        viewModelLazy.value.loadCertifiedFromCache()
    }

    private fun copyToClipboard(text: String) {
        val clipboard = _mActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A null label is passed; `setPrimaryClip` replaces whatever is currently on the
        // clipboard.
        val clip = ClipData.newPlainText(null, text)
        clipboard.setPrimaryClip(clip)
    }

    override fun createViewBinding(): FragmentCommitCheckBinding =
        FragmentCommitCheckBinding.inflate(layoutInflater)

    /**
     * Builds five lines of label plus view text, joined by "\n" with no trailing newline. No
     * separator is added between a label and its value, so any colon or space must come from the
     * string resource.
     */
    private fun buildAuthInfo(): String {
        val sb = StringBuilder()
        sb.append(
            DimenUtils.getString(R.string.user_authentication_input_name)
                    + viewBinding.vCheckInfoNameTv.text.toString()
        ).append("\n")
        sb.append(
            DimenUtils.getString(R.string.user_authentication_phone_number)
                    + viewBinding.vCheckInfoNumberTv.text.toString()
        ).append("\n")
        sb.append(
            DimenUtils.getString(R.string.user_authentication_work_status)
                    + viewBinding.vCheckInfoJobTv.text.toString()
        ).append("\n")
        sb.append(
            DimenUtils.getString(R.string.user_authentication_good_at) +
                    viewBinding.vCheckInfoSpecialtyTv.text.toString()
        ).append("\n")
        sb.append(
            DimenUtils.getString(R.string.user_authentication_experience) +
                    viewBinding.vCheckInfoExperienceTv.text.toString()
        )
        return sb.toString()
    }
}
