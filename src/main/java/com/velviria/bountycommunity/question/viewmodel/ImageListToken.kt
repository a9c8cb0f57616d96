/*
 * Gives Gson the list type of image beans used for the images field.
 */
package com.velviria.bountycommunity.question.viewmodel

import com.google.gson.reflect.TypeToken
import com.velviria.bountycommunity.bean.BountyQuestionPublishImgBean

class ImageListToken : TypeToken<List<BountyQuestionPublishImgBean>>()
