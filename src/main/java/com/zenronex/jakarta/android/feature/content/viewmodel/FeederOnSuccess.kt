package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import com.zenbevex.nucleo.data.Result

class FeederOnSuccess(private val viewModel: ContentViewModel) : Function1<List<Banner>, Unit> {
        override fun invoke(p1: List<Banner>) {
            // An empty feeder list becomes Result.Empty; otherwise it is a success.
            viewModel.residentialBanner.value = if (p1.isEmpty()) {
                Result.Empty()
            } else {
                Result.Success(p1)
            }
        }
    }
