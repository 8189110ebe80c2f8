package com.zenbevex.nucleo.data.libs.ssl

import com.braladex.android.sslpinning.ValidationObserver

/**
 * Forces a certificate update whenever validation finds the server untrusted or the store empty;
 * a trusted result does nothing.
 */
class SslManagerObserver(val sslManager: SslManager) :
    ValidationObserver {

    override fun onValidationTrusted(commonName: String) {
        /* NO-OP */
    }

    /**
     * Uses a no-op callback, so the forced update's result is never acted on.
     */
    override fun onValidationUntrusted(commonName: String) {
        sslManager.update(
            force = true,
            onUpdateFinished = ResetSslDatabaseCallback
        )
    }

    override fun onValidationEmpty(commonName: String) {
        sslManager.update(
            force = true,
            onUpdateFinished = ResetSslDatabaseCallback
        )
    }
}
