/*
 * Rewrites the Cache-Control header on responses so the HTTP cache keeps certain endpoints for a
 * fixed time. The path, minus a leading /v1/, is matched against two companion lists: the first
 * gives 24 hours, the second 12. ForceCacheInterceptor reuses the same lists and matcher for its
 * offline decision.
 */
package com.zenronex.jakarta.android.core.data.lib

import com.newrelic.agent.android.instrumentation.Instrumented

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

@Instrumented
class CacheInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())


        val path = response.request.url.encodedPath.removePrefix("/v1/")
        val cacheControl = CacheControl.Builder()

        val isMostlyStatic = MOSTLY_STATIC.any {
            checkPath(path, it)
        }
        val isLessFrequent = LESS_FREQUENT.any {
            checkPath(path, it)
        }

        if (isMostlyStatic) {
            // Cache for 24 hours for endpoints that rarely change
            cacheControl.maxAge(24, TimeUnit.HOURS)
        } else if (isLessFrequent) {

            // Only the bannerTypeId filter is checked. No filter, or an id from 1 to 7, gets 12
            // hours; any other id leaves the builder empty.
            val bannerTypeId = response.request.url.queryParameter("filters[bannerTypeId]").orEmpty()
            if (bannerTypeId.isEmpty()) {
                cacheControl.maxAge(12, TimeUnit.HOURS)
            } else if (BANNER_IDS.contains(bannerTypeId)) {
                cacheControl.maxAge(12, TimeUnit.HOURS)
            }
        }

        val cacheControlValue = cacheControl.build()

        // An empty builder renders as an empty string, so unmatched responses keep their server
        // headers. Otherwise header replaces any existing Cache-Control, for example with
        // max-age=43200 for events.
        return if (cacheControlValue.toString().isNotEmpty()) {
            response.newBuilder()
                .header(CACHE_CONTROL_HEADER, cacheControlValue.toString())
                .build()
        } else {
            response
        }
    }

    companion object {
        val MOSTLY_STATIC = listOf(
            "lifestyles",
            "stations",
            "kiosk",
            "terms-condition",
            "stations/[ID]/exit-gates",
            "stations/[ID]/facilities"
        )

        val LESS_FREQUENT = listOf(
            "contents/banner",
            "events",
        )

        val BANNER_IDS = listOf(
            "1", "2", "3", "4", "5", "6", "7"
        )

        /**
         * matches tests the whole path, so stations matches only stations itself.
         * stations/[ID]/exit-gates becomes stations/[^/]+/exit-gates and matches
         * stations/12/exit-gates.
         */
        fun checkPath(path: String, pattern: String) : Boolean {
            val regexPattern = pattern.replace("[ID]", "[^/]+")
            return Regex("^$regexPattern").matches(path)
        }

        private const val CACHE_CONTROL_HEADER = "Cache-Control"
    }
}
