package config;

import android.content.Context;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import listview.ListRecyclerView;
import oms.mmc.fast.multitype.RAdapter;
import oms.mmc.fastlist.R;

/**
 * Settings of one FastListView: item registration, page loading, refresh and load-more, its layout,
 * top bar and status view. Callers use both setX(..) and property syntax, hence Java.
 */
public class FastListConfig {
    private final Context context;
    private Function1<? super RAdapter, Unit> callback;
    private Function2<? super ListRecyclerView, ? super Integer, Unit> loadDataCallback;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean emptyViewEnabled = true;
    private boolean emptyClickLoadDisabled;
    private boolean loadingViewUsed = true;
    private boolean showTopBar = true;
    private boolean showBackButton = true;
    private int spanCount = 1;
    private int layoutId = R.layout.fast_list_view;
    private int emptyLayoutRes = R.layout.fast_list_empty;
    private String title;
    private String emptyText;
    private RefreshHeader header;
    private RefreshFooter footer;

    public FastListConfig(Context context) {
        this.context = context;
    }

    /** Registers the item binders on the list's adapter. */
    public void setCallback(Function1<? super RAdapter, Unit> callback) { this.callback = callback; }
    public Function1<? super RAdapter, Unit> getCallback() { return callback; }

    /** Loads a page (1 = first) into the list. */
    public void setLoadDataCallback(Function2<? super ListRecyclerView, ? super Integer, Unit> callback) { loadDataCallback = callback; }
    public Function2<? super ListRecyclerView, ? super Integer, Unit> getLoadDataCallback() { return loadDataCallback; }

    public void setRefreshEnabled(boolean enabled) { refreshEnabled = enabled; }
    public boolean isRefreshEnabled() { return refreshEnabled; }
    public void setLoadMoreEnabled(boolean enabled) { loadMoreEnabled = enabled; }
    public boolean isLoadMoreEnabled() { return loadMoreEnabled; }
    public void setEmptyViewEnabled(boolean enabled) { emptyViewEnabled = enabled; }
    public boolean isEmptyViewEnabled() { return emptyViewEnabled; }
    /** When set, a click on the empty status does not load again. */
    public void setEmptyClickLoadDisabled(boolean disabled) { emptyClickLoadDisabled = disabled; }
    public boolean isEmptyClickLoadDisabled() { return emptyClickLoadDisabled; }
    /** Whether the status view shows its loading state while the first page loads. */
    public void useLoadingView(boolean used) { loadingViewUsed = used; }
    public boolean isLoadingViewUsed() { return loadingViewUsed; }
    public void setShowTopBar(boolean show) { showTopBar = show; }
    public boolean isShowTopBar() { return showTopBar; }
    public void setShowBackButton(boolean show) { showBackButton = show; }
    public boolean isShowBackButton() { return showBackButton; }
    /** More than 1 lays the items out in a grid of that many columns. */
    public void setSpanCount(int count) { spanCount = count; }
    public int getSpanCount() { return spanCount; }
    /** The list's layout: it holds vRefreshLayout, vRecyclerView, vStatusView and optionally vTopBarView. */
    public void setLayoutId(int layoutId) { this.layoutId = layoutId; }
    public int getLayoutId() { return layoutId; }
    /** The empty status' layout: vStatusImage, vStatusContent and vStatusAction, each optional. */
    public void setEmptyLayoutRes(int layoutRes) { emptyLayoutRes = layoutRes; }
    public int getEmptyLayoutRes() { return emptyLayoutRes; }
    public void setTitle(String title) { this.title = title; }
    public String getTitle() { return title; }
    public void setEmptyText(String text) { emptyText = text; }
    public String getEmptyText() { return emptyText; }

    public RefreshHeader header() {
        if (header == null) header = new ClassicsHeader(context);
        return header;
    }

    public RefreshFooter footer() {
        if (footer == null) footer = new ClassicsFooter(context);
        return footer;
    }
}
