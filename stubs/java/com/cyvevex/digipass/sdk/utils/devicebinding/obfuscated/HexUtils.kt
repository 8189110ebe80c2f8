// Stand-in for the obfuscated hex helper of the device binding of the DIGIPASS SDK
// (com.cyvevex.digipass), which the tree holds only in part and no registry serves, written from the
// bindings that call it.
package com.cyvevex.digipass.sdk.utils.devicebinding.obfuscated

/**
 * Hex encoding of the device bindings.
 */
internal object HexUtils {
    /** Lower-case hex of [bytes]; "" for null. */
    fun toHexString(bytes: ByteArray?): String =
        bytes?.joinToString("") { "%02x".format(it.toInt() and 0xFF) } ?: ""

    fun hexStringToByteArray(hex: String): ByteArray =
        ByteArray(hex.length / 2) { hex.substring(2 * it, 2 * it + 2).toInt(16).toByte() }
}
