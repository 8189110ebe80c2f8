/*
 * Turns a thrown error into a failed Result whose message is picked by the error's runtime type.
 * The one function tests the throwable in a fixed order, resolves the localized string through
 * ContextProvider's context and posts the failure into the LiveData the caller passed in.
 */
package com.zenronex.jakarta.android.utillities.exception

import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonSyntaxException
import com.zenronex.jakarta.R
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.utils.ContextProvider
import com.zenbevex.nucleo.utils.exception.ApiException

import java.io.IOException
import java.net.SocketTimeoutException

import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

/**
 * Maps a failure to a user-facing message and posts it as Result.failure, keeping the original
 * throwable; postValue makes this callable from background threads.
 */
fun <T> handleError(e: Throwable, result: MutableLiveData<Result<T>>) {
    // Order matters: SocketTimeoutException and both SSL exceptions are IOException subclasses, so
    // they must be tested before the IOException branch or they would get the no-internet message.
    when (e) {
        is ApiException -> result.postValue(Result.failure(e.getErrorResponse().message, e))
        is SocketTimeoutException -> {
            result.postValue(
                Result.failure(
                    ContextProvider.getContext()
                        .getString(R.string.message_error_timeout_connection), e
                )
            )
        }
        is SSLHandshakeException -> {
            // A failed TLS handshake and an unverified peer both map to the same
            // network-authentication message.
            result.postValue(
                Result.failure(
                    ContextProvider.getContext()
                        .getString(R.string.message_error_authenticate_to_network), e
                )
            )
        }
        is SSLPeerUnverifiedException -> result.postValue(
            Result.failure(
                ContextProvider.getContext()
                    .getString(R.string.message_error_authenticate_to_network), e
            )
        )
        is IOException -> {
            // Reached by any other IOException, such as an unknown host or a refused connection.
            result.postValue(
                Result.failure(
                    ContextProvider.getContext()
                        .getString(R.string.message_no_internet_connection), e
                )
            )
        }
        is JsonSyntaxException -> {
            result.postValue(
                Result.failure(
                    ContextProvider.getContext()
                        .getString(R.string.message_error_parsing_data), e
                )
            )
        }
        else -> {
            // Anything unmatched, including other runtime errors, gets the generic unknown-error
            // message.
            result.postValue(
                Result.failure(
                    ContextProvider.getContext()
                        .getString(R.string.message_error_unknown), e
                )
            )
        }
    }
}
