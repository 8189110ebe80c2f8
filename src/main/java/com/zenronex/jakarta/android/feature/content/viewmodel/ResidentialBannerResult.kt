package com.zenronex.jakarta.android.feature.content.viewmodel

import com.google.android.gms.internal.measurement.a_2
import com.zenbevex.nucleo.data.Result

internal class ResidentialBannerResult(private val viewModel: ContentViewModel) : Function1<List<Any?>, Unit> {
  override fun invoke(it: List<Any?>) {
    // An empty residential banner list sets Result.Empty; otherwise the same list goes to a_2.l
    // twice.
    viewModel.residentialBanner.value =
      if (it.isEmpty()) Result.Empty() else a_2.l(it, it)
  }
}
