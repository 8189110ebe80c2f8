/*
 * Registers this feature's Koin graph. Each layer gets the one below it through get(): client, API
 * wrapper, repository, use case, then view model. The singletons are built lazily on first request
 * and then shared. The view model is created once per owning scope.
 */
package com.zenronex.jakarta.android.feature.martipay.di

import com.zenronex.jakarta.android.feature.martipay.data.MartipayDataStore
import com.zenronex.jakarta.android.feature.martipay.data.MartipayRepository
import com.zenronex.jakarta.android.feature.martipay.data.remote.MartipayApi
import com.zenronex.jakarta.android.feature.martipay.data.remote.MartipayApiClient
import com.zenronex.jakarta.android.feature.martipay.domain.MartipayInteractor
import com.zenronex.jakarta.android.feature.martipay.domain.MartipayUseCase
import com.zenronex.jakarta.android.feature.martipay.viewmodel.QrisViewModel
import com.zenbevex.nucleo.data.libs.ApiService
import okhttp3.OkHttpClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val martipayModule = module {
    single<MartipayApiClient> {
        // Needs an OkHttpClient qualified apiModule and a String qualified baseUrl registered in
        // the graph; if either is missing, resolution fails when this client is first requested.
        ApiService.createService(
            MartipayApiClient::class.java,
            get<OkHttpClient>(named("apiModule")),
            get<String>(named("baseUrl"))
        ) as MartipayApiClient
    }
    single {
        MartipayApi(
            apiClient = get()
        )
    }
    single<MartipayRepository> {
        MartipayDataStore(
            api = get()
        )
    }

    single<MartipayUseCase> {
        MartipayInteractor(
            repository = get(),
        )
    }

    // disposable = get() resolves by the constructor parameter's type, so a definition of that
    // type must exist in the graph.
    viewModel {
        QrisViewModel(
            useCase = get(),
            disposable = get(),
        )
    }
}
