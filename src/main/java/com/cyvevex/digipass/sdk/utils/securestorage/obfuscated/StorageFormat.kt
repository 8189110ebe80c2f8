/*
 * Builds the storage version strings and separators once, in declaration order, on first use of
 * the object: four versions come from small int tables turned into bytes and default-charset
 * Strings, and the rest come from StringTable.
 */
package com.cyvevex.digipass.sdk.utils.securestorage.obfuscated

/**
 * Storage format versions and separators, decoded once from obfuscated byte codes.
 */
object StorageFormat {

    /**
     * JvmField exposes each value to Java callers as a plain static field, with no getter.
     */
    @JvmField
    val storageVersion1: String = run {
        val r = intArrayOf(74, 73, 72, 70)
        val v = ByteArray(4)
        for (i in 0..3) {
            v[i] = (((r[i] + i) xor 63) - 325).toByte()
        }
        String(v)
    }

    @JvmField
    val storageVersion2: String = run {
        val l = intArrayOf(59, 59, 59, 61)
        val o = ByteArray(4)
        for (i in 0..3) {
            // The two xor steps with i cancel out, so each byte is simply the table entry minus
            // 11.
            o[i] = (((l[i] - 11) xor i) xor i).toByte()
        }
        String(o)
    }

    @JvmField
    val storageVersion3: String = run {
        val q = intArrayOf(23, 24, 25, 29)
        val s = ByteArray(4)
        for (i in 0..3) {
            s[i] = ((q[i] - i) + 25).toByte()
        }

        String(s)
    }

    @JvmField
    val storageVersion4: String = run {
        val x = intArrayOf(80, 80, 80, 88)
        val z = ByteArray(4)
        for (i in 0..3) {
            // Shifting left by 7 mod 256, or-ed with the value shifted right by 1, rotates the low
            // byte right one bit before 8 is added.
            z[i] = ((((x[i] shl 7) % 256 or ((x[i] and 255) shr 1)) % 256 + 8).toByte())
        }
        String(z)
    }

    // Version 5 is decoded but not kept
    init {
        val w = intArrayOf(101, 101, 101, 90)
        val y = ByteArray(4)
        for (i in 0..3) {
            y[i] = (((w[i] xor 0x44) + 157) xor 0x8e).toByte()
        }
        String(y)
    }

    @JvmField
    val storageVersion6: String = StringTable.decodeLabelFour()

    @JvmField
    val SEPARATOR_KEY_VALUE_PAIRS: String = StringTable.decodeLabelThree()

    @JvmField
    val SEPARATOR_KEY_VALUE: String = StringTable.decodeLabelTwo()
}
