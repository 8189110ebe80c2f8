/*
 * Turns a pair of position callbacks into a tab listener: reselection is reported only when a
 * handler is given, and unselection is ignored. Each call adds another listener instead of
 * replacing one.
 */
package com.zenronex.jakarta.android.utillities.utils

import com.google.android.material.tabs.TabLayout

/**
 * Adds an [TabLayout.OnTabSelectedListener] that listens to position change.
 */
fun TabLayout.setOnTabPositionSelectedListener(
    onTabSelected: (position: Int) -> Unit,
    onTabReselected: ((position: Int) -> Unit)? = null
) {
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            onTabSelected.invoke(tab.position)
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
            onTabReselected?.invoke(tab.position)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) = Unit
    })
}
