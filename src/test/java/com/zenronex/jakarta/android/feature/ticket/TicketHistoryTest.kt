/*
 * Checks the ticket history screen of a signed-in rider. A ticket bought through TicketViewModel
 * shows in today's list. The date-range sheet refuses a start more than 7 days back, but saves a
 * 5-day range whose list still shows the ticket. The history is opened from the Ticket tab, rows
 * are matched by a station name they show, and each date is set through the picker dialog.
 */
package com.zenronex.jakarta.android.feature.ticket

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.AppLauncher
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.feature.home.presentation.ticket.TicketFragment
import com.zenronex.jakarta.android.feature.home.rows
import com.zenronex.jakarta.android.feature.station.awaitResult
import com.zenronex.jakarta.android.feature.station.data
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketBuy
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketBuyParam
import com.zenronex.jakarta.android.feature.ticket.domain.model.VoucherParam
import com.zenronex.jakarta.android.feature.ticket.presentation.TicketHistoryActivity
import com.zenronex.jakarta.android.feature.ticket.presentation.bottomsheet.DateBottomSheetDialogFragment
import com.zenronex.jakarta.android.feature.ticket.viewmodel.TicketViewModel
import java.time.Duration
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The ticket history from the Ticket tab, and the range of days a rider picks for it. */
class TicketHistoryTest : AppTest() {

    @Test
    fun aSavedRangeOfTheLastFiveDaysListsTheTicketsBoughtInIt() {
        val main = rider("user-history-range")
        val tickets = GlobalContext.get().get<TicketViewModel>()
        // Buys a ticket with a voucher before the history is opened, so the list has a row to
        // find.
        tickets.buyTicket(TicketBuyParam(1, 2, 1, false, 10, "", voucher = VoucherParam("HEMAT5000", "claim-HEMAT5000", "sig-HEMAT5000")))
        // data fails the test if the purchase ends in Failure.
        awaitResult { tickets.ticketBuy.value }.data<TicketBuy>()

        main.findViewById<View>(R.id.navigationTicket).performClick()
        AppLauncher.idle()
        (main.activeFragment as TicketFragment).requireView().findViewById<View>(R.id.btnHistory).performClick()
        val history = AppLauncher.next(main) as TicketHistoryActivity
        fun list() = history.findViewById<RecyclerView>(R.id.rvTicketHistory)
        // Counts only rows that mention Garden Park, so other tickets on the account do not affect
        // the checks.
        fun listed() = list()?.let(::rows).orEmpty().filter { "Garden Park" in AppLauncher.texts(it) }
        waitUntil(history) { listed().size == 1 }
        // Keeps today's RecyclerView so the later wait can tell the saved range's list apart from
        // it.
        val todays = list()

        // The date fields take taps once the screen has been up a moment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        history.findViewById<View>(R.id.btnChooseDateTicketHistory).performClick()
        AppLauncher.idle()
        val sheet = history.supportFragmentManager.fragments.filterIsInstance<DateBottomSheetDialogFragment>().single().requireView()
        fun from(daysAgo: Int) {
            sheet.findViewById<View>(R.id.etFromDate).performClick()
            val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
            // Counts back daysAgo calendar days from now, across month and year ends; for example,
            // 10 days before the 5th of a month lands in the month before. Calendar months start
            // at 0, as updateDate expects, so they pass through unchanged.
            val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -daysAgo) }
            picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            AppLauncher.idle()
            // Advances a second again, so the next tap on a date field is taken.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        // More than 7 days is refused with the rule's own message.
        from(10)
        assertEquals(history.getString(R.string.message_error_date_range), sheet.findViewById<TextView>(R.id.tvError).text.toString())
        // While the error shows, saving stays disabled.
        assertFalse(sheet.findViewById<View>(R.id.btnSaveDate).isEnabled)

        // The saved range's own list shows the ticket.
        from(5)
        sheet.findViewById<View>(R.id.btnSaveDate).performClick()
        // list() !== todays requires a new RecyclerView instance, so the check cannot pass on the
        // list from before the save.
        waitUntil(history) { list() !== todays && listed().size == 1 }
    }
}
