package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenbevex.nucleo.data.Result
import io.reactivex.disposables.Disposable

internal class TermsAndConditionLoading(private val viewModel: ContentViewModel) :
  Function1<Disposable, Unit> {
  /**
   * Runs on subscribe; the Disposable goes unused, only termsAndCondition is marked loading.
   */
  override fun invoke(it: Disposable) {
    viewModel.termsAndCondition.value = Result.Loading()
  }
}
