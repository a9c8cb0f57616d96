/*
 * List row for a user message: the row is inflated through data binding and bound with the
 * activity, a placeholder image and the message. A tap calls the caller's lambda with that message
 * and the row's current position.
 */
package z7

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.drakeet.multitype.ItemViewDelegate
import com.melterio.sdk.code.item.base.RViewHolder
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.UserMessageInfo
import com.velviria.bountycommunity.databinding.ItemMessageListBinding

/** The message list's row: a message bound into item_message_list; a tap hands on the message and its position. */
class UserMessageItemBinder(
    private val activity: Activity,
    private val onItemClick: (UserMessageInfo, Int) -> Unit
) : ItemViewDelegate<UserMessageInfo, RViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): RViewHolder =
        RViewHolder(ItemMessageListBinding.inflate(LayoutInflater.from(context), parent, false).root)

    override fun onBindViewHolder(holder: RViewHolder, item: UserMessageInfo) {
        // Reads back the binding that inflate attached to the row view; a view without one is left
        // unbound.
        DataBindingUtil.getBinding<ItemMessageListBinding>(holder.itemView)?.apply {
            setAct(activity)
            setPlaceHolder(R.drawable.community_identity_user)
            setBean(item)
            // Applies the values now rather than on the next frame, so a recycled row doesn't show
            // the previous message.
            executePendingBindings()
        }
        // Position is read at click time, so it follows moves; a row already removed gives
        // RecyclerView.NO_POSITION, which is -1.
        holder.itemView.setOnClickListener { onItemClick(item, holder.bindingAdapterPosition) }
    }
}
