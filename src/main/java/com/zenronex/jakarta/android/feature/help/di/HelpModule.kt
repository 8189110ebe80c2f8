/*
 * Wires the help feature into Koin: the Retrofit client, its HelpApi wrapper, the repository and
 * the use case as single instances, and HelpViewModel per view-model owner.
 */
package com.zenronex.jakarta.android.feature.help.di

import com.zenronex.jakarta.android.feature.help.data.HelpDataStore
import com.zenronex.jakarta.android.feature.help.data.HelpRepository
import com.zenronex.jakarta.android.feature.help.data.remote.HelpApi
import com.zenronex.jakarta.android.feature.help.data.remote.HelpApiClient
import com.zenronex.jakarta.android.feature.help.domain.HelpInteractor
import com.zenronex.jakarta.android.feature.help.domain.HelpUseCase
import com.zenronex.jakarta.android.feature.help.viewmodel.HelpViewModel
import com.zenbevex.nucleo.data.libs.ApiService
import okhttp3.OkHttpClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val helpModule = module {
    single {
        // Needs an OkHttpClient qualified "apiModule" and a String qualified "baseUrl" from
        // another loaded module, or Koin fails when this is first requested.
        ApiService.createService(
            HelpApiClient::class.java,
            get<OkHttpClient>(named("apiModule")),
            get<String>(named("baseUrl"))
        )
    }
    // HelpApi is registered only under its own class, so this get() resolves the Retrofit client
    // above rather than the wrapper itself.
    single { HelpApi(get()) }
    single<HelpRepository> { HelpDataStore(get()) }
    single<HelpUseCase> { HelpInteractor(get(), get(), get()) }

    viewModel { HelpViewModel(get(), get()) }
}
