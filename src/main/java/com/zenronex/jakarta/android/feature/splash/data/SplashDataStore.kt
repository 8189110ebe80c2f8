package com.zenronex.jakarta.android.feature.splash.data

import com.zenronex.jakarta.android.core.data.lib.getSingleApiError
import com.zenronex.jakarta.android.feature.splash.data.model.response.AuthenticateAnonResponse
import com.zenronex.jakarta.android.feature.splash.data.model.response.IntroResponse
import com.zenronex.jakarta.android.feature.splash.data.remote.SplashApi
import io.reactivex.Single

/**
 * Implemented class of [SplashRepository]
 */
class SplashDataStore(api: SplashApi) : SplashRepository {

    /**
     * The splash feature keeps no local storage, so there is no database service.
     */
    override val dbService: Nothing? = null

    override val webService: SplashApi = api

    /**
     * Requests an anonymous session from the splash api and unwraps its data
     *
     */
    override fun auhenticateAnonSession(): Single<AuthenticateAnonResponse?> {
        val authenticateAnonSession = webService.authenticateAnonSession()

        // getSingleApiError() is lifted first so API error responses reach the subscriber as errors
        // before data is unwrapped.
        val transformedWithErrorBaseResponse =
            authenticateAnonSession.lift(getSingleApiError())

        // A Single cannot emit null, so a response whose data is null passes through as an empty one.
        return transformedWithErrorBaseResponse.map<AuthenticateAnonResponse?> { baseResponse ->
            baseResponse.data ?: AuthenticateAnonResponse(null, null)
        }
    }

    /**
     * Requests the intro of the app from the splash api and unwraps its data
     *
     */
    override fun getAppIntro(): Single<IntroResponse?> {
        val appIntro = webService.getAppIntro()

        val transformedWithErrorBaseResponse =
            appIntro.lift(getSingleApiError())

        // Unwraps the same way as the anonymous session call; a missing data field yields an empty intro.
        return transformedWithErrorBaseResponse.map<IntroResponse?> { baseResponse ->
            baseResponse.data ?: IntroResponse(null, null)
        }
    }
}
