/*
 * Adapts a plain callback into a LiveData Observer that passes each emitted value through
 * unchanged. Equality and hash code both follow the wrapped function, so two observers built
 * around one callback count as the same observer.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class BuyTicketObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(t: Any?) {
        function(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    // Two observers wrapping the same callback are treated as equal
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()

    /**
     * Hashes only the wrapped function, which keeps hashCode consistent with equals above.
     */
    override fun hashCode(): Int = function.hashCode()
}
