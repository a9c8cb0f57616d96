/*
 * All binding comes from TextReceiverViewBinder; only the holder's view differs, because
 * chat_im_text_receiver_item is created through createSenderView.
 */
package com.melterio.sdk.code.item.msg

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melterio.sdk.R
import com.melterio.sdk.code.item.BaseViewBinder

/** The sent side of [TextReceiverViewBinder]: the same content on the sender's row. */
class SelfTextViewBinder(listener: BaseViewBinder.ChatItemListener) : TextReceiverViewBinder(listener) {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        BaseViewHolder(createSenderView(inflater, R.layout.chat_im_text_receiver_item, parent))
}
