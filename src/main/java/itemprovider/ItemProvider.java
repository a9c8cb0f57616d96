/*
 * An adapter asks the provider for a holder when it needs a new row, then binds each item into it.
 * The item comes in as Object, so the provider casts it to its own type.
 */
package itemprovider;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import oms.mmc.holder.MMCBaseHolder;

/**
 * 一种数据类型的 ViewHolder 的创建与绑定
 */
public interface ItemProvider {

    @NonNull
    MMCBaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    void onBindViewHolder(@NonNull MMCBaseHolder holder, @NonNull Object item);
}
