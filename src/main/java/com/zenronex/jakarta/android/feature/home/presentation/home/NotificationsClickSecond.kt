/*
 * Has the same body as NotificationsClickFirst: each click calls openNotificationsOrLogin, and the
 * view is unused.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import android.view.View

/**
 * Same behaviour as [NotificationsClickFirst].
 */
internal class NotificationsClickSecond(private val fragment: HomeFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.openNotificationsOrLogin()
    }
}
