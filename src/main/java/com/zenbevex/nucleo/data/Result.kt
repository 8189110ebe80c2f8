package com.zenbevex.nucleo.data

sealed class Result<out T> {

    /**
     * Success may carry null data.
     */
    data class Success<out T>(val data: T?) : Result<T>()

    class Default<out T> : Result<T>() // default value

    /**
     * Built from the throwable alone, the message is the throwable's own.
     */
    data class Failure<out T>(
        val throwable: Throwable,
        val message: String = throwable.message.orEmpty()
    ) : Result<T>()

    class Empty<out T> : Result<T>()

    class Loading<out T> : Result<T>()

    companion object {

        /**
         * Takes the message first though Failure stores the throwable first.
         */
        fun <T> failure(message: String?, throwable: Throwable): Failure<T> =
            Failure(throwable, message.orEmpty())
    }
}
