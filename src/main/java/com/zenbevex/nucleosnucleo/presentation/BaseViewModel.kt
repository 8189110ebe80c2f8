package com.zenbevex.nucleosnucleo.presentation

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

/**
 * View model that keeps its Rx subscriptions in one CompositeDisposable and disposes them when it
 * is cleared, so a request still running then posts nothing.
 */
abstract class BaseViewModel(val disposable: CompositeDisposable) : ViewModel() {

    override fun onCleared() {
        // dispose, not clear: anything added afterwards is disposed at once instead of running.
        disposable.dispose()
        super.onCleared()
    }
}
