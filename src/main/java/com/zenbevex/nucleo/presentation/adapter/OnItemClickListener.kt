package com.zenbevex.nucleo.presentation.adapter

/**
 * Told which row was tapped.
 */
interface OnItemClickListener {
    /**
     * position comes from bindingAdapterPosition, so it may be RecyclerView.NO_POSITION (-1).
     */
    fun onItemClick(position: Int)
}
