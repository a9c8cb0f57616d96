package oms.mmc.compose.fast.components

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow

@Composable
fun ScrollableState.onBottomReached(buffer: Int = 0, loadMore: () -> Unit) {
    // A negative buffer throws IllegalArgumentException here; zero is allowed and means the very
    // last item.
    require(buffer >= 0) { "buffer 值必须是正整数" }

    // True once the last visible item sits at or past (totalItemsCount - 1 - buffer)
    val loadMoreState = remember {
        derivedStateOf {
            when (this) {
                is LazyListState -> {
                    val lastVisibleItemIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
                    // With 20 items and buffer 2 it is true while the last visible index is 17
                    // or beyond. An empty list has no items, so it
                    // is never true.
                    layoutInfo.totalItemsCount > 0 && lastVisibleItemIndex >= (layoutInfo.totalItemsCount - 1 - buffer)
                }
                is LazyGridState -> {
                    val lastVisibleItemIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
                    layoutInfo.totalItemsCount > 0 && lastVisibleItemIndex >= (layoutInfo.totalItemsCount - 1 - buffer)
                }
                is LazyStaggeredGridState -> {
                    val lastVisibleItemIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
                    layoutInfo.totalItemsCount > 0 && lastVisibleItemIndex >= (layoutInfo.totalItemsCount - 1 - buffer)
                }
                else -> {
                    // Other ScrollableState types never trigger loading.
                    false
                }
            }
        }
    }
    LaunchedEffect(loadMoreState) {
        // snapshotFlow emits only changed values, so loadMore runs once per false-to-true change,
        // and at start if the target is already visible.
        snapshotFlow { loadMoreState.value }.collect { if (it) loadMore() }
    }
}
