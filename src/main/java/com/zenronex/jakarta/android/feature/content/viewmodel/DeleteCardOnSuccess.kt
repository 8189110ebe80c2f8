/*
 * Delete success callback; even a false Boolean is published as Result.Success in
 * deleteCardResult.
 */
package com.zenronex.jakarta.android.feature.content.viewmodel

import com.zenbevex.nucleo.data.Result

class DeleteCardOnSuccess(private val viewModel: ContentViewModel) : Function1<Boolean, Unit> {
        override fun invoke(p1: Boolean) {
            viewModel.deleteCardResult.value = Result.Success(p1)
        }
    }
