/*
 * Stores banners in viewModel.mainBanner as Result.Success, or as Result.Empty when the list is
 * empty, for example when a response has zero banners.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import com.zenbevex.nucleo.data.Result

internal class NewsMainBannerOnSuccess(private val viewModel: ContentViewModel) :
    Function1<List<Banner>, Unit> {
    override fun invoke(response: List<Banner>) {
        viewModel.mainBanner.value = if (response.isEmpty())
            Result.Empty()
        else
            Result.Success(response)
    }
}
