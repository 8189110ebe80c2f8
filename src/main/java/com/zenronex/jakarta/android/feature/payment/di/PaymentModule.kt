package com.zenronex.jakarta.android.feature.payment.di

import com.zenronex.jakarta.android.feature.payment.data.PaymentDataStore
import com.zenronex.jakarta.android.feature.payment.data.PaymentRepository
import com.zenronex.jakarta.android.feature.payment.data.remote.PaymentApi
import com.zenronex.jakarta.android.feature.payment.data.remote.PaymentApiClient
import com.zenronex.jakarta.android.feature.payment.domain.PaymentInteractor
import com.zenronex.jakarta.android.feature.payment.domain.PaymentUseCase
import com.zenronex.jakarta.android.feature.payment.viewmodel.PaymentViewModel
import com.zenbevex.nucleo.data.libs.ApiService
import okhttp3.OkHttpClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin module for payments. Everything declared with single is one shared instance for the whole
 * app; the drivers, which open the payment screens, are in [paymentDriverModule].
 */
val paymentModule = module {

    // api
    single {
        (ApiService.createService(
            PaymentApiClient::class.java,
            get<OkHttpClient>(
                named("apiModule")
            ),
            get<String>(
                named("baseUrl")
            )
        ) as PaymentApiClient)
    }
    // The api client is resolved through the OkHttpClient and base URL that are registered under
    // the qualifiers "apiModule" and "baseUrl". Starting this module fails if either is missing.
    single { PaymentApi(get()) }

    // data
    single<PaymentRepository> { PaymentDataStore(get()) }

    // domain
    single<PaymentUseCase> { PaymentInteractor(get()) }

    // viewmodel
    viewModel { PaymentViewModel(get(), get()) }
}
