/*
 * Declares a Koin module that wires the ticket feature as a chain of singletons, from the API
 * client through TicketApi, the repository and the use case, with a view model that resolves its
 * two dependencies by type.
 */
package com.zenronex.jakarta.android.feature.ticket.di

import com.zenronex.jakarta.android.feature.ticket.data.TicketDataStore
import com.zenronex.jakarta.android.feature.ticket.data.TicketRepository
import com.zenronex.jakarta.android.feature.ticket.data.remote.TicketApi
import com.zenronex.jakarta.android.feature.ticket.data.remote.TicketApiClient
import com.zenronex.jakarta.android.feature.ticket.domain.TicketInteractor
import com.zenronex.jakarta.android.feature.ticket.domain.TicketUseCase
import com.zenronex.jakarta.android.feature.ticket.viewmodel.TicketViewModel
import com.zenbevex.nucleo.data.libs.ApiService
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module

val ticketModule = module {
    single {
        // Both lookups need definitions registered under these exact names, or Koin fails when
        // this is first resolved.
        ApiService.createService(
            TicketApiClient::class.java,
            get<OkHttpClient>(named("apiModule")),
            get(named("baseUrl"))
        )
    }
    single { TicketApi(get()) }
    // Registered under the interface type, so a get() asking for TicketRepository finds it.
    single<TicketRepository> { TicketDataStore(get()) }
    single<TicketUseCase> { TicketInteractor(get()) }

    // factory builds a new view model on each request, while the singles above stay shared.
    factory {
        TicketViewModel(
            get(),
            get()
        )
    }
}
