// Stand-in for the obfuscated constants provider of the secure-storage part of the DIGIPASS SDK,
// which the tree holds only in part and no registry serves, written from its callers
// (StorageConstants, StorageValidator, KeyStoreChecker).
package com.cyvevex.digipass.sdk.utils.securestorage.obfuscated

/**
 * The storage constants, read from their encoded holders [StringTable] and [StorageFormat].
 */
internal object ConstantsProvider {
    fun getAndroidKeyStoreType(): String = StringTable.decodeLabelOne()

    fun getSeparatorKeyValue(): String = StorageFormat.SEPARATOR_KEY_VALUE

    fun getSeparatorKeyValuePairs(): String = StorageFormat.SEPARATOR_KEY_VALUE_PAIRS

    fun getStorageVersion0006(): String = StorageFormat.storageVersion6
}
