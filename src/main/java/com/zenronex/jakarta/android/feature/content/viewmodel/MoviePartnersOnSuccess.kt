package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenbevex.nucleo.data.Result

internal class MoviePartnersOnSuccess : Function1<List<*>, Unit> {
    lateinit var viewModel: ContentViewModel

    override fun invoke(list: List<*>) {
        // Writes to popupBanner, the same field PopupBanner callbacks do not touch.
        viewModel.popupBanner.value =
            if (list.isEmpty()) Result.Empty() else Result.Success(list)
    }
}
