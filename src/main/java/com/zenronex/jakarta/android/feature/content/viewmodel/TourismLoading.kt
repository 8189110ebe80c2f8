package com.zenronex.jakarta.android.feature.content.viewmodel

import com.google.android.gms.internal.measurement.a_2
import io.reactivex.disposables.Disposable

internal class TourismLoading(private val viewModel: ContentViewModel) : Function1<Disposable, Unit> {
  /**
   * Runs on subscribe; the Disposable goes unused, only the tourism holder is passed on.
   */
  override fun invoke(it: Disposable) {
    a_2.x(viewModel.tourism)
  }
}
