/*
 * Opens the ticket subscription screen for the route shown on the buy screen, passing the
 * departure and destination stations as intent extras.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import android.content.Intent
import android.view.View

import com.zenronex.jakarta.android.feature.subscription.presentation.TicketSubscriptionActivity

class OpenTicketSubscriptionAction(
    private val activity: BuyTicketActivity
) : Function1<View, Unit> {

    override fun invoke(p1: View) {
        with(activity) {
            // Both stations are read from buyTicket at tap time, so the subscription screen gets
            // the route as it stands then.
            val departureStation = buyTicket.departureStation
            val destinationStation = buyTicket.destinationStation
            val intent = Intent(this, TicketSubscriptionActivity::class.java).apply {
                putExtra("key_departure_station", departureStation)
                putExtra("key_destination_station", destinationStation)
            }
            startActivity(intent)
        }
    }

}
