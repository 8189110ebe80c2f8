/*
 * Publishes a ContentData list to viewModel.nearbyContent. An empty list gives Result.Empty, and a
 * list of five items gives Result.Success with all five.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.library.model.ContentData
import com.zenbevex.nucleo.data.Result

internal class NearbyContentOnSuccess(private val viewModel: ContentViewModel) :
    Function1<List<ContentData>, Unit> {
    override fun invoke(response: List<ContentData>) {
        viewModel.nearbyContent.value = if (response.isEmpty())
            Result.Empty()
        else
            Result.Success(response)
    }
}
