/*
 * Static helpers that the layouts call to set a list's adapter, add its decoration and pass it new
 * items, always working through RAdapter.
 */
package bindingadapter;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import oms.mmc.fast.multitype.RAdapter;

/**
 * Binding adapters of the lists in data-binding layouts: a RecyclerView's adapter, its item
 * decoration and its items.
 */
public final class RecyclerBindingAdapter {

    private RecyclerBindingAdapter() {
    }

    public static void bindAdapter(RecyclerView view, RAdapter adapter) {
        // Reassigning the same adapter would reset the list, so it is set only when it differs; a
        // null adapter leaves the current one in place.
        if (adapter != null && view.getAdapter() != adapter) view.setAdapter(adapter);
    }

    /** Adds the decoration once (a rebind with the same one does not add it twice). */
    public static void setAdapter(RecyclerView view, RecyclerView.ItemDecoration decoration) {
        if (decoration == null) return;
        // Removing first keeps one copy even when the same decoration is bound again.
        view.removeItemDecoration(decoration);
        view.addItemDecoration(decoration);
    }

    /** Hands the items to the list's RAdapter; diffCallback may be null. The fourth attribute is unused by these layouts. */
    public static void refreshList(RecyclerView view, List<?> items, DiffUtil.Callback diffCallback, Object unused) {
        // Null items, or an adapter that is not an RAdapter, leave the list as it is.
        if (items != null && view.getAdapter() instanceof RAdapter) {
            ((RAdapter) view.getAdapter()).swapData(items, diffCallback);
        }
    }
}
