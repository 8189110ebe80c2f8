package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import com.zenbevex.nucleo.data.Result

internal class ResidentialBannerResult(private val viewModel: ContentViewModel) : Function1<List<Banner>, Unit> {
  override fun invoke(it: List<Banner>) {
    // An empty residential banner list sets Result.Empty; otherwise the list is a success.
    viewModel.residentialBanner.value =
      if (it.isEmpty()) Result.Empty() else Result.Success(it)
  }
}
