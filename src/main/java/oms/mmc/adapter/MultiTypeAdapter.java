/*
 * Drives a RecyclerView with items of mixed classes by handing every provider lookup to the
 * typeMapper field. getItemViewType turns an item's class into a provider index.
 * onCreateViewHolder passes that index back to getProvider to build the holder, and
 * onBindViewHolder finds the provider by class again to bind the item. typeMapper and items must
 * be assigned before the RecyclerView first queries the adapter. Binding and view-type lookup both
 * pass through the getItemClass and unwrapItem hooks, which return the item's own class and the
 * item itself by default.
 */
package oms.mmc.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import typemapper.ActivityTypeMapper;

import java.util.List;

import oms.mmc.holder.MMCBaseHolder;
import oms.mmc.multitype.ProviderNotFoundException;

/**
 * 支持多类型的Adapter
 */
public class MultiTypeAdapter<T> extends RecyclerView.Adapter<MMCBaseHolder> implements ActivityTypeMapper {

    public ActivityTypeMapper typeMapper;
    public List<T> items;
    public LayoutInflater inflater;


    @Override
    public int getProviderIndex(@NonNull Class<?> tClass) throws ProviderNotFoundException {
        int index = this.typeMapper.getProviderIndex(tClass);
        // A negative index means no provider is registered for the class, so the lookup throws
        // ProviderNotFoundException rather than returning an unusable view type.
        if (index < 0) {
            throw new ProviderNotFoundException(tClass);
        }
        return index;
    }

    @Override
    @NonNull
    public itemprovider.ItemProvider getProvider(int position) {
        return this.typeMapper.getProvider(position);
    }

    @Override
    @NonNull
    public <T extends itemprovider.ItemProvider> T findProvider(@NonNull Class<?> tClass) {
        return this.typeMapper.findProvider(tClass);
    }

    @Override
    public void onBindViewHolder(MMCBaseHolder holder, int position) {
        T item = items.get(position);
        findProvider(getItemClass(item)).onBindViewHolder(holder, unwrapItem(item));
    }

    @Override
    public MMCBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is built once from the first parent's context and reused for every later
        // holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        return getProvider(viewType).onCreateViewHolder(inflater, parent);
    }

    @NonNull
    public Class getItemClass(@NonNull Object rawItem) {
        return rawItem.getClass();
    }

    @NonNull
    public Object unwrapItem(@NonNull Object item) {
        return item;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getProviderIndex(getItemClass(items.get(position)));
    }
}
