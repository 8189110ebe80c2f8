/*
 * Swaps the home fragment's departure and destination stations and rewrites both buy-card text
 * fields to match. It shows an error snackbar instead when either field is empty.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import android.view.View
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.LayoutCardBuyBinding
import com.zenronex.jakarta.android.utillities.enums.SnackBarStatus

/**
 * Swap departure/destination: only when both fields are filled. Needs [binding] to read and
 * refresh both fields.
 */
internal class SwapStationsClick(private val binding: LayoutCardBuyBinding, private val fragment: HomeFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        // Emptiness is judged from the field text, not the station objects, and the !! throws if
        // either text is null.
        if (binding.tvDeparture.text!!.isNotEmpty() && binding.tvDestination.text!!.isNotEmpty()) {
            // Both stations are copied to locals first, so the second assignment still sees the
            // old departure.
            val departureStation = fragment.departureStation
            val destinationStation = fragment.destinationStation
            fragment.departureStation = destinationStation
            fragment.destinationStation = departureStation

            // Each field shows the alias of its swapped station. A null station passes null to
            // setText.
            binding.tvDeparture.setText(destinationStation?.alias)
            binding.tvDestination.setText(departureStation?.alias)
        } else {
            val activity = fragment.requireActivity() as MrtJActivity
            activity.showSnackBar(
                activity.getString(R.string.message_empty_selected_station), SnackBarStatus.ERROR, null,
            )
        }
    }
}
