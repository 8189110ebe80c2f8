package com.xwray.groupie.viewbinding;

import android.view.View;
import androidx.viewbinding.ViewBinding;
import com.xwray.groupie.Item;

/**
 * Stand-in for groupie (com.xwray.groupie, which no registry serves): an item bound through a view
 * binding, made once per created view by initializeViewBinding.
 */
public abstract class BindableItem<T extends ViewBinding> extends Item<GroupieViewHolder<T>> {

    @Override
    public GroupieViewHolder<T> createViewHolder(View itemView) {
        return new GroupieViewHolder<>(initializeViewBinding(itemView));
    }

    @Override
    public void bind(GroupieViewHolder<T> viewHolder, int position) {
        bind(viewHolder.binding, position);
    }

    public abstract void bind(T viewBinding, int position);

    protected abstract T initializeViewBinding(View view);
}
