package com.cyvevex.digipass.sdk.utils.securestorage.obfuscated

import com.cyvevex.digipass.sdk.utils.securestorage.SecureStorageCipher
import com.cyvevex.digipass.sdk.utils.securestorage.SecureStorageCrypto

import android.content.Context

import com.cyvevex.digipass.sdk.utils.securestorage.InitCallbackSecond
import com.cyvevex.digipass.sdk.utils.securestorage.SecureStorageSDKException

/**
 * This class implements a [SecureStorageWriter]: it decrypts the raw storage
 * content and gives the result back through [initializationResultCallback].
 *
 * @property context the Android Context object.
 * @property storageVersion the version of the storage being loaded.
 */
internal class StorageDataDecryptor(
    private val context: Context,
    private val storageVersion: String
) : SecureStorageWriter {

    lateinit var initializationResultCallback: InitCallbackSecond

    /**
     * Decrypts [cipheredData] and reports the loaded data, a failed setup
     * or an error to [initializationResultCallback].
     *
     * @param cipheredData the raw ciphered data read when loading the storage
     * from the disk.
     * @param storageEncryptionKey the key used by the SecureStorage
     * to encrypt/decrypt the data.
     */
    override fun decrypt(
        cipheredData: String,
        fileName: String,
        aliasPrefix: String?,
        overwrite: Boolean,
        dataEncryptionKey: ByteArray,
        storageEncryptionKey: ByteArray
    ) {
        // Set by the legacy key check below; when true the storage is reset instead of loaded
        var booleanOverwrite = false
        // The result is either the map from the current format or the one from the legacy
        // fallback.
        val dataMap = try {
            SecureStorageCipher.decryptStorage(cipheredData, storageEncryptionKey, dataEncryptionKey)
        } catch (e: SecureStorageSDKException) {
            // The storage might be using the old Storage version, we try again to decrypt using the old decryption algorithm
            if (e.errorCode == -4305 && storageVersion == StorageFormat.storageVersion3) {
                val secondPart = SecureStorageCrypto.concatSecondKeyParts()
                val aliasForEncrypt = SecureStorageCipher.hashFilename(fileName)
                val aliasWithPackage = context.packageName
                // Its result replaces booleanOverwrite. When it is true, the data decrypted below
                // is thrown away in favour of a reset.
                booleanOverwrite = SecureStorageCrypto.deriveAndVerifyKey(
                    aliasPrefix.orEmpty(), aliasForEncrypt, aliasWithPackage, false, secondPart, storageEncryptionKey
                )
                val response = SecureStorageCipher.decryptHexData(cipheredData, storageEncryptionKey)
                val decryptCode = response.status
                if (decryptCode != 0) {
                    throw SecureStorageSDKException.ErrorThrower.raiseError(decryptCode)
                } else {
                    SecureStorageCipher.parseStorageData(response.outputData, dataEncryptionKey)
                }
            } else {
                initializationResultCallback.onStorageError(e)
                return
            }
        }
        // When using overwriteDataContent
        // OR when the legacy key check asks for a reset
        // we don't attempt to load the content and simply return a failed setup
        if (overwrite || booleanOverwrite) {
            initializationResultCallback.onSetupFailed()
        } else {
            initializationResultCallback.onStorageLoaded(dataMap)
        }
    }
}
