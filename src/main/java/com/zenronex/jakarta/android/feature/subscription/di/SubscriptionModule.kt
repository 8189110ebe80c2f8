/*
 * Builds the subscription feature's Koin graph, from a Retrofit client through SubscriptionApi,
 * the data store and the interactor up to the view model.
 */
package com.zenronex.jakarta.android.feature.subscription.di

import com.zenronex.jakarta.android.feature.subscription.data.SubscriptionDataStore
import com.zenronex.jakarta.android.feature.subscription.data.SubscriptionRepository
import com.zenronex.jakarta.android.feature.subscription.data.remote.SubscriptionApi
import com.zenronex.jakarta.android.feature.subscription.data.remote.SubscriptionApiClient
import com.zenronex.jakarta.android.feature.subscription.domain.SubscriptionInteractor
import com.zenronex.jakarta.android.feature.subscription.domain.SubscriptionUseCase
import com.zenronex.jakarta.android.feature.subscription.viewmodels.SubscriptionViewModel
import com.zenbevex.nucleo.data.libs.ApiService
import io.reactivex.disposables.CompositeDisposable
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module

val subscriptionModule = module {
    // Created once; resolving it fails at runtime unless an OkHttpClient is bound under the
    // apiModule qualifier and a String under baseUrl.
    single<SubscriptionApiClient> {
        ApiService.createService(
            SubscriptionApiClient::class.java,
            get<OkHttpClient>(qualifier = named("apiModule")),
            get<String>(named("baseUrl")),
        )
    }
    // get() resolves the single client above, so every user shares one Retrofit proxy.
    single { SubscriptionApi(get()) }
    single<SubscriptionRepository> { SubscriptionDataStore(get()) }
    single<SubscriptionUseCase> { SubscriptionInteractor(get()) }
    // A factory, so each lookup yields a fresh view model with a CompositeDisposable resolved from
    // the container.
    factory { SubscriptionViewModel(get<SubscriptionUseCase>(), get<CompositeDisposable>()) }
}
