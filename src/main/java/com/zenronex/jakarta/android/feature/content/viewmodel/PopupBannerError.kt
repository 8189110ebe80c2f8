package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.utillities.exception.handleError

/**
 * Handles a failure in the popup banner load by passing the throwable to handleError with
 * popupBanner.
 */
internal class PopupBannerError(private val viewModel: ContentViewModel) : Function1<Throwable, Unit> {
  override fun invoke(it: Throwable) {
    handleError(it, viewModel.popupBanner)
  }
}
