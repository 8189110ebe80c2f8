// Stand-in for the obfuscated reader interface of the secure-storage part of the DIGIPASS SDK, which
// the tree holds only in part and no registry serves, written from StorageInitializer.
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
