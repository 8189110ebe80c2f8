package com.zenbevex.nucleo.utils.rx.operators

import com.zenbevex.nucleo.data.model.ApiError
import com.zenbevex.nucleo.utils.exception.ApiException
import io.reactivex.SingleObserver
import io.reactivex.SingleOperator
import io.reactivex.disposables.Disposable
import retrofit2.Response

/**
 * Unwraps a Retrofit Response into its body; an HTTP failure becomes an [ApiException] read from
 * the error body, and 204 an ApiException too, as it has no body to emit.
 */
class SingleApiErrorOperator<T> : SingleOperator<T, Response<T>> {

    override fun apply(observer: SingleObserver<in T>): SingleObserver<in Response<T>> =
        object : SingleObserver<Response<T>> {
            // The disposable passes straight through, so disposing the result disposes the
            // upstream call.
            override fun onSubscribe(d: Disposable) = observer.onSubscribe(d)

            override fun onError(e: Throwable) = observer.onError(e)

            override fun onSuccess(response: Response<T>) {
                when {
                    // Any code outside 2xx; ApiException reads the error body.
                    !response.isSuccessful -> observer.onError(ApiException(response))
                    // Checked before the body is read, because a 204 has no body.
                    response.code() == 204 ->
                        observer.onError(ApiException(ApiError(204, "Data Empty", "No Content"), response))
                    else -> observer.onSuccess(response.body()!!)
                }
            }
        }
}
