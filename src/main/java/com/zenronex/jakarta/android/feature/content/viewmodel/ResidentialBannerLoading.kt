package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenbevex.nucleo.data.Result
import io.reactivex.disposables.Disposable

internal class ResidentialBannerLoading(private val viewModel: ContentViewModel) :
  Function1<Disposable, Unit> {
  /**
   * Runs on subscribe; the Disposable goes unused, and only residentialBanner is marked loading.
   */
  override fun invoke(it: Disposable) {
    viewModel.residentialBanner.value = Result.Loading()
  }
}
