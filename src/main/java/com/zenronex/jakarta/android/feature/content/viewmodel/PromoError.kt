/*
 * Sends a failed promo load to handleError with the promo LiveData, the same field that
 * PromoLoading and PromoResult write.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.utillities.exception.handleError

internal class PromoError(private val viewModel: ContentViewModel) : Function1<Throwable, Unit> {
  override fun invoke(it: Throwable) {
    handleError(it, viewModel.promo)
  }
}
