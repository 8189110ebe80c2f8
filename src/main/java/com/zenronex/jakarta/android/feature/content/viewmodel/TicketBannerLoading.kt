package com.zenronex.jakarta.android.feature.content.viewmodel

import com.google.android.gms.internal.measurement.a_2
import io.reactivex.disposables.Disposable

internal class TicketBannerLoading(private val viewModel: ContentViewModel) : Function1<Disposable, Unit> {
  /**
   * Runs on subscribe; the Disposable is ignored, only ticketBanner is handed to a_2.x.
   */
  override fun invoke(it: Disposable) {
    a_2.x(viewModel.ticketBanner)
  }
}
