/*
 * Sets up the location row for when location is available. It asks for the last known location,
 * restyles the row with a getting-location text and starts a nearby-station fetch. The
 * last-location result arrives asynchronously through LocationUpdateListener, so it can land after
 * fetchNearbyStation has already been called.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import com.zenronex.jakarta.android.databinding.FragmentHomeBinding
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.zenronex.jakarta.R
import com.zenbevex.utils.exts.getColorCompat
import com.zenbevex.utils.exts.onClick

internal class InitLocationEnabled(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        fragment.fusedLocationProviderClient.lastLocation.addOnSuccessListener { LocationUpdateListener(fragment).invoke(it) }

        with((fragment.binding as FragmentHomeBinding).layoutCardBuy) {
            viewLocation.run {
                background =
                    ColorDrawable(
                        context.getColorCompat(R.color.colorNavyBlue),
                    )
            }
            // NoOpClickListener is a single shared object, so every call registers the same
            // handler.
            viewLocation.onClick(NoOpClickListener)

            tvLocation.run {
                text = fragment.getString(R.string.label_getting_location_information)
                // Start alignment and the default typeface undo the centred bold style that
                // InitLocationDisabled puts on the same view.
                textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                typeface = Typeface.DEFAULT
            }
        }

        fragment.fetchNearbyStation()
    }
}
