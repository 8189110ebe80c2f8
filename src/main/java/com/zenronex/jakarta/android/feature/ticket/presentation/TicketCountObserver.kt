/*
 * Writes a new ticket count into mBuyTicket and updates the counter label and buttons to match.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import com.zenbevex.utils.exts.disable
import com.zenbevex.utils.exts.enable

internal class TicketCountObserver(
    private val activity: BuyTicketActivity,
) : (Int) -> Unit {
    override fun invoke(ticketCount: Int) {
        val binding = activity.viewBinding
        activity.mBuyTicket.ticketCount = ticketCount
        activity.updateClaimVisibility()
        binding.tvTicketCount.text = ticketCount.toString()

        // Minus is enabled only above 1, plus only below 5, and buy only above 0. For example, a
        // count of 5 enables minus and buy but disables plus, and a count of 1 disables minus.
        if (ticketCount > 1) {
            binding.btnMinus.enable()
        } else {
            binding.btnMinus.disable()
        }
        if (ticketCount < 5) {
            binding.btnPlus.enable()
        } else {
            binding.btnPlus.disable()
        }
        if (ticketCount > 0) {
            binding.btnBuy.enable()
        } else {
            binding.btnBuy.disable()
        }
    }
}
