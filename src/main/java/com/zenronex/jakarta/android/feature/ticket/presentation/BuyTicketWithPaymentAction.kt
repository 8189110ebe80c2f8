/*
 * Packs an activity, a chosen payment method type and a ticket into a two-argument callback. When
 * the callback is invoked with a discount and a voucher, it hands all five values to the
 * activity's static buyTicketWithPayment.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import com.zenronex.jakarta.android.feature.ticket.data.model.response.TicketDiscount
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketVoucher
import com.zenronex.jakarta.android.feature.ticket.presentation.model.BuyTicket
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType

internal class BuyTicketWithPaymentAction(
    private val activity: BuyTicketActivity,
    private val paymentMethodType: PaymentMethodType,
    private val buyTicket: BuyTicket
) :
    Function2<TicketDiscount?, TicketVoucher?, Unit> {

    /**
     * Either argument may be null. Both are forwarded without checks, so buyTicketWithPayment
     * decides what a missing discount or voucher means.
     */
    override fun invoke(discount: TicketDiscount?, voucher: TicketVoucher?) {

        BuyTicketActivity.buyTicketWithPayment(
            discount,
            voucher,
            activity,
            buyTicket,
            paymentMethodType
        )
    }
}
