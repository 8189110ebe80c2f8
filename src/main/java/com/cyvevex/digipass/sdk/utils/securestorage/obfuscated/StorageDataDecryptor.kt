package com.cyvevex.digipass.sdk.utils.securestorage.obfuscated

import android.content.Context

import com.cyvevex.digipass.sdk.utils.securestorage.InitCallbackSecond
import com.cyvevex.digipass.sdk.utils.securestorage.SecureStorageSDKException
import com.cyvevex.digipass.sdk.utils.securestorage.concatSecondKeyParts
import com.cyvevex.digipass.sdk.utils.securestorage.decryptCipheredData
import com.cyvevex.digipass.sdk.utils.securestorage.decryptStorage
import com.cyvevex.digipass.sdk.utils.securestorage.deriveAndVerifyKey
import com.cyvevex.digipass.sdk.utils.securestorage.genStorageDataFromDecryptedData
import com.cyvevex.digipass.sdk.utils.securestorage.hashFilename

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

    override lateinit var initializationResultCallback: InitCallbackSecond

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
            cipheredData.decryptStorage(
                key = storageEncryptionKey,
                dataEncryptionKey = dataEncryptionKey
            )
        } catch (e: SecureStorageSDKException) {
            // The storage might be using the old Storage version, we try again to decrypt using the old decryption algorithm
            if (e.errorCode == -4305 && storageVersion == StorageFormat.storageVersion3) {
                val secondPart = concatSecondKeyParts()
                val aliasForEncrypt = fileName.hashFilename()
                val aliasWithPackage = context.packageName
                // Its result replaces booleanOverwrite. When it is true, the data decrypted below
                // is thrown away in favour of a reset.
                booleanOverwrite = deriveAndVerifyKey(
                    aliasPrefix = aliasPrefix,
                    alias = aliasForEncrypt,
                    aliasWithPackage = aliasWithPackage,
                    verifyFieldPackage = false,
                    secondPart = secondPart,
                    signedStorageEncryptionKey = storageEncryptionKey
                )
                val response = cipheredData.decryptCipheredData(storageEncryptionKey)
                val decryptCode = response.returnCode
                if (decryptCode != 0) {
                    // raiseError is expected to throw, so the legacy branch yields no map from
                    // here.
                    SecureStorageSDKException.raiseError(decryptCode)
                } else {
                    response.outputData.genStorageDataFromDecryptedData(
                        dataEncryptionKey
                    )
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
