package com.xwray.groupie;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for groupie (com.xwray.groupie, which no registry serves): a RecyclerView adapter over a
 * list of groups, whose rows are the groups' items in order. The view type of a row is its item's
 * layout; a new row's view is made by the item whose view type was looked up last (the row's own),
 * else by the first item of that layout.
 */
public class GroupieAdapter extends RecyclerView.Adapter<GroupieViewHolder> {
    private final List<Group> groups = new ArrayList<>();
    private Item lastLookedUp;

    /**
     * Here add, addAll, remove and clear all redraw the whole list; Groupie notifies only the
     * changed range.
     */
    public void add(Group group) {
        groups.add(group);
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends Group> newGroups) {
        groups.addAll(newGroups);
        notifyDataSetChanged();
    }

    public void remove(Group group) {
        if (groups.remove(group)) notifyDataSetChanged();
    }

    public void clear() {
        groups.clear();
        notifyDataSetChanged();
    }

    public Item getItem(int position) {
        for (Group group : groups) {
            if (position < group.getItemCount()) return group.getItem(position);
            position -= group.getItemCount();
        }
        throw new IndexOutOfBoundsException("No item at " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Group group : groups) count += group.getItemCount();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        lastLookedUp = getItem(position);
        return lastLookedUp.getLayout();
    }

    @Override
    public GroupieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (lastLookedUp != null && lastLookedUp.getLayout() == viewType) {
            return lastLookedUp.createViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        }
        for (int i = 0; i < getItemCount(); i++) {
            Item item = getItem(i);
            if (item.getLayout() == viewType) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                return item.createViewHolder(inflater.inflate(viewType, parent, false));
            }
        }
        throw new IllegalStateException("No item with layout " + viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(GroupieViewHolder holder, int position) {
        getItem(position).bind(holder, position);
    }
}
