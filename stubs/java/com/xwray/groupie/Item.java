package com.xwray.groupie;

import android.view.View;

/**
 * Stand-in for groupie (com.xwray.groupie, which no registry serves): one adapter row: its layout
 * (also its view type), how its view holder is made and how it is bound. An item is a group of one.
 */
public abstract class Item<VH extends GroupieViewHolder> implements Group {

    public abstract int getLayout();

    public abstract void bind(VH viewHolder, int position);

    @SuppressWarnings("unchecked")
    public VH createViewHolder(View itemView) {
        return (VH) new GroupieViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Gives this at any position; Groupie throws past 0.
     */
    @Override
    public Item getItem(int position) {
        return this;
    }
}
