/*
 * Error callback that clears the fragment's loading state and shows the message in an error
 * snackbar through the host activity.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.utillities.enums.SnackBarStatus

internal class ErrorSnackBarHandler(private val fragment: HomeFragment) : (Throwable?, String?) -> Unit {
    override fun invoke(error: Throwable?, message: String?) {
        // The cast throws unless the host activity is an MrtJActivity, and a null message becomes
        // empty snackbar text.
        fragment.hideLoading()
        (fragment.requireActivity() as MrtJActivity).showSnackBar(
            message.orEmpty(),
            SnackBarStatus.ERROR,
            null,
        )
    }
}
