package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.feature.content.domain.model.response.TenantItem
import com.zenbevex.nucleo.data.Result

internal class TenantResult(private val viewModel: ContentViewModel) : Function1<List<TenantItem>, Unit> {
  override fun invoke(it: List<TenantItem>) {
    // An empty tenant list becomes Result.Empty; a non-empty one is a success.
    viewModel.tenant.value =
      if (it.isEmpty()) Result.Empty() else Result.Success(it)
  }
}
