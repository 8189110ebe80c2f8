/*
 * Bridges SecureStorageMarker events to a SecureStorageInitCallback in the same way as
 * InitCallbackFirst: a setup failure reports error -4325, loaded data that is not null goes to
 * setStore before onSuccess receives the storage, and storage errors pass through unchanged.
 */
package com.cyvevex.digipass.sdk.utils.securestorage

import com.cyvevex.digipass.sdk.utils.securestorage.initialization.SecureStorageInitCallback
import com.cyvevex.digipass.sdk.utils.securestorage.obfuscated.SecureStorageData
import com.cyvevex.digipass.sdk.utils.securestorage.obfuscated.SecureStorageMarker

internal class InitCallbackSecond(
    private val initCallback: SecureStorageInitCallback,
    private val storage: KeystoreSecureStorage
) : SecureStorageMarker {

    override fun onSetupFailed() {
        initCallback.onError(SecureStorageSDKException(-4325, null))
    }

    override fun onStorageLoaded(decryptedData: SecureStorageData?) {
        decryptedData?.let { storage.setStore(it) }
        initCallback.onSuccess(storage)
    }

    override fun onStorageError(secureStorageSDKException: SecureStorageSDKException) {
        initCallback.onError(secureStorageSDKException)
    }
}
