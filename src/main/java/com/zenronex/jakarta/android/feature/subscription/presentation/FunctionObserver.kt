/*
 * Wraps a plain function as a LiveData Observer that forwards each emitted value, null included,
 * to that function.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(
    private val function: (Any?) -> Unit
): Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    /**
     * Exposes the wrapped function, which equals reads from the other wrapper to compare the two.
     */
    override fun getFunctionDelegate(): Function<*> = function

    // Observers wrapping the same function are equal, so they can be removed again
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return function == other.functionDelegate
        }
        return false
    }

    /**
     * Kept consistent with equals: wrappers whose functions are equal give the same hash code.
     */
    override fun hashCode(): Int = function.hashCode()
}
