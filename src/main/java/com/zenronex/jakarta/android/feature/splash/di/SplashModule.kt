/*
 * Registers the splash feature's Koin bindings as a chain (client, wrapper, repository, use case,
 * view model), where each layer resolves the ones before it by type.
 */
package com.zenronex.jakarta.android.feature.splash.di

import com.zenronex.jakarta.android.feature.splash.data.SplashDataStore
import com.zenronex.jakarta.android.feature.splash.data.SplashRepository
import com.zenronex.jakarta.android.feature.splash.data.remote.SplashApi
import com.zenronex.jakarta.android.feature.splash.data.remote.SplashApiClient
import com.zenronex.jakarta.android.feature.splash.domain.SplashInteractor
import com.zenronex.jakarta.android.feature.splash.domain.SplashUseCase
import com.zenronex.jakarta.android.feature.splash.viewmodel.SplashViewModel
import com.zenbevex.nucleo.data.libs.ApiService
import org.koin.core.qualifier.named
import org.koin.dsl.module

val splashModule = module {

    // The dependencies qualified as apiModule and baseUrl must be defined in the container, or
    // resolving this client fails.
    single<SplashApiClient> {
        ApiService.createService(SplashApiClient::class.java,
            get(named("apiModule")),
            get(named("baseUrl")))
    }

    single { SplashApi(get()) }

    single<SplashRepository> { SplashDataStore(get()) }

    single<SplashUseCase> { SplashInteractor(get(), get()) }

    // factory builds a new view model on each request, while the singles above are shared.
    factory { SplashViewModel(get(), get(), get()) }
}
