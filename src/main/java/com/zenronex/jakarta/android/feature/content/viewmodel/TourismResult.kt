package com.zenronex.jakarta.android.feature.content.viewmodel

import com.google.android.gms.internal.measurement.a_2
import com.zenbevex.nucleo.data.Result

internal class TourismResult(private val viewModel: ContentViewModel) : Function1<List<Any?>, Unit> {
  override fun invoke(it: List<Any?>) {
    // Zero tourism items give Result.Empty; a non-empty list goes to a_2.l as both arguments.
    viewModel.tourism.value =
      if (it.isEmpty()) Result.Empty() else a_2.l(it, it)
  }
}
