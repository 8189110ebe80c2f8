/*
 * Registers networking dependencies in a Koin module: one shared interceptor array, an SSL pinning
 * manager, two OkHttp clients and the base URL. Both clients get the same interceptor array
 * through get() and a new SessionAuthenticator each. Only the client named "apiModule" also
 * receives a CacheInterceptor. Each definition is a Koin single, so it is created once, on first
 * request, and then shared by every consumer.
 */
package com.zenronex.jakarta.android.core.di

import android.content.Context
import android.util.Base64
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.zenronex.jakarta.android.core.data.lib.CacheInterceptor
import com.zenronex.jakarta.android.core.data.lib.ForceCacheInterceptor
import com.zenronex.jakarta.android.core.data.lib.HeaderInterceptor
import com.zenronex.jakarta.android.core.data.lib.NewRelicEventInterceptor
import com.zenronex.jakarta.android.core.data.lib.ParameterInterceptor
import com.zenronex.jakarta.android.core.data.lib.SessionAuthenticator
import com.zenronex.jakarta.android.core.data.lib.SessionInterceptor
import com.zenronex.jakarta.android.utillities.constants.ConfigConstant
import com.zenbevex.nucleo.data.libs.ssl.SslManager
import com.zenbevex.nucleo.data.libs.ssl.SslManagerObserver
import com.zenbevex.nucleo.utils.ContextProvider
import com.braladex.android.sslpinning.CertStore
import com.braladex.android.sslpinning.CertStoreConfiguration
import com.braladex.android.sslpinning.integration.powerauth.PowerAuthCryptoProvider
import com.braladex.android.sslpinning.integration.powerauth.PowerAuthSecureDataStore
import java.net.URL
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module

val apiModule = module {

    // The interceptors are built as a list so NewRelicEventInterceptor can be appended last, then
    // turned into an array that both OkHttp clients below receive.
    single {
        mutableListOf<Interceptor>(
            SessionInterceptor(),
            HeaderInterceptor(
                hashMapOf(
                    "Content-Type" to "application/json",
                    "Connection" to "close",
                    "x-ms-blob-type" to "BlockBlob",
                    "x-api-version" to "0"
                )
            ),
            ParameterInterceptor(hashMapOf()),
            ChuckerInterceptor.Builder(get<Context>()).build(),
            ForceCacheInterceptor()
        ).apply {
            // Only added when the build environment is production
            if ("production" == "production") add(
                NewRelicEventInterceptor()
            )
        }.toTypedArray()
    }

    /** SslManager for SSL Pinning */
    single {
        // Both values come from ConfigConstant, and the key is Base64 text that is decoded with
        // NO_WRAP before CertStoreConfiguration receives it.
        val url = ConfigConstant.SSL_SERVER_URL
        val key = ConfigConstant.SSL_PUBLIC_KEY

        // certStore is set before the observer is attached, and the observer is built with this
        // same SslManager.
        SslManager().apply {
            certStore = CertStore(
                configuration = CertStoreConfiguration
                    .Builder(URL(url), Base64.decode(key, Base64.NO_WRAP))
                    .build(),
                cryptoProvider = PowerAuthCryptoProvider(),
                secureDataStore = PowerAuthSecureDataStore(ContextProvider.getContext())
            )
            certStore?.addValidationObserver(SslManagerObserver(sslManager = this))
        }
    }

    /**
     * OkHttp clients for the API
     */
    single<OkHttpClient>(named("apiModule")) {
        // The general API client: the shared interceptors, plus CacheInterceptor passed as its
        // cache interceptors.
        MRTJOkHttpClientFactory.createClient(
            customInterceptors = get(),
            cacheInterceptors = arrayOf(CacheInterceptor()),
            authenticator = SessionAuthenticator()
        )
    }

    // The upload client is the same except that it passes no cache interceptors.
    single<OkHttpClient>(named("apiModuleUpload")) {
        MRTJOkHttpClientFactory.createClient(
            customInterceptors = get(),
            authenticator = SessionAuthenticator()
        )
    }

    // Consumers must ask for this String with the named("baseUrl") qualifier.
    single<String>(named("baseUrl")) {
        ConfigConstant.BASE_URL
    }
}
