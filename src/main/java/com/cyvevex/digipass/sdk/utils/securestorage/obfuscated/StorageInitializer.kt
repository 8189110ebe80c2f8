/*
 * Starts loading stored data. processCipheredData reads a flag from the ciphered text and, on
 * Android R and later, routes the storage key through BiometricSigner with a handler that wraps
 * this instance; otherwise it reports at once through notifyInitializationResult. That method
 * reports a failed setup, or decrypts the storage and delivers it, through
 * initializationResultCallback, which must be assigned before either call.
 */
package com.cyvevex.digipass.sdk.utils.securestorage.obfuscated

import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.cyvevex.digipass.sdk.utils.securestorage.InitCallbackFirst
import com.cyvevex.digipass.sdk.utils.securestorage.SecureStorageCipher
import com.cyvevex.digipass.sdk.utils.securestorage.SecureStorageSDKException

internal class StorageInitializer(private val activity: FragmentActivity?) : SecureStorageReader {

    /**
     * Receives the outcome of the storage initialization.
     */
    lateinit var initializationResultCallback: InitCallbackFirst
    override fun processCipheredData(
        cipheredData: String,
        fileName: String,
        initialization: String?,
        isSetupFailed: Boolean,
        dataEncryptionKey: ByteArray,
        storageEncryptionKey: ByteArray
    ) {
        try {
            // The character at index 4 tells whether the storage key has to go through the activity first
            val keystoreUpgradeFlag = cipheredData.substring(4, 5)
            if (keystoreUpgradeFlag != "0" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Without an activity the biometric path cannot run, so it fails with -4333.
                val fragmentActivity = activity ?: throw SecureStorageSDKException(-4333, null)
                val handler = BiometricSigningCompletedHandler(
                    this@StorageInitializer, cipheredData,
                    dataEncryptionKey, isSetupFailed,
                    storageEncryptionKey
                )
                // A flag of "2" passes true; any other nonzero flag passes false.
                BiometricSigner.signStorageKeyWithBiometrics(
                    fileName, fragmentActivity, keystoreUpgradeFlag == "2", storageEncryptionKey, handler
                )
            } else {
                notifyInitializationResult(cipheredData, isSetupFailed, storageEncryptionKey, dataEncryptionKey)
            }
        } catch (e: SecureStorageSDKException) {
            // Rethrown as is, so SDK errors keep their own code instead of being wrapped as -4300.
            throw e
        } catch (e: Exception) {
            throw SecureStorageSDKException(-4300, e)
        }
    }

    fun notifyInitializationResult(
        cipheredData: String,
        isSetupFailed: Boolean,
        storageEncryptionKey: ByteArray,
        dataEncryptionKey: ByteArray
    ) {
        try {
            if (isSetupFailed) {
                initializationResultCallback.onSetupFailed()
            } else {
                val storageData = SecureStorageCipher.decryptStorage(cipheredData, storageEncryptionKey, dataEncryptionKey)
                initializationResultCallback.onStorageLoaded(storageData)
            }
        } catch (e: SecureStorageSDKException) {
            // Decryption errors go to the callback instead of the caller; other exception types
            // still propagate.
            initializationResultCallback.onStorageError(e)
        }
    }

}
