// Stand-in for the QR ticket SDK id.co.softorb.library (not served by any registry): hex encoding
// and decoding of the bytes the QR sheet encrypts with the JDK's DESede cipher.
package id.co.softorb.library

object BytesUtil {
    /** The bytes as upper-case hex; null gives "". */
    @JvmStatic
    fun a(bytes: ByteArray?): String =
        bytes?.joinToString("") { "${ByteUtils.a[(it.toInt() and 0xff) ushr 4]}${ByteUtils.a[it.toInt() and 0xf]}" }.orEmpty()

    /** The bytes of a hex string; characters that are not hex digit pairs are skipped. */
    @JvmStatic
    fun c(hex: String): ByteArray =
        Regex("[0-9A-Fa-f]{2}").findAll(hex).map { it.value.toInt(16).toByte() }.toList().toByteArray()
}
