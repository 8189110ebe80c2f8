package com.zenbevex.nucleo.presentation.adapter

/**
 * Told which row was long-pressed.
 */
interface OnLongItemClickListener {
    /**
     * The holder always reports the long press as consumed.
     */
    fun onLongItemClick(position: Int)
}
