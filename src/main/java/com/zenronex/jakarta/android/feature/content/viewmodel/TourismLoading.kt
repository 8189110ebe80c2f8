/*
 * Ignores the Disposable it receives and marks tourism as Result.Loading until TourismResult or
 * TourismError sets a final state.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenbevex.nucleo.data.Result
import io.reactivex.disposables.Disposable

internal class TourismLoading(private val viewModel: ContentViewModel) : Function1<Disposable, Unit> {
  override fun invoke(it: Disposable) {
    viewModel.tourism.value = Result.Loading()
  }
}
