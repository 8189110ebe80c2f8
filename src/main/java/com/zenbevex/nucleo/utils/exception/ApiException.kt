package com.zenbevex.nucleo.utils.exception

import com.zenbevex.nucleo.data.libs.UnsuccessfulResponseHandler
import com.zenbevex.nucleo.data.model.ApiError
import retrofit2.Response

/**
 * An error reply of the API, carrying the [ApiError] read from its body and the reply itself.
 */
class ApiException(val apiError: ApiError, val response: Response<*>) : Exception(apiError.message) {

    /**
     * Reads the error body as [ApiError]; a body that is missing, empty or not JSON gives an
     * ApiError with the HTTP status code and message.
     */
    constructor(response: Response<*>) : this(parseError(response), response)

    fun getErrorResponse(): ApiError = apiError

    private companion object {
        /**
         * The !! throws on a missing body and is caught below, as is Gson's error on bad JSON.
         */
        fun parseError(response: Response<*>): ApiError = try {
            UnsuccessfulResponseHandler.gson.fromJson(
                response.errorBody()!!.charStream(),
                ApiError::class.java
            )
        } catch (e: Exception) {
            // Gson gives null for an empty body, so that case also takes the fallback.
            null
        } ?: ApiError(response.code(), response.message())
    }
}
