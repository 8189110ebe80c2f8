/*
 * Stores a fetched list in viewModel.news. An empty list maps to Result.Empty, and any non-empty
 * list, whose items are untyped, maps to Result.Success.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenbevex.nucleo.data.Result

internal class MainBannerOnSuccess(private val viewModel: ContentViewModel) :
    Function1<List<*>, Unit> {
    override fun invoke(list: List<*>) {
        viewModel.news.value =
            if (list.isEmpty()) {
                Result.Empty()
            } else {
                Result.Success(list)
            }
    }
}
