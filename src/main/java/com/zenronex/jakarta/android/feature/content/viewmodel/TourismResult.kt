package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import com.zenbevex.nucleo.data.Result

internal class TourismResult(private val viewModel: ContentViewModel) : Function1<List<Banner>, Unit> {
  override fun invoke(it: List<Banner>) {
    // Zero tourism items give Result.Empty; a non-empty list is a success.
    viewModel.tourism.value =
      if (it.isEmpty()) Result.Empty() else Result.Success(it)
  }
}
