package com.xwray.groupie.viewbinding;

import androidx.viewbinding.ViewBinding;

/**
 * Stand-in for groupie (com.xwray.groupie, which no registry serves): the view holder of a
 * BindableItem, holding its binding.
 */
public class GroupieViewHolder<T extends ViewBinding> extends com.xwray.groupie.GroupieViewHolder {
    public final T binding;

    public GroupieViewHolder(T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
