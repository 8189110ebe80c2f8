package com.zenronex.jakarta.android.feature.content.viewmodel

import com.google.android.gms.internal.measurement.a_2
import com.zenbevex.nucleo.data.Result

internal class TenantResult(private val viewModel: ContentViewModel) : Function1<List<Any?>, Unit> {
  override fun invoke(it: List<Any?>) {
    // An empty tenant list becomes Result.Empty; a non-empty one goes to a_2.l twice.
    viewModel.tenant.value =
      if (it.isEmpty()) Result.Empty() else a_2.l(it, it)
  }
}
