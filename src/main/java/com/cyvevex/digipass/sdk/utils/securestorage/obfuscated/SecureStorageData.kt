package com.cyvevex.digipass.sdk.utils.securestorage.obfuscated

/**
 * Temporary data class containing the final map of
 * Strings and Byte Arrays once they are decrypted from the disk.
 *
 * @property stringsMap contains the decrypted data formatted as Strings.
 * @property bytesMap contains all the binary data.
 *
 * @constructor creates an instance of the Data class.
 */
internal data class SecureStorageData(
    val stringsMap: Map<String, String>,
    val bytesMap: Map<String, ByteArray>
)
