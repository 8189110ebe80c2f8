package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.feature.content.domain.model.response.NearbyCategoryItem
import com.zenbevex.nucleo.data.Result

class ListEventOnSuccess(private val viewModel: ContentViewModel) : Function1<List<NearbyCategoryItem>, Unit> {
        override fun invoke(p1: List<NearbyCategoryItem>) {
            // An empty NearbyCategoryItem list is published as Empty; a non-empty one as Success.
            viewModel.nearbyCategory.value = if (p1.isEmpty()) {
                Result.Empty()
            } else {
                Result.Success(p1)
            }
        }
    }
