package com.zenbevex.nucleo.presentation.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * Asked for the next page of an endless list: offset is the first row to load, limit the page
 * size. Scrolling to the end also passes the list; by default that asks the same as a retry.
 */
interface OnLoadMoreListener {
    fun onLoadMore(offset: Int, limit: Int)

    /**
     * The default drops recyclerView; override this one to use the list.
     */
    fun onLoadMore(offset: Int, limit: Int, recyclerView: RecyclerView) {
        onLoadMore(offset, limit)
    }
}
