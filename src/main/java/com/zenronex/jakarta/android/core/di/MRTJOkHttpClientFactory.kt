/*
 * Builds an OkHttpClient with a 50 MiB disk cache in the app's cache directory, 60-second read and
 * connect timeouts, and retry on connection failure. Caller interceptors are added as application
 * interceptors and cache interceptors as network interceptors. The session authenticator and a
 * dispatcher are then attached before the client is built.
 */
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
        customInterceptors: Array<Interceptor>,
        cacheInterceptors: Array<Interceptor> = arrayOf(),
        authenticator: SessionAuthenticator
    ): OkHttpClient {
        return OkHttpClient.Builder()
            .cache(Cache(File(ContextProvider.getContext().cacheDir, "http_cache"), (50 * 1024 * 1024).toLong()))
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .let { builder ->
                customInterceptors.forEach(builder::addInterceptor)
                // The cache interceptors run as network interceptors, after the application
                // interceptors: they rewrite the server's Cache-Control before the cache stores the
                // response.
                cacheInterceptors.forEach(builder::addNetworkInterceptor)
                // OkHttp calls the authenticator on a 401 response, and the request it returns is
                // sent again.
                builder.authenticator(authenticator)
                // Thirty lowers OkHttp's default limit of 64 concurrent requests; the per-host
                // limit stays at its default.
                builder.dispatcher(Dispatcher().apply {
                    maxRequests = 30
                })
                builder
            }.build()
    }
}
