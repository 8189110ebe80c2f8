/*
 * Error callback that sends a failed intro load into the view model's introLiveData through
 * handleError.
 */
package com.zenronex.jakarta.android.feature.splash.viewmodel

import com.zenronex.jakarta.android.utillities.exception.handleError

internal class GetAppIntroFailure(private val model: SplashViewModel): (Throwable) -> Unit {
    override fun invoke(exception: Throwable) {
        handleError(exception, model.introLiveData)
    }
}
