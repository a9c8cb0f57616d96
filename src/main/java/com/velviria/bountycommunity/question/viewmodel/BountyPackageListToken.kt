/*
 * Gives Gson the full generic type of the bounty package list response wrapped in CommonRespBean.
 */
package com.velviria.bountycommunity.question.viewmodel

import com.google.gson.reflect.TypeToken
import com.velviria.bountycommunity.bean.BountyQuestionPublishPackageBean
import com.velviria.bountycommunity.bean.CommonRespBean

class BountyPackageListToken : TypeToken<CommonRespBean<List<BountyQuestionPublishPackageBean>>>()
