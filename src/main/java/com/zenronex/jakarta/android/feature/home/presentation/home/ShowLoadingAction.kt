/*
 * Shows the host activity's loading indicator and does nothing when nucleoActivity is null.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

internal class ShowLoadingAction(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        fragment.nucleoActivity?.showLoading()
    }
}
