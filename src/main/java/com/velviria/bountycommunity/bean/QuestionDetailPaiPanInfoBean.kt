/*
 * Pairs a user's info with a chart that may be Bazi or Ziwei; both chart beans are nullable vars
 * that can be set after construction, and the flags are mutable too.
 */
package com.velviria.bountycommunity.bean

import com.velviria.bountycommunity.bazi.bean.MingPanDataBean
import com.velviria.ziwei.professionalpanlib.bean.SanHePanDataBean

import java.io.Serializable

data class QuestionDetailPaiPanInfoBean(
    val userInfo: CommonUserInfoBean,
    var isShowPaiPanNow: Boolean,//是否拥有此排盘并开始显示排盘
    var isShowBaZi: Boolean,
    var baZiPanDataBean: MingPanDataBean?,//八字详细排盘信息
    var ziWeiPanDataBean: SanHePanDataBean?,//紫薇详细排盘信息
): Serializable
