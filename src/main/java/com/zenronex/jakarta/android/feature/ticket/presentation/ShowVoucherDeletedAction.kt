/*
 * Confirms a voucher removal with a success snackbar, then requests a new ticket estimation with
 * the flag set to false.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.utillities.enums.SnackBarStatus

class ShowVoucherDeletedAction(
  private val activity: BuyTicketActivity
) : Function0<Unit>{
  override fun invoke() {
    with(activity) {
      val message = getString(R.string.message_voucher_deleted)
      showSnackBar(message, SnackBarStatus.SUCCESS, null)
      // Runs at once, unlike the one-second delayed refresh after a ticket count change.
      requestTicketEstimation(false)
    }
  }
}
