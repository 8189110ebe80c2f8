/*
 * Maps the banner list onto viewModel.tourism. No banners yields Result.Empty, while two banners,
 * for example, yield Result.Success holding both.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import com.zenbevex.nucleo.data.Result

internal class MoviesOnSuccess(private val viewModel: ContentViewModel) :
    Function1<List<Banner>, Unit> {
    override fun invoke(response: List<Banner>) {
        viewModel.tourism.value =
            if (response.isEmpty())
                Result.Empty()
            else
                Result.Success(response)
    }
}
