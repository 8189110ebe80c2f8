package com.zenbevex.nucleo.presentation.viewbinding.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder

/**
 * List adapter over a mutable list of items. A subclass inflates a row's binding in createBinding
 * and wraps it in its holder in createItemViewHolder; each row is bound with its item through the
 * holder's bind.
 */
abstract class NucleoRecyclerAdapter<T>(
    mContext: Context,
    val items: MutableList<T>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Lets createItemViewHolder build the row's binding before wrapping it.
     */
    abstract fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding

    abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): NucleoItemViewHolder<T>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        createItemViewHolder(parent, viewType)

    /**
     * Every holder comes from createItemViewHolder, so the cast holds.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as NucleoItemViewHolder<T>).bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    /** Appends the items and refreshes the list. */
    @SuppressLint("NotifyDataSetChanged")
    fun addItems(newItems: List<T>) {
        // items is the list given to the constructor, so the caller's list grows too.
        items.addAll(newItems)
        // The whole list refreshes, so every visible row is bound again.
        notifyDataSetChanged()
    }

    /** Removes every item and refreshes the list. */
    @SuppressLint("NotifyDataSetChanged")
    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }
}
