/*
 * Tests resolve the schedule view model from the Koin global context and drive it with station
 * ids, then wait on its result value. A third test works through the UI instead. It starts the
 * schedule screen with AppLauncher and opens the station sheet. It then builds a second sheet and
 * checks that a pick in the first sheet updates the screen's departure text. setUp installs a
 * device identity before each test.
 */
package com.zenronex.jakarta.android.feature.schedule

import android.content.Intent
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zenbevex.nucleo.data.Result
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.AppLauncher
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.core.data.account.installDeviceIdentity
import com.zenronex.jakarta.android.feature.schedule.domain.model.Schedule
import com.zenronex.jakarta.android.feature.schedule.presentation.ScheduleActivity
import com.zenronex.jakarta.android.feature.schedule.presentation.StationScheduleBottomSheetDialogFragment
import com.zenronex.jakarta.android.feature.schedule.viewmodel.ScheduleViewModel
import com.zenronex.jakarta.android.feature.station.awaitResult
import com.zenronex.jakarta.android.feature.station.data
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment

class ScheduleViewModelTest : AppTest() {
    @Before
    fun setUp() = installDeviceIdentity()

    /**
     * Lazy, so the lookup happens on first use inside a test body, after setUp has run.
     */
    private val viewModel by lazy { GlobalContext.get().get<ScheduleViewModel>() }

    @Test
    fun scheduleOfAStationHasItsDeparturesBothWays() {
        viewModel.getSchedule("st-4")
        val schedule = awaitResult { viewModel.scheduleResult.value }.data<Schedule>()
        assertEquals("City Hall", schedule.scheduleStation.alias)
        // Only the first two down departures are checked, in order, while the up direction is
        // checked by count alone.
        assertEquals(listOf("05:12", "05:22"), schedule.scheduleDown.take(2).map { it.time })
        assertEquals(6, schedule.scheduleUp.size)
    }

    @Test
    fun scheduleOfAnUnknownStationFails() {
        viewModel.getSchedule("st-99")
        // An unknown id must yield Result.Failure rather than an empty schedule.
        assertTrue(awaitResult { viewModel.scheduleResult.value } is Result.Failure)
    }

    /** The station sheet hands the pick to the screen that opened it, though another sheet was made since. */
    @Test
    fun stationSheetHandsThePickToItsOwnScreen() {
        val schedule = AppLauncher.start(Intent(RuntimeEnvironment.getApplication(), ScheduleActivity::class.java)) as FragmentActivity
        schedule.findViewById<TextView>(R.id.btnChangeStation).performClick()
        AppLauncher.idle()
        // This sheet is built and never shown on the screen, so the newest sheet is not the one
        // the pick should reach.
        StationScheduleBottomSheetDialogFragment.newInstance("Other", null) {}
        // single() fails the test if the screen holds no station sheet or more than one.
        val sheet = schedule.supportFragmentManager.fragments.filterIsInstance<StationScheduleBottomSheetDialogFragment>().single()
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.rvList)
        // The list fills after the sheet opens, so the test waits until its texts include City
        // Hall before picking.
        AppLauncher.waitUntil(shown = { AppLauncher.texts(list) }) { "City Hall" in AppLauncher.texts(list) }
        // first throws if no visible row reads City Hall.
        list.children.map { it.findViewById<RadioButton>(R.id.rbItem) }.first { it.text.toString() == "City Hall" }.performClick()
        // The activity's departure label, not the sheet, must show the picked station.
        assertEquals("City Hall", schedule.findViewById<TextView>(R.id.tvDeparture).text.toString())
    }
}
