package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenbevex.nucleo.data.Result

internal class PopupBannerOnSuccess(private val viewModel: ContentViewModel) :
    Function1<List<*>, Unit> {
    override fun invoke(response: List<*>) {
        // userCards gets Empty for an empty response, otherwise Success holding the list.
        viewModel.userCards.value = when {
            response.isEmpty() -> Result.Empty()
            else -> Result.Success(response)
        }
    }
}
