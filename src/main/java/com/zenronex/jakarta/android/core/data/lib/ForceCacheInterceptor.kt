/*
 * Marks requests for the cached endpoint groups as cache-only when the device has no usable
 * network, so responses stored under CacheInterceptor's headers can be served offline. It
 * classifies the path with the same lists and matcher, then inspects the active network's
 * transports. Other requests pass through unchanged.
 */
package com.zenronex.jakarta.android.core.data.lib

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import com.zenbevex.nucleo.utils.ContextProvider
import com.newrelic.agent.android.instrumentation.Instrumented

import java.io.IOException

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Offline Cache Interceptor
 */

@Instrumented
class ForceCacheInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()

        val path = chain.request().url.encodedPath.removePrefix("/v1/")

        val isMostlyStatic = CacheInterceptor.MOSTLY_STATIC.any {
            CacheInterceptor.checkPath(path, it)
        }
        val isLessFrequent = CacheInterceptor.LESS_FREQUENT.any {
            CacheInterceptor.checkPath(path, it)
        }

        // The connectivity lookup runs only for matched paths, so other requests never query the
        // system service.
        if (isMostlyStatic || isLessFrequent) {
            val ctx: Context = ContextProvider.getContext()
            val connectivityManager = ctx.getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager

            val activeNetwork = connectivityManager.activeNetwork

            var hasConnectivity = false


            // No active network, unknown capabilities, or a network without a Wi-Fi, cellular or
            // Ethernet transport all leave hasConnectivity false. Only the transport is checked,
            // not whether the network actually reaches the internet.
            if (activeNetwork != null) {
                val networkCapabilities =
                    connectivityManager.getNetworkCapabilities(activeNetwork)

                if (networkCapabilities == null) {
                    // Unknown network
                    hasConnectivity = false
                } else {
                    if (networkCapabilities.hasTransport(
                            NetworkCapabilities.TRANSPORT_WIFI
                        ) ||
                        networkCapabilities.hasTransport(
                            NetworkCapabilities.TRANSPORT_CELLULAR
                        ) ||
                        networkCapabilities.hasTransport(
                            NetworkCapabilities.TRANSPORT_ETHERNET
                        )
                    ) {
                        // Connected via Wi-Fi, cellular or Ethernet
                        hasConnectivity = true
                    }
                }
            }
            // FORCE_CACHE lets OkHttp serve a stale cached entry. When nothing is cached, OkHttp
            // answers with a 504 instead of using the network.
            if (!hasConnectivity)
                request.cacheControl(CacheControl.FORCE_CACHE)
        }

        return chain.proceed(request.build())
    }
}
