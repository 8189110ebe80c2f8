/*
 * Sets up the buy card's location row for when location is unavailable. It gives the row an
 * info-coloured background, a centred bold notice and a tap handled by
 * LocationPermissionClickListener. InitLocationEnabled restyles the same views back.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import com.zenronex.jakarta.android.databinding.FragmentHomeBinding
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.zenronex.jakarta.R
import com.zenbevex.utils.exts.getColorCompat
import com.zenbevex.utils.exts.onClick

internal class InitLocationDisabled(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        // The cast throws unless fragment.binding holds a FragmentHomeBinding when this runs.
        with((fragment.binding as FragmentHomeBinding).layoutCardBuy) {
            viewLocation.run {
                background =
                    ColorDrawable(
                        context.getColorCompat(R.color.colorInfo),
                    )
                onClick(LocationPermissionClickListener(fragment))
            }

            tvLocation.run {
                text = fragment.getString(R.string.label_nearest_location_disabled)
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                typeface = Typeface.DEFAULT_BOLD
            }
        }
    }
}
