/*
 * Adds nothing to RecyclerView.ViewHolder; it only passes the item view to the superclass
 * constructor.
 */
package oms.mmc.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * MultiTypeAdapter 的 ViewHolder
 */
public class MMCBaseHolder extends RecyclerView.ViewHolder {

    public MMCBaseHolder(@NonNull View itemView) {
        super(itemView);
    }
}
