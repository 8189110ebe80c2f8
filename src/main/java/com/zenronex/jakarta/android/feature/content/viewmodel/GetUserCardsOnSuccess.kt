/*
 * Success callback for the user-cards request: an empty entertainment list is stored in movies as
 * Result.Empty, and a non-empty one as Result.Success holding the list.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenronex.jakarta.android.feature.content.domain.model.response.Entertainment
import com.zenbevex.nucleo.data.Result

class GetUserCardsOnSuccess(private val viewModel: ContentViewModel) : (List<Entertainment>) -> Unit {
    override fun invoke(p1: List<Entertainment>) {
        viewModel.movies.value = when {
            p1.isEmpty() -> Result.Empty()
            else -> Result.Success(p1)
        }
    }
}
