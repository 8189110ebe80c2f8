package com.zenbevex.nucleo.data.libs.ssl

import com.braladex.android.sslpinning.ValidationObserver

/**
 * Forces a certificate update whenever validation reports through b or c; a does nothing.
 */
class SslManagerObserver(val sslManager: SslManager) :
    ValidationObserver {

    override fun a(commonName: String) {
        /* NO-OP */
    }

    /**
     * Uses a no-op callback, so the forced update's result is never acted on.
     */
    override fun b(commonName: String) {
        sslManager.update(
            force = true,
            onUpdateFinished = ResetSslDatabaseCallback
        )
    }

    override fun c(commonName: String) {
        sslManager.update(
            force = true,
            onUpdateFinished = ResetSslDatabaseCallback
        )
    }
}
