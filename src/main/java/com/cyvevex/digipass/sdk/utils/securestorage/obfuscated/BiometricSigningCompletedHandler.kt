package com.cyvevex.digipass.sdk.utils.securestorage.obfuscated

import com.cyvevex.digipass.sdk.utils.securestorage.SecureStorageSDKException

/**
 * Passes the signed key on to storage initialization and wipes the key material it was given once
 * signing ends.
 */
internal class BiometricSigningCompletedHandler(
    private val storageHandler: StorageInitializer,
    private val keyAlias: String,
    private val dataEncryptionKey: ByteArray,
    private val overwrite: Boolean,
    private val storageEncryptionKey: ByteArray
) : SecureStorageCallback {
    override fun onSigningCompleted(signedStorageEncryptionKey: ByteArray) {
        // keyAlias holds the ciphered storage data and overwrite the setup-failed flag, as
        // StorageInitializer passes them.
        storageHandler.notifyInitializationResult(keyAlias, overwrite, signedStorageEncryptionKey, dataEncryptionKey)
        // Zeroize the storageEncryptionKey for a better security,
        // as we don't use it anymore
        ByteSecrets.wipe(storageEncryptionKey)
        // The signed key is wiped after notifyInitializationResult returns, so that call must not
        // keep the array for later.
        ByteSecrets.wipe(signedStorageEncryptionKey)
    }

    /**
     * On failure the unsigned key is still wiped, and the error goes to the same init callback
     * used for storage errors.
     */
    override fun onSigningFailed(secureStorageSDKException: SecureStorageSDKException) {
        ByteSecrets.wipe(storageEncryptionKey)
        storageHandler.initializationResultCallback.onStorageError(secureStorageSDKException)
    }
}
