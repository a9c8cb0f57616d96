/*
 * Wraps a lazy column, vertical grid or vertical staggered grid in a pull-to-refresh box with an
 * optional load-more footer. The three public wrappers only fix listType and forward their
 * arguments to RefreshAndLoadMoreListViewComponent. That function holds two remembered flags,
 * isRefreshing and isLoadingMore. Each flag is set when its action starts and cleared only when
 * the caller invokes the End callback handed to onRefreshCallback or loadMoreCallBack. While
 * refreshing, the list is swapped for statusLayout with status 0, and otherwise the list is shown
 * only when status equals 3.
 */
package oms.mmc.compose.fast.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Column variant: it passes listType 0 and nulls for every grid-only argument, so only
 * lazyListScope is ever invoked.
 */
@Composable
fun RefreshAndLoadMoreColumnComponent(
        modifier: Modifier = Modifier,
        scopeModifier: Modifier = Modifier,
        lazyListScope: LazyListScope.() -> Unit,
        onRefreshCallback: (End: () -> Unit) -> Unit,
        loadMoreCallBack: ((End: () -> Unit) -> Unit)? = null,
        status: Int = 0,
        isNeedLoadMore: Boolean = true
) {
    RefreshAndLoadMoreListViewComponent(
            modifier = modifier,
            scopeModifier = scopeModifier,
            listType = 0,
            lazyListScope = lazyListScope,
            lazyGridScope = null,
            lazyStaggeredGridScope = null,
            gridCells = null,
            staggeredGridCells = null,
            onRefreshCallback = onRefreshCallback,
            loadMoreCallBack = loadMoreCallBack,
            status = status,
            isNeedLoadMore = isNeedLoadMore

    )
}

/**
 * Grid variant with listType 1; a null gridCells later falls back to GridCells.Fixed(2).
 */
@Composable
fun RefreshAndLoadMoreGridComponent(
        modifier: Modifier = Modifier,
        scopeModifier: Modifier = Modifier,
        lazyGridScope: LazyGridScope.() -> Unit,
        gridCells: GridCells? = null,
        onRefreshCallback: (End: () -> Unit) -> Unit,
        loadMoreCallBack: ((End: () -> Unit) -> Unit)? = null,
        status: Int = 0,
        isNeedLoadMore: Boolean = true
) {
    RefreshAndLoadMoreListViewComponent(
            modifier = modifier,
            scopeModifier = scopeModifier,
            listType = 1,
            lazyListScope = null,
            lazyGridScope = lazyGridScope,
            lazyStaggeredGridScope = null,
            gridCells = gridCells,
            staggeredGridCells = null,
            onRefreshCallback = onRefreshCallback,
            loadMoreCallBack = loadMoreCallBack,
            status = status,
            isNeedLoadMore = isNeedLoadMore
    )
}

/**
 * Staggered-grid variant with listType 2. Unlike the other two wrappers, loadMoreCallBack has no
 * default here, so callers must supply one.
 */
@Composable
fun RefreshAndLoadMoreStaggeredGridComponent(
        modifier: Modifier = Modifier,
        scopeModifier: Modifier = Modifier,
        lazyStaggeredGridScope: LazyStaggeredGridScope.() -> Unit,
        staggeredGridCells: StaggeredGridCells? = null,
        onRefreshCallback: (End: () -> Unit) -> Unit,
        loadMoreCallBack: ((End: () -> Unit) -> Unit),
        status: Int = 0,
        isNeedLoadMore: Boolean = true
) {
    RefreshAndLoadMoreListViewComponent(
            modifier = modifier,
            scopeModifier = scopeModifier,
            listType = 2,
            lazyListScope = null,
            lazyGridScope = null,
            lazyStaggeredGridScope = lazyStaggeredGridScope,
            gridCells = null,
            staggeredGridCells = staggeredGridCells,
            onRefreshCallback = onRefreshCallback,
            loadMoreCallBack = loadMoreCallBack,
            status = status,
            isNeedLoadMore = isNeedLoadMore
    )
}

/**
 * @param listType 0: column, 1: vertical grid, 2: vertical staggered grid
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterialApi::class)
@Composable
fun RefreshAndLoadMoreListViewComponent(
        modifier: Modifier = Modifier,
        scopeModifier: Modifier = Modifier,
        listType: Int,
        lazyListScope: (LazyListScope.() -> Unit)? = null,
        lazyGridScope: (LazyGridScope.() -> Unit)? = null,
        lazyStaggeredGridScope: (LazyStaggeredGridScope.() -> Unit)? = null,
        gridCells: GridCells? = null,
        staggeredGridCells: StaggeredGridCells? = null,
        onRefreshCallback: (End: () -> Unit) -> Unit,
        loadMoreCallBack: ((End: () -> Unit) -> Unit)? = null,
        status: Int = 0,
        isNeedLoadMore: Boolean = true
) {
    // Both flags are remembered across recompositions, so the closures below can change them and
    // trigger a recomposition of this function.
    var isRefreshing by remember { mutableStateOf(false) }
    var isLoadingMore by remember { mutableStateOf(false) }
    // Keyed on onRefreshCallback, so a new callback instance rebuilds this lambda. The End lambda
    // passed in is the only place isRefreshing returns to false; if the caller never calls it, the
    // list stays hidden behind the refreshing status layout.
    val onRefresh = remember(onRefreshCallback) {
        {
            isRefreshing = true
            onRefreshCallback {
                isRefreshing = false
            }
        }
    }

    // Uses isRefreshing as the refreshing value, so the indicator's refreshing state follows the
    // same flag that hides the list.
    val pullRefreshState =
            rememberPullRefreshState(
                    refreshing = isRefreshing,
                    onRefresh = onRefresh
            )

    // Exactly one state type is remembered per listType, and any other value yields null, which
    // skips load-more and renders no list. The state lives outside the Box, so it survives the
    // list being removed while refreshing.
    val listState = when (listType) {
        0 -> rememberLazyListState()
        1 -> rememberLazyGridState()
        2 -> rememberLazyStaggeredGridState()
        else -> null
    }

    // With isNeedLoadMore false, onBottomReached is never attached and isLoadingMore stays false,
    // so no footer appears.
    if (isNeedLoadMore) {
        listState?.let {
            val loadMore = remember(loadMoreCallBack) {
                {
                    // The flag is only raised when a callback exists. A null loadMoreCallBack
                    // therefore leaves isLoadingMore false, and the invoke below is skipped.
                    isLoadingMore = loadMoreCallBack != null
                    loadMoreCallBack?.invoke {
                        isLoadingMore = false
                    }
                }
            }
            it.onBottomReached(loadMore = { loadMore() })
        }

    }

    // pullRefresh is applied before the caller's modifier, so the pull gesture covers the whole
    // box, whether it shows the list or the status layout.
    Box(
            modifier = Modifier
                    .pullRefresh(pullRefreshState)
                    .then(modifier),
            contentAlignment = Alignment.TopStart
    ) {
        // Example: with status 3 and isRefreshing false the list is drawn; with status 3 during a
        // refresh, statusLayout(status = 0) is drawn instead.
        if (!isRefreshing) {
            // The list is only shown for status 3; any other status shows the status layout
            if (status == 3) {
                when (listType) {
                    0 -> {
                        LazyColumn(
                                modifier = Modifier.then(scopeModifier),
                                state = listState as LazyListState,
                                content = {
                                    lazyListScope?.invoke(this)
                                    if (isLoadingMore) {
                                        // The footer is appended after the caller's items, so it
                                        // only becomes visible once the user has scrolled to the
                                        // end.
                                        item { LoadMoreLoadingLayout() }
                                    }
                                }
                        )
                    }
                    1 -> {
                        // The cast relies on listType 1 having produced a LazyGridState in the
                        // when above; the same pairing holds for the 0 and 2 branches.
                        LazyVerticalGrid(
                                columns = gridCells ?: GridCells.Fixed(2),
                                modifier = Modifier.then(scopeModifier),
                                state = listState as LazyGridState,
                                content = {
                                    lazyGridScope?.invoke(this)
                                    if (isLoadingMore) {
                                        item {
                                            LoadMoreLoadingLayout()
                                        }
                                    }
                                }
                        )
                    }
                    2 -> {
                        // A null staggeredGridCells falls back to two fixed columns, matching the
                        // plain grid's default.
                        LazyVerticalStaggeredGrid(
                                columns = staggeredGridCells ?: StaggeredGridCells.Fixed(2),
                                modifier = Modifier.then(scopeModifier),
                                state = listState as LazyStaggeredGridState,
                                content = {
                                    lazyStaggeredGridScope?.invoke(this)
                                    if (isLoadingMore) {
                                        item {
                                            LoadMoreLoadingLayout()
                                        }
                                    }
                                }
                        )
                    }
                }
            } else {
                // Clicking the status layout runs the same remembered onRefresh used by the pull
                // gesture. That sets isRefreshing and so switches this branch to the status-0
                // layout.
                statusLayout(modifier = Modifier, status = status, clickCallback = { onRefresh() })
            }
        } else {
            // No click callback is passed here, so the layout shown during a refresh cannot start
            // another refresh by clicking.
            statusLayout(modifier = Modifier, status = 0)
        }

        // The indicator is only composed while the pull state reports positive progress, and it is
        // pinned to the top centre regardless of the Box's TopStart alignment.
        if (pullRefreshState.progress > 0) {
            PullRefreshIndicator(
                    refreshing = isRefreshing,
                    state = pullRefreshState,
                    modifier = Modifier.align(Alignment.TopCenter)
            )
        }
    }
}

/**
 * Full-width footer with 10 dp of vertical padding that centres a fixed loading text. Each of the
 * three list types appends it as the last item while isLoadingMore is true.
 */
@Composable
fun LoadMoreLoadingLayout() {
    Box(
            modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp, bottom = 10.dp),
            contentAlignment = Alignment.Center
    ) {
        Text(text = "正在加载...")
    }
}
