/*
 * Stores the received TermsAndCondition in termsAndCondition as Result.Success; since it is a
 * single object rather than a list, no Empty state is produced.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.feature.content.domain.model.response.TermsAndCondition
import com.zenbevex.nucleo.data.Result

internal class TermsAndConditionSuccess(private val viewModel: ContentViewModel) :
  Function1<TermsAndCondition, Unit> {
  override fun invoke(it: TermsAndCondition) {
    viewModel.termsAndCondition.value = Result.Success(it)
  }
}
