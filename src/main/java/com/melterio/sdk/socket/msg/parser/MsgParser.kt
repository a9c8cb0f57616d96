/*
 * Turns raw socket JSON into typed models and hands results out through two LiveData streams. At
 * construction it registers eleven ParserEntry objects, each keyed by a WssCommandType or a
 * MsgType and holding the Gson type of WssResponseModel for its model. parseJson hands the same
 * string to every entry in registration order, after linking each entry to one shared
 * RealMsgParser that holds both LiveData. Callers observe getModelData for message models and
 * getContentData for command content.
 */
package com.melterio.sdk.socket.msg.parser

import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.melterio.sdk.code.model.msg.BaseMsgContent
import com.melterio.sdk.code.model.msg.IMBaseModel
import com.melterio.sdk.code.model.msg.ImageMsgModel
import com.melterio.sdk.code.model.msg.RewardMsgModel
import com.melterio.sdk.code.model.msg.TextMsgMsgModel
import com.melterio.sdk.code.model.msg.VoiceMsgModel
import com.melterio.sdk.code.model.wss.SendMsghighServiceInfoModel
import com.melterio.sdk.code.model.wss.SendMsgLimitModel
import com.melterio.sdk.socket.model.MsgListModel
import com.melterio.sdk.socket.model.PayServerOrderMsgModel
import com.melterio.sdk.socket.model.RecommendServerMsgModel
import com.melterio.sdk.socket.model.RoomInfoModel
import com.melterio.sdk.socket.model.WarnTipModel
import com.melterio.sdk.socket.model.WssResponseModel
import com.melterio.sdk.socket.type.MsgType
import com.melterio.sdk.socket.type.WssCommandType

class MsgParser {

    /**
     * 消息类型的数据通知
     */
    private val modelLiveData = MutableLiveData<IMBaseModel>()

    /**
     * Returns the mutable instance itself, so callers can both observe it and post to it.
     */
    fun getModelData(): MutableLiveData<IMBaseModel> = modelLiveData

    /**
     * 指令类型的数据通知
     */
    private val contentLiveData = MutableLiveData<BaseMsgContent>()

    fun getContentData(): MutableLiveData<BaseMsgContent> = contentLiveData

    /**
     * Holds the entries in registration order, and parseJson walks all of them for every JSON.
     * Nothing removes duplicates, so calling a register method again gives that type a second
     * entry.
     */
    private val parsers = arrayListOf<ParserEntry<*>>()

    /**
     * Must stay below parsers, because Kotlin runs initializers and init blocks from top to
     * bottom; placed above it, registerAll would add to a list that does not exist yet.
     */
    init {
        registerAll()
    }

    /**
     * Each call re-links realParser to this and every entry to realParser before parsing, so the
     * first call also creates realParser. Every entry receives the string; with the eleven default
     * entries, one message triggers eleven parse calls.
     */
    fun parseJson(json: String) {
        realParser.attach(this)
        parsers.forEach {
            it.attach(realParser)
            it.parse(json)
        }
    }


    /**
     * Optional MsgListModel callback. setBlock replaces any earlier one, and getBlock returns null
     * until one is set.
     */
    private var block: ((MsgListModel) -> Unit)? = null

    fun getBlock(): ((MsgListModel) -> Unit)? = block

    fun setBlock(block: (MsgListModel) -> Unit) {
        this.block = block
    }

    /**
     * Created on first access, which is the first parseJson. It is given both LiveData fields, the
     * same objects the two getters return.
     */
    private val realParser: RealMsgParser by lazy { RealMsgParser(modelLiveData, contentLiveData) }


    /**
     * Command-keyed entries set type from WssCommandType, while message-keyed ones set messageType
     * from MsgType. The anonymous TypeToken subclass keeps WssResponseModel<MsgListModel> fully
     * typed, so Gson builds data as MsgListModel.
     */
    fun registerMsgList() {
        parsers.add(
            ParserEntry<MsgListModel>(
                type = WssCommandType.MSG_LIST,
                contentType = object : TypeToken<WssResponseModel<MsgListModel>>() {}.type,
            ))
    }

    fun registerRoomInfo() {
        parsers.add(
            ParserEntry<RoomInfoModel>(
                type = WssCommandType.ROOM_INFO,
                contentType = object : TypeToken<WssResponseModel<RoomInfoModel>>() {}.type,
            ))
    }

    fun registerSendMsgLimit() {
        parsers.add(
            ParserEntry<SendMsgLimitModel>(
                type = WssCommandType.SEND_MSG_LIMIT,
                contentType = object : TypeToken<WssResponseModel<SendMsgLimitModel>>() {}.type,
            ))
    }

    fun registerImage() {
        parsers.add(
            ParserEntry<ImageMsgModel>(
                messageType = MsgType.IMAGE,
                contentType = object : TypeToken<WssResponseModel<ImageMsgModel>>() {}.type,
            ))
    }

    fun registerText() {
        parsers.add(
            ParserEntry<TextMsgMsgModel>(
                messageType = MsgType.TEXT,
                contentType = object : TypeToken<WssResponseModel<TextMsgMsgModel>>() {}.type,
            ))
    }

    /**
     * Voice is keyed by the VOICE_COMPLETE command, unlike text and image, which use MsgType.
     */
    fun registerVoice() {
        parsers.add(
            ParserEntry<VoiceMsgModel>(
                type = WssCommandType.VOICE_COMPLETE,
                contentType = object : TypeToken<WssResponseModel<VoiceMsgModel>>() {}.type,
            ))
    }

    fun registerHighServiceInfo() {
        parsers.add(
            ParserEntry<SendMsghighServiceInfoModel>(
                type = WssCommandType.HIGH_SERVICE_INFO,
                contentType = object : TypeToken<WssResponseModel<SendMsghighServiceInfoModel>>() {}.type,
            ))
    }

    fun registerPayServerOrder() {
        parsers.add(
            ParserEntry<PayServerOrderMsgModel>(
                messageType = MsgType.PAY_SERVER,
                contentType = object : TypeToken<WssResponseModel<PayServerOrderMsgModel>>() {}.type,
            ))
    }

    fun registerWarnTip() {
        parsers.add(
            ParserEntry<WarnTipModel>(
                messageType = MsgType.WARN_TIP,
                contentType = object : TypeToken<WssResponseModel<WarnTipModel>>() {}.type,
            ))
    }

    /**
     * 推荐提升服务
     */
    fun registerRecommendServer() {
        parsers.add(
            ParserEntry<RecommendServerMsgModel>(
                messageType = MsgType.RECOMMEND_SERVER,
                contentType = object : TypeToken<WssResponseModel<RecommendServerMsgModel>>() {}.type,
            ))
    }

    /**
     * 注册打赏信息
     */
    fun registerReward() {
        parsers.add(
            ParserEntry<RewardMsgModel>(
                messageType = MsgType.REWARD,
                contentType = object : TypeToken<WssResponseModel<RewardMsgModel>>() {}.type,
            ))
    }

    /**
     * The order here sets the order in which entries see each JSON in parseJson. init already
     * calls it, so calling it again registers every type twice.
     */
    fun registerAll() {
        registerRoomInfo()
        registerText()
        registerImage()
        registerMsgList()
        registerVoice()
        registerSendMsgLimit()
        registerHighServiceInfo()
        registerPayServerOrder()
        registerWarnTip()
        registerRecommendServer()
        registerReward()
    }
}
