package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.utillities.exception.handleError

/**
 * Handles a failure in the popup banner load by passing the throwable to handleError with
 * userCards, which the subscribe and success callbacks of this load also write.
 */
internal class PopupBannerError(private val viewModel: ContentViewModel) : Function1<Throwable, Unit> {
  override fun invoke(it: Throwable) {
    handleError(it, viewModel.userCards)
  }
}
