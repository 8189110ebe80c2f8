package com.zenronex.jakarta.android.feature.splash.data

import com.zenronex.jakarta.android.feature.splash.data.model.response.AuthenticateAnonResponse
import com.zenronex.jakarta.android.feature.splash.data.model.response.IntroResponse
import com.zenbevex.nucleo.data.BaseRepository
import com.zenbevex.nucleo.data.LocalDb
import com.zenbevex.nucleo.data.WebApi
import io.reactivex.Single

/**
 * Repository of the splash feature
 * Declares the api requests that can be executed
 */
interface SplashRepository : BaseRepository {

    /**
     * Both calls emit an empty response when the response carries no data.
     */
    fun auhenticateAnonSession(): Single<AuthenticateAnonResponse?>
    fun getAppIntro(): Single<IntroResponse?>

    /**
     * Nullable so a data store without local storage can return null here.
     */
    override val dbService: LocalDb?
    override val webService: WebApi?
}
