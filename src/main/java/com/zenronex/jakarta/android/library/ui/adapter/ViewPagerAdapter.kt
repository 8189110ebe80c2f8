/*
 * Serves ViewPager2 pages straight from the public fragments list in index order, so pages are
 * added by appending to it. titles is a list read nowhere in this class.
 */
package com.zenronex.jakarta.android.library.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerAdapter(
    fm: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fm, lifecycle) {
    val fragments = arrayListOf<Fragment>()
    val titles = arrayListOf<String>()

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        // Returns the stored instance itself rather than creating a new fragment.
        return fragments[position]
    }
}
