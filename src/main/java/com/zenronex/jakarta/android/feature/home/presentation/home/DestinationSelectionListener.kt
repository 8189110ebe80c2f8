/*
 * Applies a station pair chosen on the destination side, copying both stations into the fragment's
 * fields and their aliases into the buy card text views.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import com.zenronex.jakarta.android.databinding.LayoutCardBuyBinding
import com.zenronex.jakarta.android.feature.station.domain.model.Station

/**
 * DestinationSelectionListener - Handle destination station selection
 * Updates both departure and destination UI
 */
class DestinationSelectionListener(
    private val binding: LayoutCardBuyBinding,
    private val fragment: HomeFragment
) : Function2<Station, Station?, Unit> {

    override fun invoke(departure: Station, destination: Station?) {
        fragment.departureStation = departure
        binding.tvDeparture.text = departure.alias
        // No check against the departure is made here, unlike DepartureSelectionListener; a null
        // destination clears the field and sets the text to null.
        fragment.destinationStation = destination
        binding.tvDestination.text = destination?.alias
    }
}
