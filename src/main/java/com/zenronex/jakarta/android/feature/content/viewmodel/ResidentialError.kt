/*
 * Sends a failed residential load to handleError with residential, the same field that
 * ResidentialLoading and ResidentialResult write.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.utillities.exception.handleError

internal class ResidentialError(private val viewModel: ContentViewModel) : Function1<Throwable, Unit> {
  override fun invoke(it: Throwable) {
    handleError(it, viewModel.residential)
  }
}
