/*
 * Writes the nearest station's distance and name into the location row text.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.FragmentHomeBinding
import com.zenronex.jakarta.android.feature.station.domain.model.NearbyStation

internal class NearbyStationHandler(
    private val binding: FragmentHomeBinding,
    private val fragment: HomeFragment,
) : (NearbyStation) -> Unit {
    override fun invoke(nearbyStation: NearbyStation) {
        with(nearbyStation) {
            // Shown in kilometres
            val distanceInKm = distance / 1000.0
            binding.layoutCardBuy.tvLocation.text =
                fragment.getString(
                    R.string.label_nearest_location,
                    fragment.getString(R.string.format_kilometer_float, distanceInKm),
                    station.name,
                )
        }
    }
}
