package com.zenronex.jakarta.android.feature.content.viewmodel

import com.google.android.gms.internal.measurement.a_2
import com.zenbevex.nucleo.data.Result

internal class TicketBannerResult(private val viewModel: ContentViewModel) : Function1<List<Any?>, Unit> {
  override fun invoke(it: List<Any?>) {
    // An empty ticket banner list sets Result.Empty; otherwise the list is passed twice to a_2.l.
    viewModel.ticketBanner.value = if (it.isEmpty()) Result.Empty() else a_2.l(it, it)
  }
}
