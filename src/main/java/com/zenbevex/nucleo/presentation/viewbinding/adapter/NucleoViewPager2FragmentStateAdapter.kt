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

    override fun getItemCount(): Int = items.size

    /** Replaces the pages. */
    @SuppressLint("NotifyDataSetChanged")
    fun submitList(newItems: List<T>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }
}
