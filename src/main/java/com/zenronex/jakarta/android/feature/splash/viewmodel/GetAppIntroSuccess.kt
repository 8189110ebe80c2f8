/*
 * Success callback that puts a loaded Intro into introLiveData by setting value directly, so it
 * must run on the main thread.
 */
package com.zenronex.jakarta.android.feature.splash.viewmodel

import com.zenronex.jakarta.android.feature.splash.domain.model.response.Intro
import com.zenbevex.nucleo.data.Result

internal class GetAppIntroSuccess(private val model: SplashViewModel) : (Intro) -> Unit {
    override fun invoke(intro: Intro) {
        model.introLiveData.value = Result.Success(intro)
    }
}
