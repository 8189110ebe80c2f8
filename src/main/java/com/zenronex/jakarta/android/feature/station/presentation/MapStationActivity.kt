/*
 * Shows one station's map image behind a translucent toolbar. start puts the station and image URL
 * into the intent; initIntent reads them back, and initUI loads the image and places the toolbar.
 * A missing extra does not fail: it falls back to an empty URL or a default StationWithContent.
 */
package com.zenronex.jakarta.android.feature.station.presentation

import android.content.Intent
import android.content.Context
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityMapStationBinding
import com.zenronex.jakarta.android.feature.station.domain.model.StationWithContent
import com.zenronex.jakarta.android.utillities.utils.getParcelableExtraCompat
import com.zenronex.jakarta.android.utillities.utils.setupToolbar
import com.zenbevex.nucleo.utils.extensions.loadImage
import com.zenbevex.utils.exts.setMargins

class MapStationActivity : MrtJActivity() {
    companion object {
        /** Opens the map image [imageUrl] of [station]. */
        fun start(context: Context, station: StationWithContent, imageUrl: String) {
            context.startActivity(
                Intent(context, MapStationActivity::class.java)
                    .putExtra("key_station", station)
                    .putExtra("key_image_station", imageUrl)
            )
        }
    }

    /**
     * Empty until initIntent runs; initUI loads whatever value it holds then.
     */
    var imageUrl = ""

    private var stationWithContent: StationWithContent = StationWithContent()

    override fun inflateBinding(): ViewBinding {
        return ActivityMapStationBinding.inflate(layoutInflater)
    }

    override fun initIntent() {
        // A missing extra gives "", which is still passed to loadImage along with
        // R.drawable.ic_default.
        imageUrl = intent.getStringExtra("key_image_station") ?: ""
        // If the parcelable is absent, a fresh StationWithContent() is used, so this field is
        // never null.
        stationWithContent =
            intent.getParcelableExtraCompat("key_station", StationWithContent::class.java)
                ?: StationWithContent()
    }

    override fun initUI() {
        applyStatusBarColor(R.color.colorBlack)
        val data: ActivityMapStationBinding = binding as ActivityMapStationBinding
        data.imgMap.loadImage(
            this,
            imageUrl,
            R.drawable.ic_default,
            false
        )
        setupToolbar(
            data.toolbarMap,
            title = "",
            backgroundColor = getColor(R.color.colorBlackAlpha20)
        )
        // Push the toolbar below the status bar
        data.toolbarMap.updateLayoutParams<ViewGroup.LayoutParams> {
            // The top margin equals the status bar height; if that height cannot be found it is 0,
            // and the toolbar stays at the top edge.
            data.toolbarMap.setMargins(0, getStatusBarHeight(), 0, 0)
        }
    }

    private fun Context.getStatusBarHeight(): Int {
        // Looks up the platform "status_bar_height" dimension by name; getIdentifier returns 0
        // when no such resource exists.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // For example, a found id gives its pixel size, while 0 falls through to a 0 px margin.
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }
}
