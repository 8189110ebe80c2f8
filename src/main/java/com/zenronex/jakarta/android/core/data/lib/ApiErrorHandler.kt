package com.zenronex.jakarta.android.core.data.lib

import com.zenbevex.nucleo.data.libs.UnsuccessfulResponseHandler
import com.zenbevex.nucleo.data.model.ApiError
import com.zenbevex.nucleo.utils.exception.ApiException
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * The operator each data store lifts onto a Retrofit call: the body of a successful reply, or an
 * [ApiException] built from the error body.
 */
fun <T> getSingleApiError() = SingleApiErrorOperator<T, ApiError>()

/**
 * Parses an error body with the handler's shared Gson; an empty body gives null.
 */
fun <T> UnsuccessfulResponseHandler.parseCustomApiErrorResponse(body: ResponseBody, clazz: Class<T>): T =
    gson.fromJson(body.charStream(), clazz)

/**
 * Reads the error body as [ApiError], or as errorClazz mapped by mapObject when both are given. A
 * body that is empty or not JSON gives an ApiError with the HTTP status code and message.
 */
fun <T, R> handleErrorResponseToApiException(
    response: Response<T>,
    errorClazz: Class<R>?,
    mapObject: ((R) -> ApiError)?
): ApiException {
    // A null error body (the !! throws), an empty body, bad JSON or a throwing mapper all fall
    // back to the status code and message.
    val apiError = runCatching {
        val body = response.errorBody()!!
        // Both are needed; if only one is given, the body is read as ApiError.
        if (errorClazz != null && mapObject != null) {
            mapObject(UnsuccessfulResponseHandler.parseCustomApiErrorResponse(body, errorClazz))
        } else {
            UnsuccessfulResponseHandler.parseCustomApiErrorResponse(body, ApiError::class.java)
        }
    }.getOrNull() ?: ApiError(response.code(), response.message())
    return ApiException(apiError, response)
}
