package com.xwray.groupie;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for groupie (com.xwray.groupie, which no registry serves): the view holder of one item.
 */
public class GroupieViewHolder extends RecyclerView.ViewHolder {
    public GroupieViewHolder(View itemView) {
        super(itemView);
    }
}
