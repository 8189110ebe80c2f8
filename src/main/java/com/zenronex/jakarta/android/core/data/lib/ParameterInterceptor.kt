package com.zenronex.jakarta.android.core.data.lib

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds each entry of the map to every request's URL as a query parameter; an empty map sends the
 * request unchanged.
 */
class ParameterInterceptor(private val parameters: HashMap<String, String>) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // addQueryParameter appends, so a key already in the URL is sent twice rather than
        // replaced.
        val url = chain.request().url.newBuilder().apply {
            for ((key, value) in parameters) addQueryParameter(key, value)
        }.build()
        return chain.proceed(chain.request().newBuilder().url(url).build())
    }
}
