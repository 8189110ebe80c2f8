package com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zenbevex.nucleo.presentation.adapter.OnItemClickListener
import com.zenbevex.nucleo.presentation.adapter.OnLongItemClickListener

/**
 * Row holder over a view binding. A tap or long press on the row is reported with the row's
 * adapter position to the listeners given, when there are any.
 */
abstract class NucleoItemViewHolder<T>(
    val binding: ViewBinding,
    onItemClick: OnItemClickListener? = null,
    onItemLongClick: OnLongItemClickListener? = null,
) : RecyclerView.ViewHolder(binding.root) {

    init {
        // Without a listener, no click handler is set on the root.
        onItemClick?.let { listener ->
            binding.root.setOnClickListener { listener.onItemClick(bindingAdapterPosition) }
        }
        onItemLongClick?.let { listener ->
            binding.root.setOnLongClickListener {
                // bindingAdapterPosition is NO_POSITION (-1) while the row is removed or not
                // bound.
                listener.onLongItemClick(bindingAdapterPosition)
                // true consumes the press, so no tap follows it.
                true
            }
        }
    }

    abstract fun bind(data: T)
}
