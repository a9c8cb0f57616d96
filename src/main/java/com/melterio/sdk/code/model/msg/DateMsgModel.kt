package com.melterio.sdk.code.model.msg

/** A time stamp row drawn above a message. */
class DateMsgModel(val timeText: String)
