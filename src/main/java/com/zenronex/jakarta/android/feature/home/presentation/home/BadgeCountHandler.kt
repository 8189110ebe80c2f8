/*
 * Mirrors one unread count onto two views, the app-bar badge and the toolbar badge, so both are
 * always shown or hidden together with the same text.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import com.zenronex.jakarta.android.databinding.FragmentHomeBinding
import com.zenbevex.utils.exts.hide
import com.zenbevex.utils.exts.show

internal class BadgeCountHandler(private val binding: FragmentHomeBinding) : (Number) -> Unit {
    override fun invoke(it: Number) {
        // toInt truncates, so a count of 0.9 becomes 0 and hides both badges, while 1.7 shows "1".
        val badgeCount = it.toInt()
        if (badgeCount >= 1) {
            binding.tvBadgeAppBar.run {
                show()
                text = badgeCount.toString()
            }
            binding.layoutToolbar.tvBadgeToolbar.run {
                show()
                text = badgeCount.toString()
            }
        } else {
            binding.tvBadgeAppBar.hide()
            binding.layoutToolbar.tvBadgeToolbar.hide()
        }
    }
}
