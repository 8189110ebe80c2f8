/*
 * Success callback for lifestyle categories; unlike the other list callbacks here, it publishes
 * Success even when the list has zero items.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.feature.content.domain.model.response.LifestyleCategory
import com.zenbevex.nucleo.data.Result

class LifestyleCategoryOnSuccess(private val viewModel: ContentViewModel) : Function1<List<LifestyleCategory>, Unit> {
        override fun invoke(p1: List<LifestyleCategory>) {
            viewModel.lifestyleCategory.value = Result.Success(p1)
        }
    }
