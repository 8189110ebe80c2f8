/*
 * A click handler that passes every tap to the fragment's openNotificationsOrLogin and ignores the
 * clicked view.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import android.view.View

/**
 * Click handler forwarding to [HomeFragment.openNotificationsOrLogin].
 */
internal class NotificationsClickFirst(private val fragment: HomeFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.openNotificationsOrLogin()
    }
}
