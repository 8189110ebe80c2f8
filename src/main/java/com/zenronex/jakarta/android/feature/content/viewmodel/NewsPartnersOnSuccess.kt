/*
 * Writes the banner list into viewModel.lifestyleBanners. An empty list becomes Result.Empty,
 * while four banners, for example, become Result.Success holding all four.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import com.zenbevex.nucleo.data.Result

internal class NewsPartnersOnSuccess(private val viewModel: ContentViewModel) :
    Function1<List<Banner>, Unit> {
    override fun invoke(response: List<Banner>) {
        viewModel.lifestyleBanners.value = if (response.isEmpty())
            Result.Empty()
        else
            Result.Success(response)
    }
}
