package com.cyvevex.digipass.sdk.obfuscated

import org.junit.Assert.assertArrayEquals
import org.junit.Test

class SecureChannelCipherTest {
    /**
     * The template's rules overwrite the first value byte of each 0x29 / 0x2B entry; an entry whose
     * rule index has no rule keeps its value, and every entry is passed by its own length.
     */
    @Test
    fun templateRulesOverwriteTheFirstValueByteOfTheirEntries() {
        // byte 1: the default rule (length 4, enabled); byte 2: rule 1 (length 3, enabled)
        val template = byteArrayOf(0, 0x31, 0x21)
        val entries = byteArrayOf(
            0x14, 1, 2, // rule index 2: the template has no such rule
            0x29, 1, 0x3D,
            0x14, 1, 1, // rule index 1
            0x2B, 2, 0, 7,
            0x29, 1, 9,
        )
        val message = byteArrayOf(0, 8, 0, entries.size.toByte()) + entries

        SecureChannelCipher.applyTemplate(message, template)

        val expected = entries.copyOf().also { it[11] = 1; it[15] = 3 }
        assertArrayEquals(byteArrayOf(0, 8, 0, entries.size.toByte()) + expected, message)
    }
}
