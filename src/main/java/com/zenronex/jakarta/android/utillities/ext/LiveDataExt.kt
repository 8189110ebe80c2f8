/*
 * Observes a Result LiveData until it reaches a final state. Loading fires its callback and keeps
 * observing. Success, Failure and Empty each fire their callback once and then detach. Any other
 * value is ignored.
 */
package com.zenronex.jakarta.android.utillities.ext

import androidx.lifecycle.LiveData

import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.zenbevex.nucleo.data.Result

fun LiveData<out Result<Any>?>.observeOnce(
    owner: MainActivity,
    onLoading: () -> Unit,
    onSuccess: (Any?) -> Unit,
    onFailure: (Throwable, String) -> Unit,
    onEmpty: (() -> Unit)? = null,
) {
    this.observe(owner) {
        when(it) {
            is Result.Loading ->
                onLoading()
            is Result.Success -> {
                onSuccess(it.data)
                // removeObservers clears every observer this owner has on the LiveData, not only
                // this one.
                this.removeObservers(owner)
            }
            is Result.Failure -> {
                onFailure(it.throwable, it.message)
                this.removeObservers(owner)
            }
            is Result.Empty -> {
                // With no onEmpty given, Empty still detaches the observers silently.
                onEmpty?.invoke()
                this.removeObservers(owner)
            }
            else -> {}
        }
    }
}
