package com.cyvevex.digipass.sdk.utils.securestorage.obfuscated

/**
 * Turns the ciphered content of a storage file into the loaded store.
 */
internal interface SecureStorageReader {
    fun processCipheredData(
        cipheredData: String,
        fileName: String,
        initialization: String?,
        isSetupFailed: Boolean,
        dataEncryptionKey: ByteArray,
        storageEncryptionKey: ByteArray
    )
}
