/*
 * Declares the anonymous-authentication operation, returning an Rx Single.
 */
package com.zenronex.jakarta.android.feature.splash.domain

import com.zenronex.jakarta.android.feature.splash.domain.model.response.AuthenticateAnon
import io.reactivex.Single

interface SplashUseCase {

    fun authenticateAnonymously(): Single<AuthenticateAnon>
}
