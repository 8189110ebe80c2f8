/*
 * Registers the asset feature's dependencies with Koin, as a chain from two HTTP clients to the
 * view model. Each client is wrapped in an API service, the repository receives both services, the
 * use case receives the repository, and the view model receives the use case. Every binding except
 * the view model is a single shared instance, created lazily on first request.
 */
package com.zenronex.jakarta.android.feature.asset.di

import com.zenronex.jakarta.android.feature.asset.data.AssetDataStore
import com.zenronex.jakarta.android.feature.asset.data.AssetRepository
import com.zenronex.jakarta.android.feature.asset.data.remote.AssetApi
import com.zenronex.jakarta.android.feature.asset.data.remote.AssetApiClient
import com.zenronex.jakarta.android.feature.asset.data.remote.UploadApi
import com.zenronex.jakarta.android.feature.asset.data.remote.UploadApiClient
import com.zenronex.jakarta.android.feature.asset.domain.AssetInteractor
import com.zenronex.jakarta.android.feature.asset.domain.AssetUseCase
import com.zenronex.jakarta.android.feature.asset.viewmodel.AssetViewModel
import com.zenbevex.nucleo.data.libs.ApiService
import okhttp3.OkHttpClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val assetModule =
    module {
        // API Clients
        single {
            // The asset client uses the OkHttpClient named "apiModule"; both clients need a
            // "baseUrl" string registered under that name in a loaded module, or resolution fails
            // on first use.
            ApiService.createService(
                AssetApiClient::class.java,
                get<OkHttpClient>(named("apiModule")),
                get<String>(named("baseUrl")),
            )
        }
        // This differs only in taking the OkHttpClient named "apiModuleUpload", so upload calls
        // run on their own HTTP client.
        single {
            ApiService.createService(
                UploadApiClient::class.java,
                get<OkHttpClient>(named("apiModuleUpload")),
                get<String>(named("baseUrl")),
            )
        }

        // API Services
        single { AssetApi(get()) }
        // Each get() here resolves by parameter type, which is how each service receives its
        // matching client.
        single { UploadApi(get()) }

        // Repository
        single<AssetRepository> { AssetDataStore(get(), get()) }

        // Use Case
        single<AssetUseCase> { AssetInteractor(get()) }

        // ViewModel
        viewModel {
            // Unlike the singles above, the viewModel binding creates an instance per view-model
            // owner; the disposable is resolved by its parameter type.
            AssetViewModel(
                assetUseCase = get(),
                disposable = get(),
            )
        }
    }
