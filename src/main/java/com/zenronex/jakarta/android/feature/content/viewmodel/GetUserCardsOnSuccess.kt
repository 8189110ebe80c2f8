package com.zenronex.jakarta.android.feature.content.viewmodel

import com.google.android.gms.internal.measurement.a_2
import com.zenbevex.nucleo.data.Result

class GetUserCardsOnSuccess(private val viewModel: ContentViewModel) : (List<*>) -> Unit {
    override fun invoke(p1: List<*>) {
        // An empty list is published as Result.Empty rather than as a success with no items.
        viewModel.movies.value = when {
            p1.isEmpty() -> Result.Empty()
            else -> a_2.l(p1, p1)
        }
    }
}
