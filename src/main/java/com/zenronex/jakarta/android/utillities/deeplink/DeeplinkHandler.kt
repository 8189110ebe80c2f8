/*
 * The contract for deep-link handlers: a canHandle check, then a handle call.
 */
package com.zenronex.jakarta.android.utillities.deeplink

import android.content.Context

interface DeeplinkHandler {
    fun canHandle(path: String): Boolean
    fun handle(
        context: Context,
        path: String
    ): Boolean

}
