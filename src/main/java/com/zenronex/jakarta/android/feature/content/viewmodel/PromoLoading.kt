/*
 * Takes the subscription's Disposable without using it and sets promo to Result.Loading before any
 * result or error arrives.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenbevex.nucleo.data.Result
import io.reactivex.disposables.Disposable

internal class PromoLoading(private val viewModel: ContentViewModel) : Function1<Disposable, Unit> {
  override fun invoke(it: Disposable) {
    viewModel.promo.value = Result.Loading()
  }
}
