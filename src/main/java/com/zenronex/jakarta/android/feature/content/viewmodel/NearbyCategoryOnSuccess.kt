/*
 * Stores the banner list in viewModel.ticketBanner. An empty list becomes Result.Empty, so
 * observers can tell it apart from Result.Success carrying banners.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import com.zenbevex.nucleo.data.Result

internal class NearbyCategoryOnSuccess(private val viewModel: ContentViewModel) :
    Function1<List<Banner>, Unit> {
    override fun invoke(response: List<Banner>) {
        viewModel.ticketBanner.value = if (response.isEmpty())
            Result.Empty()
        else
            Result.Success(response)
    }
}
