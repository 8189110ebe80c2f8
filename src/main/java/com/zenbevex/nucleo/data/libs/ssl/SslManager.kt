/*
 * Starts a certificate store update in forced or default mode, and reports the finish as type and
 * result names to the given callback.
 */
package com.zenbevex.nucleo.data.libs.ssl

import com.braladex.android.sslpinning.CertStore
import com.braladex.android.sslpinning.UpdateMode

class SslManager {

    /**
     * Must be assigned before update is called, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var certStore: CertStore

    fun update(force: Boolean = false, onUpdateFinished: (String, String) -> Unit) {
        val mode = when (force) {
            true -> UpdateMode.FORCED
            false -> UpdateMode.DEFAULT
        }
        val obs = SslUpdateObserver(onUpdateFinished)
        certStore.update(mode, obs)
    }
}
