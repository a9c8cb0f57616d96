/*
 * Builds a withdrawal guide screen from a JSON config. It fills two texts and four images, then
 * lets a long press on the QR image save it. The config string is read from ConfigManager under
 * one key, with an inline JSON string passed as the second argument. Saving goes through three
 * steps: a confirm dialog, then a storage permission request through the host activity's launcher,
 * and only then a snapshot of the pressed view.
 */
package com.velviria.bountycommunity.yuanbao.fragment

import android.Manifest
import android.view.View
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.base.BaseCommunityFragment
import com.velviria.bountycommunity.databinding.FragmentWithdrawalProcessBinding
import com.velviria.bountycommunity.utils.showDialog
import com.velviria.bountycommunity.yuanbao.activity.WithdrawalProcessActivity
import com.velviria.bountycommunity.yuanbao.dialog.SaveImgDialog
import imageloader.ImageLoader
import oms.mmc.util.JsonUtils
import yg.ConfigManager
import snapshot.ViewSnapshotSaver
import util.DimenUtils

class WithdrawalProcessFragment : BaseCommunityFragment<FragmentWithdrawalProcessBinding>() {
    override fun createViewBinding(): FragmentWithdrawalProcessBinding {
        return FragmentWithdrawalProcessBinding.inflate(layoutInflater)
    }

    override fun initView() {
        val config = JsonUtils.toJsonObject(
            ConfigManager.getInstance().getString(
                "yuanbao_withdrawal_process_config",
                """{"wechat_name":"示例公众号","step1_way1_img":"https://img.app.example/image/a38ff704bb5e7f-304x294.png","step1_way2_img":"https://img.app.example/image/dd562c92c97ba5-304x294.png","qr_code_img":"https://img.app.example/image/82e9be16864ff8-340x340.png","step2_img":"https://img.app.example/image/2f3af3c0e77e51-650x282.png"}"""
            )
        )
        // optString gives an empty string for a missing key instead of throwing, so a partial
        // config leaves a blank name or an empty image URL rather than failing.
        val wechatName = config.optString("wechat_name")
        val step1Way1Img = config.optString("step1_way1_img")
        val step1Way2Img = config.optString("step1_way2_img")
        val qrCodeImg = config.optString("qr_code_img")
        val step2Img = config.optString("step2_img")

        // The same wechatName fills the format argument of both string resources.
        viewBinding.vStep1Tv.setText(DimenUtils.getString(R.string.yuanbao_withdrawal_step1, wechatName))
        viewBinding.vWechatNameTv.setText(DimenUtils.getString(R.string.yuanbao_withdrawal_wechat_name, wechatName))
        ImageLoader.getInstance().loadImage(activity, step1Way1Img, viewBinding.vStep1Way1Iv, 0)
        ImageLoader.getInstance().loadImage(activity, step1Way2Img, viewBinding.vStep1Way2Iv, 0)
        ImageLoader.getInstance().loadImage(activity, qrCodeImg, viewBinding.vQrCodeIv, 0)
        ImageLoader.getInstance().loadImage(activity, step2Img, viewBinding.vStep2Iv, 0)

        // 长按保存二维码图片
        viewBinding.vQrCodeIv.setOnLongClickListener {
           // Returns the helper's value, which is always true, so the long press counts as
           // consumed.
           showSaveImgDialog(it)
        }
    }

    /**
     * v is the view later captured as the saved image. Nothing is saved unless the user confirms
     * and the permission callback runs.
     */
    private fun showSaveImgDialog(v: View): Boolean {
        activity?.let { hostActivity ->
            SaveImgDialog(hostActivity) { save ->
                if (save) (activity as WithdrawalProcessActivity).let { parent ->
                    parent.permissionLauncher.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, {
                        // The snapshot runs only inside the permission callback, and its empty
                        // lambda ignores the save result.
                        ViewSnapshotSaver.saveViewImage(hostActivity, v) { }
                    })
                }
            }.showDialog()
        }
        // True is returned even when activity is null and no dialog appears.
        return true
    }
}
