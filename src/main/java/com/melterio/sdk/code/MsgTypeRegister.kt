/*
 * Registers every chat message model with a MultiTypeAdapter, so that the list picks a view binder
 * from each item's class. Text, voice, image and recommendation messages each get two binders and
 * a linker that chooses between them by isSentByMe. Date, tip and pay-order messages map to one
 * binder each. register() has to run before the adapter binds any of these models, because
 * MultiTypeAdapter looks up binders by item class.
 */
package com.melterio.sdk.code

import com.drakeet.multitype.MultiTypeAdapter
import com.melterio.sdk.code.item.BaseViewBinder
import com.melterio.sdk.code.item.msg.ImageReceiverViewBinder
import com.melterio.sdk.code.item.msg.PayServerSuccessViewBinder
import com.melterio.sdk.code.item.msg.RecommServerReceiverBinder
import com.melterio.sdk.code.item.msg.RewardViewBinder
import com.melterio.sdk.code.item.msg.SelfImageViewBinder
import com.melterio.sdk.code.item.msg.SelfRecommendViewBinder
import com.melterio.sdk.code.item.msg.SelfTextViewBinder
import com.melterio.sdk.code.item.msg.SelfVoiceViewBinder
import com.melterio.sdk.code.item.msg.TextReceiverViewBinder
import com.melterio.sdk.code.item.msg.TimeStampViewBinder
import com.melterio.sdk.code.item.msg.VoiceReceiverViewBinder
import com.melterio.sdk.code.item.msg.WarnTipViewBinder
import com.melterio.sdk.code.model.msg.DateMsgModel
import com.melterio.sdk.code.model.msg.ImageMsgModel
import com.melterio.sdk.code.model.msg.PayServerOrderMsg
import com.melterio.sdk.code.model.msg.RewardMsgModel
import com.melterio.sdk.code.model.msg.TextMsgMsgModel
import com.melterio.sdk.code.model.msg.TipMsgModel
import com.melterio.sdk.code.model.msg.VoiceMsgModel
import com.melterio.sdk.socket.model.RecommendServerMsg

/**
 * Holds the adapter being configured. The listener is handed to every binder whose constructor
 * takes one, and the single imageList instance is handed to both image binders.
 */
class MsgTypeRegister(private val adapter: MultiTypeAdapter,
                      private val actionCallback: BaseViewBinder.ChatItemListener,
                      private val imageList: ArrayList<String>) {

    /**
     * Each call maps one model class either to a single binder or, through to(...) plus a linker,
     * to several binders chosen per item.
     */
    fun register() {

        // Messages sent by the current user use the "self" binder, others the receiver binder
        adapter.register(TextMsgMsgModel::class.java).to(
            SelfTextViewBinder(actionCallback),
            TextReceiverViewBinder(actionCallback)
        ).withKotlinClassLinker { _: Int, t: TextMsgMsgModel ->
            if (t.isSentByMe) SelfTextViewBinder::class else TextReceiverViewBinder::class
        }


        // Voice items follow the same rule: isSentByMe true gives SelfVoiceViewBinder, false gives
        // VoiceReceiverViewBinder.
        adapter.register(VoiceMsgModel::class.java).to(
            SelfVoiceViewBinder(actionCallback),
            VoiceReceiverViewBinder(actionCallback)
        ).withKotlinClassLinker { _: Int, t: VoiceMsgModel ->
            if (t.isSentByMe) SelfVoiceViewBinder::class else VoiceReceiverViewBinder::class
        }


        // Both image binders receive the same imageList, so sent and received images work on one
        // shared list of strings.
        adapter.register(ImageMsgModel::class.java).to(
            SelfImageViewBinder(actionCallback, imageList),
            ImageReceiverViewBinder(actionCallback, imageList)
        ).withKotlinClassLinker { _: Int, t: ImageMsgModel ->
            if (t.isSentByMe) SelfImageViewBinder::class else ImageReceiverViewBinder::class
        }


        // Single-binder form: every DateMsgModel is drawn by TimeStampViewBinder, so no linker is
        // needed.
        adapter.register(DateMsgModel::class.java,
            TimeStampViewBinder()
        )


        adapter.register(TipMsgModel::class.java,
            WarnTipViewBinder()
        )


        adapter.register(
            PayServerOrderMsg::class.java,
            PayServerSuccessViewBinder()
        )

        // Recommendation messages are split by sender like text messages, using the
        // listener-taking self and receiver binders.
        adapter.register(RecommendServerMsg::class.java)
            .to(SelfRecommendViewBinder(actionCallback), RecommServerReceiverBinder(actionCallback))
            .withKotlinClassLinker { _: Int, t: RecommendServerMsg ->
                if (t.isSentByMe) SelfRecommendViewBinder::class else RecommServerReceiverBinder::class
            }

        // Uses the one-to-many form with a single binder; the linker ignores position and item and
        // always returns RewardViewBinder.
        adapter.register(RewardMsgModel::class.java).to(
            RewardViewBinder()
        ).withKotlinClassLinker { _: Int, _: RewardMsgModel ->
            RewardViewBinder::class
        }

    }

}
