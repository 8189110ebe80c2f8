package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.feature.content.domain.model.response.Residential
import com.zenbevex.nucleo.data.Result

internal class ResidentialResult(private val viewModel: ContentViewModel) : Function1<List<Residential>, Unit> {
  override fun invoke(it: List<Residential>) {
    // Zero items give Result.Empty; a non-empty list is a success for residential.
    viewModel.residential.value =
      if (it.isEmpty()) Result.Empty() else Result.Success(it)
  }
}
