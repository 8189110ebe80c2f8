/*
 * Sends a failed residential banner load to handleError with residentialBanner, the field its
 * loading and result callbacks also set.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.utillities.exception.handleError

internal class ResidentialBannerError(private val viewModel: ContentViewModel) : Function1<Throwable, Unit> {
  override fun invoke(it: Throwable) {
    handleError(it, viewModel.residentialBanner)
  }
}
