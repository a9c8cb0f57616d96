/*
 * Runs a screen for composing a bounty question: the user types text, picks a category, may pick a
 * suggested similar question, attaches pictures, then submits. getPageConfig builds the category,
 * similar-question and picture adapters and hands them, with their decorations, to the shared view
 * model. The view model holds the content, selections and image list, and the activity forwards
 * clicks and text edits to it. Changing the category clears the similar-question highlight so the
 * two lists stay consistent. The launchers and the keyboard listener set up here are released in
 * onDestroy.
 */
package com.velviria.bountycommunity.question.activity

import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.viewModels
import com.talvavan.pay.ToastUtils
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.base.BaseCommunityActivity
import com.velviria.bountycommunity.bean.BountyQuestionAskCategoryBean
import com.velviria.bountycommunity.bean.BountyQuestionPublishSimilarBean
import com.velviria.bountycommunity.databinding.ActivityBountyPublishBinding
import com.velviria.bountycommunity.question.adapter.BountyPublishCategoryItemBinder
import com.velviria.bountycommunity.question.adapter.BountyPublishSimilarQuestionItemBinder
import com.velviria.bountycommunity.question.adapter.BountyPublishUploadPictureItemBinder
import com.velviria.bountycommunity.question.viewmodel.BountyPublishViewModel
import com.velviria.bountycommunity.utils.KeyboardUtils
import com.velviria.bountycommunity.utils.UserArchivesManager
import jf.ClickUtils
import util.DimenUtils
import of.PageConfig
import oms.mmc.actresult.launcher.PickImageLauncher
import oms.mmc.actresult.launcher.StartActivityLauncher
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RAdapter
import wf.CommunityStatusBar

class BountyPublishActivity : BaseCommunityActivity<ActivityBountyPublishBinding>() {
    private val viewModel by viewModels<BountyPublishViewModel>()
    /**
     * Both launchers are created as properties during construction and are unregistered in
     * onDestroy.
     */
    private val archivesLauncher = StartActivityLauncher(this)
    private val imageLauncher = PickImageLauncher(this)
    /**
     * Set only inside createCategoryAdapter, so it stays null until getPageConfig has run, and the
     * safe call in setData then skips selection.
     */
    private var categoryBinder: BountyPublishCategoryItemBinder? = null
    private var similarQuestionAdapter: RAdapter? = null
    private var similarQuestionBinder: BountyPublishSimilarQuestionItemBinder? = null

    private fun createCategoryAdapter(): RAdapter {
        return RAdapter().apply {
            // The old and new positions are both redrawn so the previous highlight clears. Any
            // similar-question highlight is then dropped, and -1 is passed to clear an applied tag
            // when the similar list is empty.
            val binder = BountyPublishCategoryItemBinder(this@BountyPublishActivity) { oldPosition, position ->
                notifyItemChanged(oldPosition)
                notifyItemChanged(position)
                viewModel.selectCategory(position)
                updateSimilarQuestionItem()
                if (viewModel.tagPrefix.isNotEmpty() && viewModel.similarEmptyLive.value == true) {
                    viewModel.applySimilarTag(viewBinding.etBountyPublishQuestionContent, -1)
                }
            }
            categoryBinder = binder
            register(BountyQuestionAskCategoryBean::class.java, binder)
        }
    }

    /**
     * The scroll is a fixed 250 pixels for any positive keyboard height, so a height of 800 still
     * scrolls by 250. Zero, meaning the keyboard is hidden, does nothing.
     */
    private fun scrollListBy(i: Int) {
        if (i > 0) {
            viewBinding.vScrollView.scrollBy(0, 250)
        }
    }

    private fun onImagePicked(uri: Uri?) {
        if (uri == null) return
        viewModel.addImage(this, uri)
    }

    override fun setData() {
        super.setData()
        // User info is synced before categories load. The callback's position is highlighted and
        // scrolled into view.
        viewModel.syncUserInfo()
        viewModel.getQuestionCategory { position ->
            categoryBinder?.selectPosition(position)
            viewBinding.vBountyPublishQuestionCategoryRv.layoutManager?.scrollToPosition(position)
        }
    }

    /**
     * The binder hands back its held position, or -1 when nothing is selected. Only that one row
     * is redrawn so it shows as unselected.
     */
    private fun updateSimilarQuestionItem() {
        val binder = similarQuestionBinder ?: return
        val offer = binder.consumeSelectedPosition()
        if (offer == -1) return
        similarQuestionAdapter?.notifyItemChanged(offer)
    }

    fun createHorizontalDecoration(): ItemDecoration {
        // Uses 15dp in the first and third arguments, DEF_VALUE (0) in the second and fourth, and
        // 10dp last.
        return ItemDecoration(DimenUtils.dp2px(15), DEF_VALUE, DimenUtils.dp2px(15), DEF_VALUE, "linear_horizontal_type", DimenUtils.dp2px(10))
    }

    fun createSimilarQuestionAdapter(): RAdapter {
        // Stored in a field because both the binder callback and updateSimilarQuestionItem must
        // reach this same adapter.
        similarQuestionAdapter = RAdapter()
        val binder = BountyPublishSimilarQuestionItemBinder { oldPosition, position ->
            if (oldPosition != -1) similarQuestionAdapter?.notifyItemChanged(oldPosition)
            similarQuestionAdapter?.notifyItemChanged(position)
            viewModel.applySimilarTag(viewBinding.etBountyPublishQuestionContent, position)
        }
        similarQuestionBinder = binder
        similarQuestionAdapter?.register(BountyQuestionPublishSimilarBean::class.java, binder)
        return similarQuestionAdapter!!
    }

    fun createVerticalDecoration(): ItemDecoration {
        return ItemDecoration(DimenUtils.dp2px(15), DEF_VALUE, DimenUtils.dp2px(15), DEF_VALUE, "linear_vertical_type", DimenUtils.dp2px(2))
    }

    fun createUploadPictureAdapter(): RAdapter {
        return RAdapter().apply {
            register(Uri::class.java, BountyPublishUploadPictureItemBinder(this@BountyPublishActivity) { position ->
                if (position == 0) {
                    if (viewModel.isImageLimitReached()) {
                        ToastUtils.show(this@BountyPublishActivity, "最多可以上传5张图片")
                    } else {
                        launchImagePicker()
                    }
                } else {
                    viewModel.removeImage(position)
                }
            })
        }
    }

    fun createGridDecoration(): ItemDecoration {
        return ItemDecoration(DimenUtils.dp2px(0), DEF_VALUE, "grid_vertical_type", 3, DEF_VALUE)
    }

    private fun launchImagePicker() {
        imageLauncher.pickImage("需要申请图片查看权限，用于您选择并上传") {
            onImagePicked(it)
        }
    }

    fun initInputListeners() {
        viewBinding.etBountyPublishQuestionContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            // Every edit is copied into contentLive. If a tag prefix is set and the text no longer
            // contains it, for example because the user deleted it, the tag is cleared with -1.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.contentLive.value = s.toString()
                if (viewModel.tagPrefix.isNotEmpty()) {
                    if (!s.toString().contains(viewModel.tagPrefix)) {
                        viewModel.applySimilarTag(viewBinding.etBountyPublishQuestionContent, -1)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })
        KeyboardUtils.registerSoftInputChangedListener(window, true) { height ->
            scrollListBy(height)
        }
    }

    override fun createViewBinding(): ActivityBountyPublishBinding {
        return ActivityBountyPublishBinding.inflate(layoutInflater)
    }

    override fun onDestroy() {
        super.onDestroy()
        KeyboardUtils.unregisterSoftInputChangedListener(window)
        archivesLauncher.unregister()
        imageLauncher.unregister()
    }

    override fun getPageConfig(): PageConfig {
        val pageModel = viewModel
        // The context is assigned before the adapters are built. The similar-question adapter is
        // created before the category adapter, so the category callback finds
        // similarQuestionBinder already set.
        pageModel.context = this
        viewModel.similarAdapterLive.value = createSimilarQuestionAdapter()
        viewModel.similarDecorationLive.value = createVerticalDecoration()
        viewModel.imageAdapterLive.value = createUploadPictureAdapter()
        viewModel.imageDecorationLive.value = createGridDecoration()
        return PageConfig(pageModel, createCategoryAdapter(), createHorizontalDecoration())
    }

    override fun initView() {
        CommunityStatusBar.setup(this)
        // 获取外部是否传入题目
        val questionId = viewModel.config(intent)
        // 单独处理一次
        viewModel.restoreContent(viewBinding.etBountyPublishQuestionContent, questionId)

        ClickUtils.onClick(viewBinding.tvBountyPublishChangeArchives) {
            UserArchivesManager.getInstance().requestArchives(
                this,
                archivesLauncher
            ) {
                viewModel.syncUserInfo()
            }
        }
        ClickUtils.onClick(viewBinding.tvBountyPublishSimilarQuestionChange) {
            viewModel.updateSimilarPage()
            updateSimilarQuestionItem()
        }
        initInputListeners()
        // 点击发布问题提交
        ClickUtils.onClick(viewBinding.tvBountyPublishBtnNext) {
            // The text is trimmed before its length is checked. For example, "  abc  " becomes
            // "abc" with length 3 and gets the too-short message. An empty result gets the empty
            // message. Six or more characters go to uploadImgOrJump.
            val content = viewBinding.etBountyPublishQuestionContent.text.toString().trim()
            if (content.length == 0) {
                ToastUtils.show(context, this.getString(R.string.community_bounty_question_is_empty))
            } else if (content.length < 6) {
                ToastUtils.show(
                    context,
                    this.getString(R.string.community_bounty_question_not_less_than_6)
                )
            } else {
                viewModel.uploadImgOrJump(this, archivesLauncher, content) { resultCode, _ ->
                    // 如果请求成功了 关闭当前页面
                    if (resultCode == RESULT_OK) {
                        finish()
                    }
                }
            }
        }
    }

    private companion object {
        /**
         * Zero value used to fill the unused slots of every ItemDecoration built above.
         */
        private const val DEF_VALUE = 0
    }
}
