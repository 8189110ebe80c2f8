/*
 * Holds the anonymous sign-in state and the intro state of the splash flow as LiveData, and starts
 * anonymous authentication when no account is logged in. authenticateAnonUser checks
 * AccountManager first. For a logged-in user it only calls the optional callback after a pause.
 * Otherwise a coroutine waits, publishes Loading, then subscribes to SplashUseCase and writes
 * Success or the handled error into authLiveData. The Rx subscription is added to the disposable
 * passed to BaseViewModel.
 */
package com.zenronex.jakarta.android.feature.splash.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.feature.splash.domain.SplashUseCase
import com.zenronex.jakarta.android.feature.splash.domain.model.response.AuthenticateAnon
import com.zenronex.jakarta.android.feature.splash.domain.model.response.Intro
import com.zenronex.jakarta.android.utillities.exception.handleError
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.utils.rx.transformers.schedulerTransformer
import com.zenbevex.nucleosnucleo.presentation.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashViewModel(
    private val splashUseCase: SplashUseCase,
    private val accountManager: AccountManager,
    disposable: CompositeDisposable
) : BaseViewModel(disposable) {

    /**
     * Starts as an empty Job so that the first cancel call has something to cancel.
     */
    private var authJob: Job = Job()

    val authLiveData = MutableLiveData<Result<AuthenticateAnon>>()
    val introLiveData = MutableLiveData<Result<Intro>>()

    init {
        // Both streams start in Default so that observers see a defined state before any request
        // is made.
        authLiveData.value = Result.Default()
        introLiveData.value = Result.Default()
    }

    fun authenticateAnonUser(onUserAlreadyLoggedIn: (() -> Unit)? = null) {
        // Cancelling only stops a run that is still in its 500 ms delay; once subscribe has been
        // called, the request is held by disposable and not by this job.
        authJob.cancel()
        if (accountManager.isLoggedIn()) {
            // This coroutine is not stored in authJob, so a later call does not cancel it, and
            // with no callback it only waits.
            viewModelScope.launch {
                delay(1000)
                onUserAlreadyLoggedIn?.invoke()
            }
        } else {
            authJob = viewModelScope.launch {
                delay(500)
                authLiveData.value = Result.Loading()
                splashUseCase.authenticateAnonymously()
                    .compose(schedulerTransformer())
                    .subscribe(
                        {
                            authLiveData.value = Result.Success(it)
                        },
                        { e ->
                            handleError(e, authLiveData)
                        }).let(disposable::add)
            }
        }
    }
}
