/*
 * Wires the content feature into Koin as a chain: a Retrofit client built from a shared
 * OkHttpClient and base URL, then ContentApi, the repository, the use case and the view model,
 * each resolved from the layer before it. The singles are created once, on first request.
 */
package com.zenronex.jakarta.android.feature.content.di

import com.zenronex.jakarta.android.feature.content.data.ContentDataStore
import com.zenronex.jakarta.android.feature.content.data.ContentRepository
import com.zenronex.jakarta.android.feature.content.data.remote.ContentApi
import com.zenronex.jakarta.android.feature.content.data.remote.ContentApiClient
import com.zenronex.jakarta.android.feature.content.domain.ContentInteractor
import com.zenronex.jakarta.android.feature.content.domain.ContentUseCase
import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel
import com.zenbevex.nucleo.data.libs.ApiService
import io.reactivex.disposables.CompositeDisposable
import okhttp3.OkHttpClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val contentModule = module {
    // Bound only under named("api_client"), so an unqualified get<ContentApiClient>() fails to
    // resolve.
    single(named("api_client")) {
        // Throws on first use if nothing is bound as OkHttpClient under named("apiModule") or as
        // String under named("baseUrl").
        ApiService.createService(
            ContentApiClient::class.java,
            get<OkHttpClient>(named("apiModule")),
            get<String>(named("baseUrl"))
        )
    }
    single { ContentApi(get<ContentApiClient>(named("api_client"))) }
    single<ContentRepository> { ContentDataStore(get()) }

    single<ContentUseCase> { ContentInteractor(get()) }

    viewModel {
        ContentViewModel(
            get<ContentUseCase>(),
            get<CompositeDisposable>(),
        )
    }
}
