/*
 * Pairs an IV byte array with its encrypted data bytes.
 */
package com.cyvevex.digipass.sdk.utils.securestorage.model

internal class IVEncryptedData(
    val iv: ByteArray,
    val data: ByteArray
)
