package com.zenbevex.utils

/** The bytes as lower-case hex, two digits per byte. */
fun bytesToHex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
