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
