package com.zenbevex.nucleo.presentation.viewbinding.adapter.endlessdiffutiladapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Row holder of an endless list; the loading row past the last item is bound with null.
 */
abstract class NucleoEndlessItemViewHolder<T>(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Null marks the loading row, unless T itself allows null.
     */
    abstract fun bind(data: T?)
}
