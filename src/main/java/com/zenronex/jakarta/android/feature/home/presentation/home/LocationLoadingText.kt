/*
 * Resets the location row text to the getting-location message and leaves its style, background
 * and click handler as they are.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.FragmentHomeBinding

internal class LocationLoadingText(
    private val binding: FragmentHomeBinding,
    private val fragment: HomeFragment,
) : () -> Unit {
    override fun invoke() {
        binding.layoutCardBuy.tvLocation.text = fragment.getString(R.string.label_getting_location_information)
    }
}
