package com.zenronex.jakarta.android.feature.schedule

import com.zenbevex.nucleo.data.Result
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.core.data.account.installDeviceIdentity
import com.zenronex.jakarta.android.feature.schedule.domain.model.Schedule
import com.zenronex.jakarta.android.feature.schedule.viewmodel.ScheduleViewModel
import com.zenronex.jakarta.android.feature.station.awaitResult
import com.zenronex.jakarta.android.feature.station.data
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext

class ScheduleViewModelTest : AppTest() {
    /**
     * No user is signed in. Only the device identity is installed.
     */
    @Before
    fun setUp() = installDeviceIdentity()

    private val viewModel by lazy { GlobalContext.get().get<ScheduleViewModel>() }

    @Test
    fun scheduleOfAStationHasItsDeparturesBothWays() {
        viewModel.getSchedule("st-4")
        val schedule = awaitResult { viewModel.scheduleResult.value }.data<Schedule>()
        assertEquals("City Hall", schedule.scheduleStation.alias)
        // The first two down departures are ten minutes apart.
        assertEquals(listOf("05:12", "05:22"), schedule.scheduleDown.take(2).map { it.time })
        assertEquals(6, schedule.scheduleUp.size)
    }

    @Test
    fun scheduleOfAnUnknownStationFails() {
        // "st-99" is no known station. The result is a Failure, not Empty.
        viewModel.getSchedule("st-99")
        assertTrue(awaitResult { viewModel.scheduleResult.value } is Result.Failure)
    }
}
