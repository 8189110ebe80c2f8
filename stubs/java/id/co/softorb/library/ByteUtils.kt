// Stand-in for the QR ticket SDK id.co.softorb.library (not served by any registry): its hex digit
// table.
package id.co.softorb.library

object ByteUtils {
    /** Upper-case hex digits, indexed by a nibble. */
    @JvmField
    val a = "0123456789ABCDEF".toCharArray()
}
