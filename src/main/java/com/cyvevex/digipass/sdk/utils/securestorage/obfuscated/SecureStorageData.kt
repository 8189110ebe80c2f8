package com.cyvevex.digipass.sdk.utils.securestorage.obfuscated

import com.cyvevex.digipass.sdk.utils.securestorage.model.IVEncryptedData

/**
 * Temporary data class containing the final map of
 * Strings and Byte Arrays once they are read from the disk, each value encrypted under the
 * data encryption key.
 *
 * @property stringsMap contains the values stored as Strings.
 * @property bytesMap contains all the binary data.
 *
 * @constructor creates an instance of the Data class.
 */
internal data class SecureStorageData(
    val stringsMap: MutableMap<String, IVEncryptedData>,
    val bytesMap: MutableMap<String, IVEncryptedData>
)
