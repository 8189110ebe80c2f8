/*
 * Callback receiving typed log messages, each optionally carrying a throwable.
 */
package com.bravinor.webview

import androidx.annotation.Keep
import com.bravinor.log.BluLogType

@Keep
interface BluBaseWebViewListener {

    fun bluLog(type: BluLogType, message: String?, error: Throwable? = null)
}
