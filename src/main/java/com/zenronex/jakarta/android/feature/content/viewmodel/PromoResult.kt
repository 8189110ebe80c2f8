package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import com.zenbevex.nucleo.data.Result

internal class PromoResult(private val viewModel: ContentViewModel) : Function1<List<Banner>, Unit> {
  override fun invoke(it: List<Banner>) {
    // An empty list becomes Result.Empty, so Success always holds at least one item.
    viewModel.promo.value =
      if (it.isEmpty()) Result.Empty() else Result.Success(it)
  }
}
