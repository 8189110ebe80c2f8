package com.zenbevex.nucleo.presentation.viewbinding.adapter.endlessadapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenbevex.nucleo.presentation.adapter.OnLoadMoreListener
import com.zenbevex.nucleo.presentation.viewbinding.adapter.endlessdiffutiladapter.NucleoEndlessItemViewHolder

/**
 * Adapter of a list that loads page after page. While a page loads, one extra row is shown past the
 * last item (bound with null). Scrolling to the last row asks onLoadMoreListener for the page at
 * offset, then moves offset on by limit; this stops once load-more is disabled.
 */
abstract class NucleoEndlessRecyclerAdapter<T>(val items: MutableList<T>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onLoadMoreListener: OnLoadMoreListener? = null

    /** Rows asked for per page. */
    var limit = 10

    /** First row of the next page. */
    var offset = 0

    /** True once the last page has come. */
    var isLastPage = false

    /** True while the extra loading row shows; it also keeps scrolling from asking again. */
    private var isLoadingMore = false

    /**
     * The loading row sits at index items.size and exists only while isLoadingMore is true.
     */
    override fun getItemCount(): Int = items.size + if (isLoadingMore) 1 else 0

    /**
     * The loading row lies past the items, so getOrNull binds it with null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as NucleoEndlessItemViewHolder<T>).bind(items.getOrNull(position))
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(newItems: List<T>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addItems(newItems: List<T>) {
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun showLoadMoreLoading() {
        isLoadingMore = true
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun hideLoadMoreLoading() {
        isLoadingMore = false
        notifyDataSetChanged()
    }

    /**
     * A failed page takes its offset back, so the next scroll asks for the same page again.
     */
    fun showLoadMoreError() {
        // Undoes the step taken on scroll: with limit 10, offset goes from 30 back to 20.
        offset -= limit
        hideLoadMoreLoading()
    }

    /** No further page is asked for. */
    fun disableLoadMore() {
        isLastPage = true
        hideLoadMoreLoading()
    }

    /** Starts paging over after the first page has been loaded again. */
    fun resetLoadMore() {
        isLastPage = false
        // Assumes the first page, rows 0 to limit - 1, is held, so the next request starts at
        // limit (10 by default).
        offset = limit
    }

    fun setupScrollListener(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                // A GridLayoutManager is read too, as a subclass; other layout managers never
                // trigger a load.
                val lastVisible = (view.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: return
                // With no items, size - 1 is -1, so any scroll event asks for a page. The adapter
                // check keeps a listener left on a list that now shows another adapter quiet.
                if (!isLoadingMore && !isLastPage && view.adapter === this@NucleoEndlessRecyclerAdapter &&
                    lastVisible >= items.size - 1
                ) {
                    onLoadMoreListener?.onLoadMore(offset, limit, view)
                    // Offset moves on before the page arrives. Unless the listener calls
                    // showLoadMoreLoading, further scrolls ask for the pages after it too.
                    offset += limit
                }
            }
        })
    }
}
