package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.feature.content.domain.model.response.Card
import com.zenbevex.nucleo.data.Result

/**
 * Wraps the created Card in Result.Success and publishes it through createCardResult.
 */
class CreateCardOnSuccess(private val viewModel: ContentViewModel) : Function1<Card, Unit> {
        override fun invoke(p1: Card) {
            viewModel.createCardResult.value = Result.Success(p1)
        }
    }
