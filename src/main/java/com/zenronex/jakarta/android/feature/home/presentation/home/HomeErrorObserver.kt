/*
 * Handles a failed home request by hiding the fragment's loading state, then passing the error to
 * the host activity's showErrorOrRetry along with a retry action and an error action.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.FragmentHomeBinding
import com.zenronex.jakarta.android.utillities.utils.showErrorOrRetry

/**
 * HomeErrorObserver - Observer for error events
 * Hides loading and passes the error to the hosting activity
 */
class HomeErrorObserver(
    private val binding: FragmentHomeBinding,
    private val fragment: HomeFragment
) : Function2<Throwable?, String?, Unit> {

    /**
     * The message is not read; only the Throwable is passed on. The cast needs the fragment to sit
     * in an MrtJActivity, or a ClassCastException is thrown.
     */
    override fun invoke(error: Throwable?, message: String?) {
        fragment.hideLoading()
        
        (fragment.requireActivity() as MrtJActivity).showErrorOrRetry(
            error,
            RefetchNearbyStationAction(fragment),
            NearestStationErrorAction(binding, fragment)
        )
    }
}
