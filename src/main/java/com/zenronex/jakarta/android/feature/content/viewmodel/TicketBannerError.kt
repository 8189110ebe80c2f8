/*
 * Sends a failed ticket banner load to handleError with ticketBanner, the field its loading and
 * result callbacks also write.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.utillities.exception.handleError

internal class TicketBannerError(private val viewModel: ContentViewModel) : Function1<Throwable, Unit> {
  override fun invoke(it: Throwable) {
    handleError(it, viewModel.ticketBanner)
  }
}
