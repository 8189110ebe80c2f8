/*
 * Adapts the pinning library's update observer to optional Kotlin callbacks: a start event calls
 * onNoUpdate for NO_UPDATE and onUpdate for any other type, and a finish event passes the type and
 * result enum names as strings; null callbacks are skipped.
 */
package com.zenbevex.nucleo.data.libs.ssl

import com.braladex.android.sslpinning.UpdateObserver
import com.braladex.android.sslpinning.UpdateResult
import com.braladex.android.sslpinning.UpdateType

class SslUpdateObserver(
    val onUpdateFinished: ((String, String) -> Unit)? = null,
    val onNoUpdate: (() -> Unit)? = null,
    val onUpdate: (() -> Unit)? = null
) : UpdateObserver {

    override fun onUpdateStarted(type: UpdateType) {
        when (type) {
            UpdateType.NO_UPDATE -> onNoUpdate?.invoke()
            else -> onUpdate?.invoke()
        }
    }

    override fun onUpdateFinished(type: UpdateType, result: UpdateResult) {
        onUpdateFinished?.invoke(type.name, result.name)
    }
}
