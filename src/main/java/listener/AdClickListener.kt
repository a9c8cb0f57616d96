/*
 * Both calls carry the clicked block and its position, and content is nullable in each, not only
 * in onAdClick.
 */
package listener

import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdContentModel

/**
 * Clicks on ad blocks: an item (or the block's title image when [content] is null) and "more".
 */
interface AdClickListener {
    fun onAdClick(block: AdBlockModel, position: Int, content: AdContentModel?)

    fun loadMoreData(block: AdBlockModel, position: Int, content: AdContentModel?)
}
