package com.zenronex.jakarta.android.feature.payment.di

import com.zenronex.jakarta.android.feature.payment.data.PaymentDataStore
import com.zenronex.jakarta.android.feature.payment.data.PaymentRepository
import com.zenronex.jakarta.android.feature.payment.data.remote.PaymentApi
import com.zenronex.jakarta.android.feature.payment.data.remote.PaymentApiClient
import com.zenronex.jakarta.android.feature.payment.domain.PaymentInteractor
import com.zenronex.jakarta.android.feature.payment.domain.PaymentUseCase
import com.zenronex.jakarta.android.feature.payment.driver.AstraPayPaymentDriver
import com.zenronex.jakarta.android.feature.payment.driver.BluPaymentDriver
import com.zenronex.jakarta.android.feature.payment.driver.DanaPaymentDriver
import com.zenronex.jakarta.android.feature.payment.driver.GopayPaymentDriver
import com.zenronex.jakarta.android.feature.payment.driver.IsakuPaymentDriver
import com.zenronex.jakarta.android.feature.payment.driver.KredivoPaymentDriver
import com.zenronex.jakarta.android.feature.payment.driver.MartipayPaymentDriver
import com.zenronex.jakarta.android.feature.payment.driver.MasterCardPaymentDriver
import com.zenronex.jakarta.android.feature.payment.driver.OvoPaymentDriver
import com.zenronex.jakarta.android.feature.payment.driver.PaymentDriverManager
import com.zenronex.jakarta.android.feature.payment.viewmodel.PaymentViewModel
import com.zenbevex.nucleo.data.libs.ApiService
import okhttp3.OkHttpClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin module for payments. Everything declared with single is one shared instance for the whole
 * app, while every driver is a factory and a new instance is made on each resolve, so drivers keep
 * no state between payments.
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

    // driver
    factory { PaymentDriverManager() }
    // Each driver pulls its dependencies by type with get(). A driver needing a type not
    // registered here or in another loaded module fails at injection time, not at compile time.
    factory { IsakuPaymentDriver(get()) }
    factory { GopayPaymentDriver(get()) }
    factory { BluPaymentDriver(get()) }
    factory { DanaPaymentDriver(get()) }
    factory { AstraPayPaymentDriver(get()) }
    factory { MasterCardPaymentDriver(get()) }
    factory { OvoPaymentDriver(get()) }
    // This driver takes two injected dependencies where the others take one.
    factory { MartipayPaymentDriver(get(), get()) }
    factory { KredivoPaymentDriver(get()) }
}
