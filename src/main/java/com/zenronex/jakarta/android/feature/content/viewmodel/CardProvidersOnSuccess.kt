/*
 * Success callback for the card-providers request; it replaces the Loading value in cardProviders
 * with Empty or Success.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.feature.content.domain.model.response.CardProvider
import com.zenbevex.nucleo.data.Result

class CardProvidersOnSuccess(private val viewModel: ContentViewModel) : Function1<List<CardProvider>, Unit> {
        override fun invoke(p1: List<CardProvider>) {
            // An empty list becomes Result.Empty instead of a success.
            viewModel.cardProviders.value = if (p1.isEmpty()) {
                Result.Empty()
            } else {
                // Any non-empty list, even one with a single item, is published whole.
                Result.Success(p1)
            }
        }
    }
