// Stand-in for the obfuscated hex and buffer helpers of the secure-storage part of the DIGIPASS SDK,
// which the tree holds only in part and no registry serves, written from their callers.
package com.cyvevex.digipass.sdk.utils.securestorage.obfuscated

import com.cyvevex.digipass.sdk.utils.utilities.internal.Util

/**
 * Hex and buffer helpers of the secure storage.
 */
internal object ByteSecrets {
    /** Upper-case hex; "" for null. */
    fun bytesToHexa(bytes: ByteArray?): String = bytes?.let { Util.bytesToHexa(it) } ?: ""

    fun hexaToBytes(hex: String): ByteArray = Util.hexaToBytes(hex)

    fun wipe(bytes: ByteArray?) = Util.resetBytesArray(bytes)

    /** True when [value] holds only ASCII letters and digits. */
    fun isValid(value: String): Boolean = value.all { it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9' }
}
