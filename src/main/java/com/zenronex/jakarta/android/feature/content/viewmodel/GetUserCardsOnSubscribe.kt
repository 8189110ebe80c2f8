/*
 * Subscribe callback that sets the view model's movies to Result.Loading whenever it is invoked,
 * ignoring the Disposable it receives.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenbevex.nucleo.data.Result
import io.reactivex.disposables.Disposable

class GetUserCardsOnSubscribe(private val viewModel: ContentViewModel) : (Disposable) -> Unit {
    override fun invoke(p1: Disposable) {
        viewModel.movies.value = Result.Loading()
    }

}
