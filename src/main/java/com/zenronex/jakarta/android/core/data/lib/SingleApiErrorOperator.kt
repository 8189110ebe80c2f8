/*
 * Turns a Single of a Retrofit Response into a Single of its body, and reports failed and 204
 * responses through onError as exceptions. Subscriptions and upstream errors pass straight to the
 * downstream observer.
 */
package com.zenronex.jakarta.android.core.data.lib

import com.zenbevex.nucleo.data.model.ApiError
import com.zenbevex.nucleo.utils.exception.ApiException
import io.reactivex.SingleObserver
import io.reactivex.SingleOperator
import io.reactivex.disposables.Disposable
import retrofit2.Response

class SingleApiErrorOperator<T, R> : SingleOperator<T, Response<T>> {
    private var errorClazz: Class<R>? = null
    private var mapObject:((R)->ApiError)? = null

    /**
     * With this constructor the error class and mapper stay null, and they are passed on as null
     * for failed responses.
     */
    constructor()

    constructor(errorClazz: Class<R>, mapObject: (R) -> ApiError) {
        this.errorClazz = errorClazz
        this.mapObject = mapObject
    }

    override fun apply(observer: SingleObserver<in T>): SingleObserver<in Response<T>> {
        return object : SingleObserver<Response<T>> {
            override fun onError(e: Throwable) {
                observer.onError(e)
            }

            override fun onSubscribe(d: Disposable) {
                observer.onSubscribe(d)
            }

            override fun onSuccess(response: Response<T>) {
                if (!response.isSuccessful) {
                    // Any non-2xx response is converted by handleErrorResponseToApiException,
                    // using the optional error class and mapper.
                    observer.onError(handleErrorResponseToApiException(response, errorClazz, mapObject))
                } else if (response.code() == 204) {
                    // No Content has no body to emit, so it is reported as an error
                    val apiError = ApiError(204, "Data Empty", "No Content")
                    observer.onError(ApiException(apiError, response))
                } else {
                    // Other successful responses are expected to carry a body, which is asserted
                    // non-null.
                    observer.onSuccess(response.body()!!)
                }
            }
        }
    }
}
