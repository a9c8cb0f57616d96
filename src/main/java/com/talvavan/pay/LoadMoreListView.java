/*
 * Lets a list ask for more rows when the user scrolls to its end or taps the footer. The
 * constructor installs its own scroll listener through super.setOnScrollListener and forwards
 * every callback to the optional scrollListener. That listener records the latest scroll state and
 * calls autoLoadMore once the visible range reaches the second-to-last row during a drag or fling.
 * loadMore proceeds only while loading is false and hasMore is true, then sets loading and moves
 * the footer to state 1; both flags are public fields the caller manages.
 */
package com.talvavan.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class LoadMoreListView extends ListView {
    public FooterView footerView;
    public boolean loading = false;
    public boolean autoLoadDisabled = false;
    public AbsListView.OnScrollListener scrollListener;
    public boolean hasMore = false;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        //设置底部滚动
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Latest scroll state; it starts at -1, so onScroll calls made during layout, before
            // any state change, never trigger loading.
            public int localState = -1;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int state) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(absListView, state);
                }

                localState = state;
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
                }

                //mark 如果一屏幕显示完 不自动加载更多
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // Example: first 10, 5 visible and 16 total gives 15 >= 15, so a drag or fling
                // loads more; once scrolling settles to state 0 nothing fires.
                if (lastInScreen >= totalItemCount - 1
                        && (localState == 1 || localState == 2)) { //localState 1为手指拖动滚动 2为惯性滑动
                    autoLoadMore();
                }
            }
        });
    }

    public final void loadMore() {
        if (!loading && hasMore) {
            loading = true;
            if (footerView != null) {
                footerView.setState(1);
            }
        }
    }

    public final void autoLoadMore() {
        if (autoLoadDisabled) {
            return;
        }
        loadMore();
    }

    public void setLoadMoreView(FooterView loadMoreView) {
        this.footerView = loadMoreView;
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                loadMore();
            }
        });
    }

    public void setScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
    }

    public interface LoadMoreListener {
    }

}
