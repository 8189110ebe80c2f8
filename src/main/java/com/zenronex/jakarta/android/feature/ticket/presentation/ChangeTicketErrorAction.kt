/*
 * Error callback for a ticket change: hides loading on the buy screen, then reports any API error
 * with a failed-status fallback.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import com.zenronex.jakarta.android.utillities.utils.getApiError

class ChangeTicketErrorAction(
  private val activity: BuyTicketActivity
) : Function2<Throwable?, String?, Unit>{
  override fun invoke(p1: Throwable?, p2: String?) {
    with(activity) {
      hideLoading()
      hideLoading()
      // A null throwable, or one that maps to no API error, only clears loading.
      p1?.getApiError()?.let { apiError ->
        handleApiError(
          apiError,
          ShowBuyFailedStatusAction(activity)
        )
      }
    }
  }
}
