/*
 * Writes the banner list into viewModel.popupBanner as Result.Empty when the list is empty and as
 * Result.Success otherwise. Because viewModel is lateinit, it must be assigned before invoke runs.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import com.zenbevex.nucleo.data.Result

internal class MoviePartnersOnSuccess : Function1<List<Banner>, Unit> {
    lateinit var viewModel: ContentViewModel

    override fun invoke(list: List<Banner>) {
        viewModel.popupBanner.value =
            if (list.isEmpty()) Result.Empty() else Result.Success(list)
    }
}
