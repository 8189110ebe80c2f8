/*
 * Wires the membership feature into Koin: a remote client built from qualified settings feeds
 * MembershipApi, which feeds the repository, the interactor and then the view model. Each single
 * is created lazily on first request and then shared.
 */
package com.zenronex.jakarta.android.feature.membership.di

import com.zenronex.jakarta.android.feature.membership.data.MembershipDatastore
import com.zenronex.jakarta.android.feature.membership.data.MembershipRepository
import com.zenronex.jakarta.android.feature.membership.data.remote.MembershipApi
import com.zenronex.jakarta.android.feature.membership.data.remote.MembershipApiClient
import com.zenronex.jakarta.android.feature.membership.domain.MembershipInteractor
import com.zenronex.jakarta.android.feature.membership.domain.MembershipUseCase
import com.zenronex.jakarta.android.feature.membership.viewmodel.MembershipViewModel
import com.zenbevex.nucleo.data.libs.ApiService
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import repository.TokenRepository

val membershipModule = module {
    single {
        // Both named lookups must be declared in some loaded Koin module, or resolving this single
        // throws at first use.
        ApiService.createService(
            MembershipApiClient::class.java,
            get(named("apiModule")),
            get(named("baseUrl")),
        )
    }

    single { MembershipApi(get()) }

    // Bound only under the interface type, so a request for MembershipDatastore itself would not
    // resolve.
    single<MembershipRepository> {
        MembershipDatastore(get(), get())
    }

    single<MembershipUseCase> {
        MembershipInteractor(
            repository = get(),
            preferenceManager = get(),
            accountManager = get(),
            assetUseCase = get(),
            splashUseCase = get()
        )
    }

    // The token refresh that RefreshTokenWorkManager runs.
    single { TokenRepository(get(), get()) }

    // Unlike the singles, a new view model is created per owner scope.
    viewModel {
        MembershipViewModel(
            membershipUseCase = get(),
            disposable = get(),
        )
    }
}
