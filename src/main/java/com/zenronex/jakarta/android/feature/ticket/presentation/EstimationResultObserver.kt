/*
 * Applies a received ticket estimation to the buy-ticket screen and to the activity's mBuyTicket
 * state. It ends the trip-type loading, shows or hides the voucher discount, and records the
 * voucher code in sourceScreen. It then writes the unit price, total, trip type and ticket total
 * into mBuyTicket, and fills the labels and buy button from those values, so the mBuyTicket
 * assignments must come before the text updates that read them.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketEstimation
import com.zenronex.jakarta.android.utillities.ext.formatRupiah
import com.zenbevex.utils.exts.enable
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.visible

internal class EstimationResultObserver(
    private val activity: BuyTicketActivity,
) : (TicketEstimation) -> Unit {
    override fun invoke(estimation: TicketEstimation) {
        val binding = activity.viewBinding
        binding.btnBuy.enable()

        binding.vfTripType.stopLoading()

        val voucher = estimation.voucher
        val amount = estimation.amount

        // With a voucher, the discount row is shown and its code becomes sourceScreen. Without
        // one, both sourceScreen and ticketEstimation are cleared.
        if (voucher != null) {
            binding.vfTripType.showVoucherSuccess(voucher)
            binding.containerDiscountVoucherAmount.visible()
            binding.tvDiscAmount.text =
                activity.getString(
                    R.string.template_discounted_price,
                    voucher.discountAmount.toDouble().formatRupiah(),
                )

            activity.sourceScreen = voucher.code
            // The estimation is kept only while a voucher brings the amount down to 0.0.
            activity.ticketEstimation = estimation.takeIf { amount == 0.0 }
        } else {
            binding.containerDiscountVoucherAmount.gone()
            activity.sourceScreen = null
            activity.ticketEstimation = null
        }

        binding.tvPriceTotal.text =
            amount.formatRupiah()

        activity.hideLoading()
        activity.updateClaimVisibility()

        // first() throws if paymentDetails is empty, so an estimation must carry at least one
        // line, and the unit price is taken from that first line.
        activity.mBuyTicket.ticketPrice =
            estimation.paymentDetails
                .first()
                .unitPrice
        activity.mBuyTicket.totalPrice = amount
        activity.mBuyTicket.isRoundTrip = estimation.isRoundTrip
        // Lines with a negative subTotal are left out of both the ticket total and the subtotal.
        // For example, lines of (qty 2, subTotal 10000) and (qty 1, subTotal -3000) give 2 tickets
        // and a subtotal of 10000.
        activity.mBuyTicket.totalTicket =
            estimation.paymentDetails
                .filter { it.subTotal >= 0 }
                .sumOf { it.qty }

        binding.tvUnitPrice.text =
            activity.mBuyTicket.ticketPrice.formatRupiah()
        binding.tvSubtotal.text =
            estimation.paymentDetails
                .filter { it.subTotal >= 0 }
                .sumOf { it.subTotal }
                .formatRupiah()
        binding.ivTripImage.setImageResource(
            if (activity.mBuyTicket.isRoundTrip) {
                R.drawable.ic_round_trip
            } else {
                R.drawable.ic_single_trip
            },
        )
        binding.tvTotalTicket.text =
            activity.getString(
                R.string.label_format_ticket,
                activity.mBuyTicket.ticketCount,
            )
        // A total of exactly 0.0 shows the free label instead of a price.
        binding.btnBuy.text =
            if (activity.mBuyTicket.totalPrice == 0.0) {
                activity.getString(R.string.label_free)
            } else {
                activity.getString(
                    R.string.label_buy_format,
                    activity.mBuyTicket.totalPrice.formatRupiah(),
                )
            }

        binding.btnBuy.enable()
    }
}
