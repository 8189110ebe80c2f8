/*
 * Error callback that hides both badge views and ignores the error and message it receives, so a
 * failed count load leaves no stale number showing.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import com.zenronex.jakarta.android.databinding.FragmentHomeBinding
import com.zenbevex.utils.exts.hide

internal class BadgeHideHandler(private val binding: FragmentHomeBinding) : (Throwable?, String?) -> Unit {
    override fun invoke(error: Throwable?, message: String?) {
        binding.tvBadgeAppBar.hide()
        binding.layoutToolbar.tvBadgeToolbar.hide()
    }
}
