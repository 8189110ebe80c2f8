package com.zenronex.jakarta.android.feature.content.viewmodel

import com.google.android.gms.internal.measurement.a_2
import com.zenbevex.nucleo.data.Result

internal class PromoResult(private val viewModel: ContentViewModel) : Function1<List<Any?>, Unit> {
  override fun invoke(it: List<Any?>) {
    // An empty list becomes Result.Empty, so a_2.l is called only with at least one item.
    viewModel.promo.value =
      if (it.isEmpty()) Result.Empty() else a_2.l(it, it)
  }
}
