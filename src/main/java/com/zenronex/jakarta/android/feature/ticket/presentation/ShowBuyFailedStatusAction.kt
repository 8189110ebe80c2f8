/*
 * Shows the failed-purchase status; the ApiError argument is ignored, so every error gets the same
 * screen.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import com.zenbevex.nucleo.data.model.ApiError

class ShowBuyFailedStatusAction(
  private val activity: BuyTicketActivity
) : Function1<ApiError, Unit>{
  override fun invoke(p1: ApiError) {
    activity.showBuyFailedStatus()
  }
}
