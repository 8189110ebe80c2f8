package com.xwray.groupie;

/**
 * Stand-in for groupie (com.xwray.groupie, which no registry serves): one or more adapter items
 * that are added and removed together.
 */
public interface Group {
    int getItemCount();

    Item getItem(int position);
}
