/*
 * Starts ListStationActivity with a device identity installed, narrows its list through the search
 * box, clears the box and opens a station's detail screen. The waitFor, waitUntil and tapRow
 * helpers from the content tests wait on and act on the texts the activity shows.
 */
package com.zenronex.jakarta.android.feature.station

import android.content.Intent
import android.widget.TextView
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.AppLauncher
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.core.data.account.installDeviceIdentity
import com.zenronex.jakarta.android.feature.content.tapRow
import com.zenronex.jakarta.android.feature.content.waitFor
import com.zenronex.jakarta.android.feature.content.waitUntil
import com.zenronex.jakarta.android.feature.station.domain.model.StationWithContent
import com.zenronex.jakarta.android.feature.station.presentation.DetailStationActivity
import com.zenronex.jakarta.android.feature.station.presentation.ListStationActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The station list screen: its search box narrows the list, a cleared box brings it all back, a row opens the station. */
class ListStationScreenTest : AppTest() {

    @Test
    fun searchNarrowsTheListAndAStationOpensItsDetail() {
        installDeviceIdentity()
        val list = AppLauncher.start(Intent(RuntimeEnvironment.getApplication(), ListStationActivity::class.java))
        list.waitFor("Harbour Gate")

        val search = list.findViewById<TextView>(R.id.edtSearch)
        // Lower-case "park" still finds Garden Park, and waitUntil only passes once Harbour Gate
        // has also dropped out.
        search.text = "park"
        list.waitUntil { "Garden Park" in this && "Harbour Gate" !in this }
        // An empty query brings the whole list back.
        search.text = ""
        list.waitFor("Harbour Gate")

        list.tapRow("Garden Park")
        val opened = shadowOf(list).nextStartedActivity
        assertEquals(DetailStationActivity::class.java.name, opened.component?.className)
        // The single-argument getParcelableExtra is deprecated on newer Android versions; the
        // detail screen receives the station under key_station.
        @Suppress("DEPRECATION")
        assertEquals("Garden Park", opened.getParcelableExtra<StationWithContent>("key_station")?.alias)
    }
}
