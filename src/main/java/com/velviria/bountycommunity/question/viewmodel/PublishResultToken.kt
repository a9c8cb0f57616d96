/*
 * Gives Gson the publish result type wrapped in CommonRespBean, used to convert the publish
 * response.
 */
package com.velviria.bountycommunity.question.viewmodel

import com.google.gson.reflect.TypeToken
import com.velviria.bountycommunity.bean.BountyQuestionPublishResultBean
import com.velviria.bountycommunity.bean.CommonRespBean

class PublishResultToken : TypeToken<CommonRespBean<BountyQuestionPublishResultBean>>()
