package com.zenbevex.nucleo.data

sealed class Result<out T> {

    /**
     * Success may carry null data.
     */
    data class Success<out T>(val data: T?) : Result<T>()

    class Default<out T> : Result<T>() // default value

    data class Failure<out T>(val throwable: Throwable?, val message: String?) : Result<T>()

    class Empty<out T> : Result<T>()

    class Loading<out T> : Result<T>()

    companion object {

        /**
         * Takes the message first though Failure stores the throwable first; here the throwable is
         * never null.
         */
        fun <T> failure(message: String?, throwable: Throwable): Failure<T> =
            Failure(throwable, message)
    }
}
