package com.zenbevex.nucleo.presentation.viewbinding.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zenbevex.utils.Selectable

/**
 * Single-choice list over Selectable items. A subclass inflates a row in createViewBinding and
 * shows an item and its selection state in bind.
 */
abstract class NucleoSelectableAdapter<T>(
    context: Context,
    val items: MutableList<Selectable<T>>,
) : RecyclerView.Adapter<NucleoSelectableAdapter.SelectableViewHolder>() {

    /** Holds one row's binding. */
    class SelectableViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    abstract fun createViewBinding(parent: ViewGroup, viewType: Int): ViewBinding

    abstract fun bind(viewBinding: ViewBinding, data: Selectable<T>, position: Int)

    /**
     * Holders are reused across items, so bind must set every view of the row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectableViewHolder =
        SelectableViewHolder(createViewBinding(parent, viewType))

    override fun onBindViewHolder(holder: SelectableViewHolder, position: Int) {
        bind(holder.binding, items[position], position)
    }

    override fun getItemCount(): Int = items.size

    /** Replaces the items and refreshes the list. */
    @SuppressLint("NotifyDataSetChanged")
    fun updateData(newItems: List<Selectable<T>>) {
        // Cleared first, so passing items itself as newItems leaves the list empty.
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }
}
