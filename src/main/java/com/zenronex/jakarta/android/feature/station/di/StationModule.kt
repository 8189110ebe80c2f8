/*
 * Registers the station feature's Koin bindings, from the Retrofit client through the wrapper,
 * repository and use case up to the view model.
 */
package com.zenronex.jakarta.android.feature.station.di

import com.zenronex.jakarta.android.feature.station.data.StationDataStore
import com.zenronex.jakarta.android.feature.station.data.StationRepository
import com.zenronex.jakarta.android.feature.station.data.remote.StationApi
import com.zenronex.jakarta.android.feature.station.data.remote.StationApiClient
import com.zenronex.jakarta.android.feature.station.domain.StationInteractor
import com.zenronex.jakarta.android.feature.station.domain.StationUseCase
import com.zenronex.jakarta.android.feature.station.viewmodel.StationViewModel
import com.zenbevex.nucleo.data.libs.ApiService
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module

val stationModule = module {
    // This needs an OkHttpClient named apiModule and a String named baseUrl, and Koin fails when
    // this binding is first resolved if either is missing.
    single<StationApiClient> {
        ApiService.createService(
            StationApiClient::class.java,
            get<OkHttpClient>(named("apiModule")),
            get<String>(named("baseUrl"))
        )
    }
    // This is bound only as StationApi, so get() here resolves the Retrofit client above and not
    // this wrapper.
    single { StationApi(get()) }
    single<StationRepository> { StationDataStore(get()) }
    single<StationUseCase> { StationInteractor(get()) }
    // A factory gives each request a new view model, while the bindings above are shared
    // singletons.
    factory<StationViewModel> { StationViewModel(get(), get()) }
}
