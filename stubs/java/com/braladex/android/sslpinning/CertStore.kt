/*
 * Stand-in for the dynamic SSL-pinning SDK (com.braladex.android.sslpinning), whose core the tree does
 * not hold and no registry serves. The stand-in keeps no fingerprint list: an update reports OK, and
 * validation observers are kept but never called, since nothing in the app validates against it.
 */
package com.braladex.android.sslpinning

import com.braladex.android.sslpinning.integration.powerauth.PowerAuthCryptoProvider
import com.braladex.android.sslpinning.integration.powerauth.PowerAuthSecureDataStore

class CertStore(
    configuration: CertStoreConfiguration,
    cryptoProvider: PowerAuthCryptoProvider,
    secureDataStore: PowerAuthSecureDataStore
) {
    private val validationObservers = mutableListOf<ValidationObserver>()

    fun addValidationObserver(observer: ValidationObserver) {
        validationObservers.add(observer)
    }

    /** Reports a direct update that finished OK, from a background thread as the SDK does. */
    fun update(mode: UpdateMode, observer: UpdateObserver) {
        Thread {
            observer.onUpdateStarted(UpdateType.DIRECT)
            observer.onUpdateFinished(UpdateType.DIRECT, UpdateResult.OK)
        }.start()
    }
}
