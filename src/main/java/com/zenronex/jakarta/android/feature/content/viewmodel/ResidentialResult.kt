package com.zenronex.jakarta.android.feature.content.viewmodel

import com.google.android.gms.internal.measurement.a_2
import com.zenbevex.nucleo.data.Result

internal class ResidentialResult(private val viewModel: ContentViewModel) : Function1<List<Any?>, Unit> {
  override fun invoke(it: List<Any?>) {
    // Zero items give Result.Empty; a non-empty list is passed twice to a_2.l for residential.
    viewModel.residential.value =
      if (it.isEmpty()) Result.Empty() else a_2.l(it, it)
  }
}
