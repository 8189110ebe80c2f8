package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.feature.content.domain.model.response.Lifestyle
import com.zenbevex.nucleo.data.Result

class LifestyleMenuOnSuccess(private val viewModel: ContentViewModel) : Function1<List<Lifestyle>, Unit> {
        override fun invoke(p1: List<Lifestyle>) {
            // An empty menu list becomes Result.Empty; otherwise it is a success.
            viewModel.lifestyleMenu.value = if (p1.isEmpty()) {
                Result.Empty()
            } else {
                Result.Success(p1)
            }
        }
    }
