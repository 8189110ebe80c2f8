/*
 * Handles the buy-ticket button on the home buy card. A logged-out user goes to login, and empty
 * station text shows an error snackbar. Otherwise a BuyTicket is built from the fragment's
 * departureStation and destinationStation. Between 23:30 and 23:59, the first tap for each
 * getTodayDate value records that date in preferences and shows a midnight reminder dialog instead
 * of opening a flow. Every other tap opens the business ticket screen for business accounts and
 * the regular buy screen for the rest.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import android.view.View
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.LayoutCardBuyBinding
import com.zenronex.jakarta.android.feature.membership.presentation.login.LoginActivity
import com.zenronex.jakarta.android.feature.station.domain.model.Station
import com.zenronex.jakarta.android.feature.ticket.presentation.BusinessTicketActivity
import com.zenronex.jakarta.android.feature.ticket.presentation.BuyTicketActivity
import com.zenronex.jakarta.android.feature.ticket.presentation.model.BuyTicket
import com.zenronex.jakarta.android.utillities.enums.SnackBarStatus
import com.zenronex.jakarta.android.utillities.utils.getIndonesianLocale
import com.zenronex.jakarta.android.utillities.utils.getTodayDate
import com.zenronex.jakarta.android.utillities.utils.showMrtJDialogInformation
import com.zenbevex.utils.exts.toDate
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Buy ticket button: validates login, filled stations and the operational time reminder before
 * opening the buy-ticket or business-ticket flow.
 */
internal class BuyCardClick(
    private val binding: LayoutCardBuyBinding,
    private val fragment: HomeFragment,
) : (View) -> Unit {
    override fun invoke(view: View) {
        if (fragment.accountManager.isLoggedIn()) {
            // Emptiness is judged from the text fields, not the station objects, and the !! throws
            // if either text is null. A null station with filled text yields an empty Station()
            // and a price of 0.0.
            if (binding.tvDeparture.text!!.isNotEmpty() && binding.tvDestination.text!!.isNotEmpty()) {
                // Ticket and total price both take the destination's price, so a price of 14000.0
                // gives 14000.0 for each.
                val buyTicketParameter = BuyTicket(
                    departureStation = fragment.departureStation ?: Station(),
                    destinationStation = fragment.destinationStation ?: Station(),
                    ticketPrice = fragment.destinationStation?.price ?: 0.0,
                    totalPrice = fragment.destinationStation?.price ?: 0.0,
                )
                // Reminder operational
                val dateFormatHour = SimpleDateFormat("HH:mm", getIndonesianLocale())
                // All three times pass through "HH:mm" strings, so seconds are dropped and the
                // SECOND = 59 below is lost; the end bound becomes 23:59.
                val currentDateTime = dateFormatHour.format(Date())
                val calendarMax = Calendar.getInstance()
                calendarMax[Calendar.HOUR_OF_DAY] = 23
                calendarMax[Calendar.MINUTE] = 30
                val startOperationalTime = dateFormatHour.format(calendarMax.time)
                val calendarMin = Calendar.getInstance()
                calendarMin[Calendar.HOUR_OF_DAY] = 23
                calendarMin[Calendar.MINUTE] = 59
                calendarMin[Calendar.SECOND] = 59
                val endOperationalTime = dateFormatHour.format(calendarMin.time)
                // The comparisons are strict at minute granularity: 23:45 falls inside the window,
                // but 23:30 and 23:59 do not. The !! throws if toDate returns null.
                val isPassedMinimumTime = currentDateTime.toDate()!!.after(
                    startOperationalTime.toDate()
                )
                // The preference holds the last date the reminder was shown, so it appears at most
                // once per getTodayDate value.
                if (isPassedMinimumTime && currentDateTime.toDate()!!.before(endOperationalTime.toDate()) &&
                    fragment.unsecurePreferences.value.getString(
                        "last_date_show_operational_time_reminder", ""
                    ) != getTodayDate()
                ) {
                    // The date is stored before the dialog opens, so a second tap on the same day
                    // skips to the ticket flow. No ticket screen opens on this tap.
                    fragment.unsecurePreferences.value.putString(
                        "last_date_show_operational_time_reminder",
                        getTodayDate()
                    )
                    fragment.requireActivity().showMrtJDialogInformation(
                        fragment.getString(R.string.message_reminder_midnight),
                        fragment.getString(R.string.message_reminder_midnight_desc),
                        fragment.getString(R.string.action_understand)
                    )
                } else {
                    if (fragment.accountManager.isUserBusinessAccount()) {
                        BusinessTicketActivity.start(
                            fragment.requireActivity(), buyTicketParameter
                        )
                    } else {
                        BuyTicketActivity.start(fragment.requireActivity(), buyTicketParameter, null)
                    }
                }
            } else {
                // The cast throws if the hosting activity is not an MrtJActivity.
                val activity = fragment.requireActivity() as MrtJActivity
                activity.showSnackBar(
                    activity.getString(R.string.message_empty_selected_station), SnackBarStatus.ERROR, null,
                )
            }
        } else {
            // Logged-out users are sent to login before any station checks.
            LoginActivity.start(fragment.requireActivity())
        }
    }
}
