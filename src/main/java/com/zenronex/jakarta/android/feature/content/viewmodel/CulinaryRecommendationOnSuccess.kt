/*
 * Success callback for culinary recommendations; it publishes the ContentData list in
 * culinaryRecommendations and chooses Empty for zero items.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.library.model.ContentData
import com.zenbevex.nucleo.data.Result

class CulinaryRecommendationOnSuccess(private val viewModel: ContentViewModel) : Function1<List<ContentData>, Unit>{
        override fun invoke(p1: List<ContentData>) {
            // Any list with one or more items counts as Success.
            if(p1.isNotEmpty()) {
                viewModel.culinaryRecommendations.value = Result.Success(p1)
            } else {
                viewModel.culinaryRecommendations.value = Result.Empty()
            }
        }
    }
