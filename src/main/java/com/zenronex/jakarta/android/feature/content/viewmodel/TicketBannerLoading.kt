package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenbevex.nucleo.data.Result
import io.reactivex.disposables.Disposable

internal class TicketBannerLoading(private val viewModel: ContentViewModel) : Function1<Disposable, Unit> {
  /**
   * Runs on subscribe; the Disposable is ignored, only ticketBanner is marked loading.
   */
  override fun invoke(it: Disposable) {
    viewModel.ticketBanner.value = Result.Loading()
  }
}
