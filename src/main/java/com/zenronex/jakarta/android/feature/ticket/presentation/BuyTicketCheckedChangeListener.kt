/*
 * Maps the trip-type radio selection onto activity.mBuyTicket.isRoundTrip, then has the activity
 * refresh claim visibility and schedule a ticket estimation.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import android.widget.RadioGroup
import com.zenronex.jakarta.android.databinding.ActivityBuyTicketBinding

class BuyTicketCheckedChangeListener(
    private val binding: ActivityBuyTicketBinding,
    private val activity: BuyTicketActivity,
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // An id matching neither button leaves the flag unchanged but still triggers both
        // refreshes below.
        when (checkedId) {
            binding.rbOneWay.id -> activity.mBuyTicket.isRoundTrip = false
            binding.rbRoundTrip.id -> activity.mBuyTicket.isRoundTrip = true
        }
        activity.updateClaimVisibility()
        activity.delayedGetTicketEstimation()
    }
}
