/*
 * Sends a failed terms and condition load to handleError with termsAndCondition, the field its
 * loading and success callbacks set.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.utillities.exception.handleError

internal class TermsAndConditionError(private val viewModel: ContentViewModel) : Function1<Throwable, Unit> {
  override fun invoke(it: Throwable) {
    handleError(it, viewModel.termsAndCondition)
  }
}
