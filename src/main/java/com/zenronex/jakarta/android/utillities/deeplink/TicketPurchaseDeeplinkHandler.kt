/*
 * Reopens a ticket or subscription purchase screen from a payment deeplink, using purchase
 * parameters kept in PreferenceManager. canHandle tests the path against every
 * TicketPurchaseDeeplinkPath segment by substring. handle maps the first match to one of two
 * branches. Each branch reads an object saved under a fixed preference key and starts a screen
 * with the deeplink attached as a Uri.
 */
package com.zenronex.jakarta.android.utillities.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionInvoice
import com.zenronex.jakarta.android.feature.subscription.presentation.SubscriptionDetailActivity
import com.zenronex.jakarta.android.feature.ticket.presentation.BuyTicketActivity
import com.zenronex.jakarta.android.feature.ticket.presentation.model.BuyTicket
import com.zenbevex.nucleo.data.PreferenceManager
import timber.log.Timber

class TicketPurchaseDeeplinkHandler(
    private val preferenceManager: PreferenceManager
) : DeeplinkHandler {

    override fun canHandle(path: String): Boolean {
        return TicketPurchaseDeeplinkPath.entries.any { path.contains(it.path) }
    }

    override fun handle(context: Context, path: String): Boolean {
        // No segment is a substring of another, so declaration order only matters when a path
        // holds two segments.
        val type = TicketPurchaseDeeplinkPath.entries.find { path.contains(it.path) }
        when (type) {
            TicketPurchaseDeeplinkPath.PAYMENT_PURCHASE,
            TicketPurchaseDeeplinkPath.PAYMENT_BINDING_PURCHASE -> {
                // When nothing is stored under this key, the null result skips the launch but
                // handle still returns true.
                preferenceManager.getObject<BuyTicket>(
                    BuyTicket::class.java,
                    "active_ticket_purchase_param"
                )?.let {
                    // The whole path is parsed into a Uri and passed with the stored BuyTicket, so
                    // the started screen gets the deeplink itself.
                    BuyTicketActivity.start(
                        context, it, Uri.parse(path)
                    )
                }
            }

            TicketPurchaseDeeplinkPath.PAYMENT_SUBSCRIPTION_PURCHASE,
            TicketPurchaseDeeplinkPath.PAYMENT_SUBSCRIPTION_BINDING -> {
                val invoice = preferenceManager.getObject<SubscriptionInvoice>(
                    SubscriptionInvoice::class.java,
                    "active_subscription_purchase_param"
                )
                invoice?.let {
                    // Only ids taken from the stored invoice are put into the intent: the product,
                    // origin station and destination station.
                    val intent = Intent(context, SubscriptionDetailActivity::class.java)
                    intent.putExtra(
                        "key_subscription", it.product.id
                    )
                    intent.putExtra(
                        "key_departure_station", it.originStation.id
                    )
                    intent.putExtra(
                        "key_destination_station", it.destinationStation.id
                    )
                    intent.data = Uri.parse(path)
                    context.startActivity(intent)
                }

                // This runs whether or not an invoice was found, and a missing invoice logs as
                // null.
                Timber.d("deeplink ticket subs $invoice")
            }

            else -> {
                return false
            }
        }
        // Only unmatched paths return false; both matched branches report true even when no stored
        // object was found.
        return true
    }
}
