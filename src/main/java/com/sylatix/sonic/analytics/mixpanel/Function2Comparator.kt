package com.sylatix.sonic.analytics.mixpanel

import java.util.Comparator

/**
 * Converts [Function2] function to function usable as a compare method in [Collections.sort] method.
 */
class Function2Comparator<T>(private val function: (T?, T?) -> Int) : Comparator<T?> {
    /**
     * Nulls are passed straight to the wrapped function, so it must handle null on either side
     * itself.
     */
    override fun compare(o1: T?, o2: T?): Int {
        return function.invoke(o1, o2)
    }
}
