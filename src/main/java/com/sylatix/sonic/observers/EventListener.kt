/*
 * Declares the single callback a listener receives, with an untyped event.
 */
package com.sylatix.sonic.observers

interface EventListener<T> {
    fun onEvent(event: Any?)
}
