package com.zenronex.jakarta.android.feature.help.domain

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

// Wraps a Kotlin function so it can be handed to RxJava as a Consumer or a Function.
class RxCallbackAdapter<T : Any, R : Any>(
    // Index of the wrapped callback; every kind is handled the same way.
    @JvmField val kind: Int,
    @JvmField val handler: (T) -> R
) : Consumer<T>, Function<T, R> {
    /**
     * The handler's result is thrown away here, so a Consumer use only runs it for its side
     * effect.
     */
    override fun accept(response: T) {
        handler(response)
    }

    /**
     * Function use returns the handler's value, which must not be null because R is bounded by
     * Any.
     */
    override fun apply(response: T): R = handler(response)
}
