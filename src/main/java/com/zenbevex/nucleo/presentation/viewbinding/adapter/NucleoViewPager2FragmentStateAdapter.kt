/*
 * Keys each page by an id holding a list generation in its upper 32 bits and the position in its
 * lower bits. submitList raises the generation, so every old id fails containsItem and its
 * fragment is made again.
 */
package com.zenbevex.nucleo.presentation.viewbinding.adapter

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * ViewPager2 adapter over a list of items; the subclass makes each page's fragment from them.
 */
abstract class NucleoViewPager2FragmentStateAdapter<T>(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {

    val items = mutableListOf<T>()

    private var generation = 0L

    override fun getItemCount(): Int = items.size

    /**
     * Example: generation 2 and position 3 give id 0x200000003.
     */
    override fun getItemId(position: Int): Long = (generation shl 32) or position.toLong()

    override fun containsItem(itemId: Long): Boolean =
        (itemId ushr 32) == generation && (itemId and 0xFFFFFFFFL) < items.size

    /** Replaces the pages. */
    @SuppressLint("NotifyDataSetChanged")
    fun submitList(newItems: List<T>) {
        items.clear()
        items.addAll(newItems)
        generation++
        notifyDataSetChanged()
    }
}
