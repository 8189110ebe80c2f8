package com.cyvevex.digipass.sdk.utils.securestorage.obfuscated

import com.cyvevex.digipass.sdk.utils.securestorage.obfuscated.ConstantsProvider.getAndroidKeyStoreType
import com.cyvevex.digipass.sdk.utils.securestorage.obfuscated.ConstantsProvider.getSeparatorKeyValue
import com.cyvevex.digipass.sdk.utils.securestorage.obfuscated.ConstantsProvider.getSeparatorKeyValuePairs
import com.cyvevex.digipass.sdk.utils.securestorage.obfuscated.ConstantsProvider.getStorageVersion0006

/**
 *  Internal file used to bind together constants.
 */
object StorageConstants {
    /** Pairs separator inside one of the objects that are stored inside the SecureStorage. */
    val separatorKeyValuePairs: String = getSeparatorKeyValuePairs()

    /** Key Value separator inside one of the objects that are stored inside the SecureStorage. */
    val separatorKeyValue: String = getSeparatorKeyValue()

    /**
     * The version tag written with new storages. Older ones use StorageFormat.storageVersion3.
     */
    val storageVersion: String = getStorageVersion0006()

    internal val keyStoreType: String = getAndroidKeyStoreType()
}
