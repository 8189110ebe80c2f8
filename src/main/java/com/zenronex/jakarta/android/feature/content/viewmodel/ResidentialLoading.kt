/*
 * Ignores the Disposable it receives and marks residential as Result.Loading, so observers see a
 * pending state until success or error replaces it.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenbevex.nucleo.data.Result
import io.reactivex.disposables.Disposable

internal class ResidentialLoading(private val viewModel: ContentViewModel) : Function1<Disposable, Unit> {
  override fun invoke(it: Disposable) {
    viewModel.residential.value = Result.Loading()
  }
}
