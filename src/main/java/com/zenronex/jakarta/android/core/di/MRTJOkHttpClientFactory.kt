package com.zenronex.jakarta.android.core.di

import com.zenronex.jakarta.android.core.data.lib.SessionAuthenticator
import com.zenbevex.nucleo.utils.ContextProvider
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient

object MRTJOkHttpClientFactory {
    fun createClient(
        interceptors: Array<Interceptor>,
        networkInterceptors: Array<Interceptor> = arrayOf(),
        authenticator: SessionAuthenticator?
    ): OkHttpClient {
        // The response cache lives in the app cache directory and is capped at 50 MiB (50 * 1024 *
        // 1024 = 52,428,800 bytes).
        return OkHttpClient.Builder()
            .cache(Cache(File(ContextProvider.context.cacheDir, "http_cache"), (50 * 1024 * 1024).toLong()))
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .let { builder ->
                interceptors.forEach(builder::addInterceptor)
                // Network interceptors run after application interceptors and see the actual wire
                // request, including redirects and cache validation.
                networkInterceptors.forEach(builder::addNetworkInterceptor)
                builder.authenticator(authenticator)
                builder.dispatcher(Dispatcher().apply {
                    // Raises OkHttp's concurrent request limit from its default of 64 down to 30
                    // across all hosts.
                    maxRequests = 30
                })
                builder
            }.build()
    }
}
