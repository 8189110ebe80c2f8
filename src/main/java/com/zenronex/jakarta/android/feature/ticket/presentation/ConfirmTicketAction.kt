/*
 * Handles the confirm tap by picking one of three purchase paths, checked in order. A free
 * destination change goes straight to the ticket view model, a zero total covered only by a
 * voucher is bought with the voucher method, and everything else opens the payment chooser, whose
 * result returns through the activity's launcher.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import android.content.Intent
import android.view.View

import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketBuyParam
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import com.zenbevex.utils.exts.isNotNull

import java.io.Serializable

class ConfirmTicketAction(
    private val activity: BuyTicketActivity
) : Function1<View, Unit> {

    override fun invoke(p1: View) {
        with(activity) {
            when {
                // Any ticket price of zero or less counts as free, so such a change skips payment
                // entirely.
                buyTicket.isChangeDestination && buyTicket.ticketPrice <= 0.0 -> {
                    ticketViewModel.changeTicketDestination(
                        TicketBuyParam(
                            buyTicket.departureStation.id,
                            buyTicket.destinationStation.id,
                            1,
                            false,
                            0,
                            getString(R.string.DEEP_LINK_URL).run {
                                "https://$this/payment/purchase/buy?paymentSuccess=true"
                            },
                            buyTicket.ticketId,
                            null,
                            null
                        )
                    )
                }
                // A null estimation falls through to the chooser, since its voucher is then null.
                buyTicket.totalPrice == 0.0 &&
                    (ticketEstimation?.discount == null && ticketEstimation?.voucher.isNotNull()) -> {
                    buyTicket(
                        null,
                        ticketEstimation?.voucher,
                        buyTicket,
                        PaymentMethodType.VOUCHER
                    )
                }
                else -> {
                    val intent = Intent(this, ChoosePaymentActivity::class.java)
                    // Null is cast to Serializable so the matching putExtra overload is chosen.
                    intent.putExtra("key_product_id", null as Serializable?)
                    purchaseResultLauncher.launch(intent)
                }
            }
        }
    }

}
