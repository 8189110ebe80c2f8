/*
 * Publishes a Card list to viewModel.userCards. The when block picks Result.Empty when there are
 * no cards and Result.Success wrapping the list otherwise.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.feature.content.domain.model.response.Card
import com.zenbevex.nucleo.data.Result

internal class PopupBannerOnSuccess(private val viewModel: ContentViewModel) :
    Function1<List<Card>, Unit> {
    override fun invoke(response: List<Card>) {
        viewModel.userCards.value = when {
            response.isEmpty() -> Result.Empty()
            else -> Result.Success(response)
        }
    }
}
