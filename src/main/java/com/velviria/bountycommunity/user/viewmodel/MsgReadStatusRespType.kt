package com.velviria.bountycommunity.user.viewmodel

import com.velviria.bountycommunity.bean.CommonRespBean
import convert.TypeReference

/**
 * 消息已读接口的响应转换类型
 */
class MsgReadStatusRespType:TypeReference<CommonRespBean<String>>(){

}
