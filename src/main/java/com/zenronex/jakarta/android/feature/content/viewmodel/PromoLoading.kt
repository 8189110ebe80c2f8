package com.zenronex.jakarta.android.feature.content.viewmodel

import com.google.android.gms.internal.measurement.a_2
import io.reactivex.disposables.Disposable

internal class PromoLoading(private val viewModel: ContentViewModel) : Function1<Disposable, Unit> {
  /**
   * Runs when the subscription starts; the Disposable itself is ignored, only promo is passed on.
   */
  override fun invoke(it: Disposable) {
    a_2.x(viewModel.promo)
  }
}
