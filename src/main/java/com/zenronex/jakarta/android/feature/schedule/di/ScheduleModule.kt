/*
 * Registers the schedule feature with Koin: the Retrofit client, ScheduleApi, repository, use case
 * and view model, each resolving its constructor arguments with get().
 */
package com.zenronex.jakarta.android.feature.schedule.di

import com.zenronex.jakarta.android.feature.schedule.data.ScheduleDataStore
import com.zenronex.jakarta.android.feature.schedule.data.ScheduleRepository
import com.zenronex.jakarta.android.feature.schedule.data.remote.ScheduleApi
import com.zenronex.jakarta.android.feature.schedule.data.remote.ScheduleApiClient
import com.zenronex.jakarta.android.feature.schedule.domain.ScheduleInteractor
import com.zenronex.jakarta.android.feature.schedule.domain.ScheduleUseCase
import com.zenronex.jakarta.android.feature.schedule.viewmodel.ScheduleViewModel
import com.zenbevex.nucleo.data.libs.ApiService
import org.koin.core.qualifier.named
import org.koin.dsl.module

val scheduleModule = module {
    // Built once. This needs definitions named apiModule and baseUrl for the HTTP client and base
    // URL, or resolution fails when first requested.
    single<ScheduleApiClient> {
        ApiService.createService(
            ScheduleApiClient::class.java,
            okhttpClient = get(qualifier = named("apiModule")),
            baseURl = get(qualifier = named("baseUrl"))
        )
    }

    single { ScheduleApi(apiClient = get()) }
    single<ScheduleRepository> { ScheduleDataStore(webService = get()) }
    single<ScheduleUseCase> { ScheduleInteractor(repository = get()) }
    // Each request gets a new view model through factory, while the singletons above are shared.
    factory { ScheduleViewModel(scheduleUseCase = get(), disposable = get()) }
}
