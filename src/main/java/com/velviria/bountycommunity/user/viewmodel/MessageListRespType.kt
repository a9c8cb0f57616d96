package com.velviria.bountycommunity.user.viewmodel

import com.velviria.bountycommunity.bean.CommonRespBean
import com.velviria.bountycommunity.bean.UserMessageListInfo
import convert.TypeReference

/**
 * 消息列表接口的响应转换类型
 */
class MessageListRespType:TypeReference<CommonRespBean<UserMessageListInfo>>(){

}
