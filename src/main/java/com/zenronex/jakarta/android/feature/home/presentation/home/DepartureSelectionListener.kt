package com.zenronex.jakarta.android.feature.home.presentation.home

import com.zenronex.jakarta.android.databinding.LayoutCardBuyBinding
import com.zenronex.jakarta.android.feature.station.domain.model.Station

/**
 * DepartureSelectionListener - Handle departure station selection
 * Updates UI and clears destination if conflicts with departure
 */
class DepartureSelectionListener(
    private val binding: LayoutCardBuyBinding,
    private val fragment: HomeFragment
) : Function2<Station, Station?, Unit> {

    /**
     * The stored station and its label must change together, so the fields and the text views
     * never disagree.
     */
    override fun invoke(departure: Station, destination: Station?) {
        fragment.departureStation = departure
        binding.tvDeparture.text = departure.alias
        
        // Clear destination if it conflicts with new departure
        if (fragment.destinationStation?.id == departure.id) {
            fragment.destinationStation = null
            binding.tvDestination.text = ""
        }
        
        // Apply the selected destination unless it matches the departure
        if (destination?.id != departure.id) {
            fragment.destinationStation = destination
            // A null destination leaves the label with null text, so the label is empty.
            binding.tvDestination.text = destination?.alias
        }
    }
}
