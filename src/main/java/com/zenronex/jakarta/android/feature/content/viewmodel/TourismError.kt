/*
 * Sends a failed tourism load to handleError with tourism, the field TourismLoading and
 * TourismResult also write.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.utillities.exception.handleError

internal class TourismError(private val viewModel: ContentViewModel) : Function1<Throwable, Unit> {
  override fun invoke(it: Throwable) {
    handleError(it, viewModel.tourism)
  }

}
