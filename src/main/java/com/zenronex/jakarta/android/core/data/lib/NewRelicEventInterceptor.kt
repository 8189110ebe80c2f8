/*
 * Records a New Relic custom event for each response that passes through this OkHttp interceptor,
 * after the request proceeds unchanged down the chain. intercept forwards a rebuilt copy of the
 * request and hands the response to interceptEvent. interceptEvent reads the path, status, URL,
 * request id and method, plus an error code parsed from a peeked copy of the body for codes above
 * 299, and sends them as one event map. The response is returned as received, so later readers
 * still see its body.
 */
package com.zenronex.jakarta.android.core.data.lib

import com.google.gson.Gson
import com.zenbevex.nucleo.data.model.ApiError
import com.newrelic.agent.android.NewRelic
import com.newrelic.agent.android.instrumentation.Instrumented

import java.io.IOException
import java.util.Locale

import okhttp3.Interceptor
import okhttp3.Response

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@Instrumented
class NewRelicEventInterceptor : Interceptor, KoinComponent {
    private val gson: Gson by inject()

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
        val response = chain.proceed(request.build())
        interceptEvent(response)
        return response
    }

    private fun interceptEvent(response: Response) {
        // The event name is fixed: uppercasing "production" always yields "MRTJ_API_PRODUCTION".
        val apiName = "MRTJ_API_${"production".uppercase(Locale.ROOT)}"
        // For example, "/api/v1/tickets/buy" gives "tickets/buy"; a path without "/v1/" is kept
        // whole.
        val apiPath: String =
            response.request.url.encodedPath.substringAfter("/v1/")
        val apiHttpStatusCode = response.code
        val apiUrl: String = response.request.url.toString()
        // Falls back to "default_request_id" when the header is absent.
        val apiRequestId: String? = response.header("X-Request-Id", "default_request_id")
        // 1xx and 3xx codes also land in ERROR_SERVER, since only 2xx and 4xx are matched.
        val apiStatus: String =
            when (response.code) {
                in 200..299 -> "SUCCESS"
                in 400..499 -> "ERROR_API"
                else -> "ERROR_SERVER"
            }
        val apiErrorCode = if (response.code > 299) {
            // peekBody copies the body so the caller can still read it; a non-JSON or empty error
            // body reports an empty error code.
            val result = response.peekBody(Long.MAX_VALUE).string()
            runCatching { gson.fromJson(result, ApiError::class.java)?.errorCode }.getOrNull().orEmpty()
        } else {
            ""
        }
        val apiHttpMethod = response.request.method

        NewRelic.recordCustomEvent(
            "MRTJ_API",
            apiName,
            mutableMapOf<String, Any?>(
                Pair("api_path", apiPath),
                Pair("api_http_status_code", apiHttpStatusCode),
                Pair("api_url", apiUrl),
                Pair("api_request_id", apiRequestId),
                Pair("api_status", apiStatus),
                Pair("api_error_code", apiErrorCode),
                Pair("api_http_method", apiHttpMethod),
            ),
        )
    }
}
