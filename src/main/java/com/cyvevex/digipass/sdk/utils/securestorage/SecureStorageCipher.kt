/*
 * Verifies and decrypts a hex-encoded storage string, then re-encrypts each entry for keeping in
 * memory. decryptStorage reads a four-character version, checks a trailing 64-hex-character MAC,
 * decrypts the body with the storage key and passes the plaintext to parseStorageData. That
 * function splits entries on byte-aligned hex delimiters and encrypts each value again under the
 * data key, which decryptIvData later reverses.
 */
package com.cyvevex.digipass.sdk.utils.securestorage

import com.cyvevex.digipass.sdk.utils.securestorage.model.IVEncryptedData
import com.cyvevex.digipass.sdk.utils.securestorage.obfuscated.ByteSecrets
import com.cyvevex.digipass.sdk.utils.securestorage.obfuscated.SecureStorageData
import com.cyvevex.digipass.sdk.utils.securestorage.obfuscated.StorageFormat
import com.cyvevex.digipass.sdk.utils.securestorage.obfuscated.StorageValidator
import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDK
import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDKCryptoResponse


/**
 * The storage file format: its encryption, MAC and entry encoding.
 */
internal object SecureStorageCipher {

/**
 * Decrypts the stored data given in parameters.
 *
 * @param cipheredDataWithVersion the data with version
 * @param storageEncryptionKey the storage keys
 *
 * @throws SecureStorageSDKException
 */
fun decryptStorage(cipheredDataWithVersion: String, storageEncryptionKey: ByteArray, dataEncryptionKey: ByteArray): SecureStorageData? {
    val version = cipheredDataWithVersion.substring(0, 4)

    // Version 1 and 2 storages are refused with -4318 instead of being read.
    if (StorageFormat.storageVersion1 == version || StorageFormat.storageVersion2 == version) {
        throw SecureStorageSDKException(-4318, null)
    }
    // The MAC covers everything but the last 64 hex characters, version included; for a
    // 200-character string that is characters 0 to 135, and the MAC is 136 to 199.
    val data = cipheredDataWithVersion.substring(0, cipheredDataWithVersion.length - 64)
    val dataBytes = ByteSecrets.hexaToBytes(data)
    val signature: String

    // Versions 3 and 4 use an HMAC keyed with the concatenated key parts, wiped in finally even on
    // failure; all other versions use computeMac with the storage key.
    if (StorageFormat.storageVersion3 != version && StorageFormat.storageVersion4 != version) {
        signature = SecureStorageCrypto.computeMac(dataBytes, storageEncryptionKey)
    } else {
        val keys = SecureStorageCrypto.concatKeyParts()
        try {
            val response = UtilitiesSDK.computeHmac(3.toByte(), dataBytes, keys)
            if (response.status != 0) {
                throw SecureStorageSDKException.ErrorThrower.raiseError(response.status)
            }
            signature = ByteSecrets.bytesToHexa(response.outputData)
        } finally {
            ByteSecrets.wipe(keys)
        }
    }

    val expectedSignature = cipheredDataWithVersion.substring(cipheredDataWithVersion.length - 64, cipheredDataWithVersion.length)
    if (signature != expectedSignature) {
        throw SecureStorageSDKException(-4316, null)
    }

    // Version 6 reads its 32-hex-character IV from 5 to 37, one character later than the 4 to 36
    // used by decryptHexData for other versions.
    val cryptoResponse = if (StorageFormat.storageVersion6 == version) {
        val ivHex = cipheredDataWithVersion.substring(5, 37)
        val ciphertextHex = cipheredDataWithVersion.substring(37, cipheredDataWithVersion.length - 64)
        UtilitiesSDK.decrypt(
            3.toByte(),
            3.toByte(),
            storageEncryptionKey,
            ByteSecrets.hexaToBytes(ivHex),
            ByteSecrets.hexaToBytes(ciphertextHex)
        )
    } else {
        decryptHexData(cipheredDataWithVersion, storageEncryptionKey)
    }

    if (cryptoResponse.status != 0) {
        throw SecureStorageSDKException.ErrorThrower.raiseError(cryptoResponse.status)
    }

    return parseStorageData(cryptoResponse.outputData, dataEncryptionKey)
}

/**
 * Builds SecureStorageData from decrypted plaintext, or null when it is empty; any failure, a
 * malformed entry included, becomes -4305, and the plaintext is wiped in every case.
 */
fun parseStorageData(dataBytes: ByteArray?, dataEncryptionKey: ByteArray): SecureStorageData? {
    try {
        val paramsFromStorageFormat= HashMap<String, IVEncryptedData>()
        val paramsFromEncryptedFormat= HashMap<String, IVEncryptedData>()

        val data: String = ByteSecrets.bytesToHexa(dataBytes)
        val delimiterPair = ByteSecrets.bytesToHexa(StorageFormat.SEPARATOR_KEY_VALUE_PAIRS.toByteArray())
        val keysValuesHex = splitHexAligned(data, delimiterPair)

        // Empty plaintext splits into one empty part, meaning a storage with no entries.
        if (keysValuesHex.size == 1 && keysValuesHex[0].isEmpty()) {
            return  null
        }

        val delimiterKeyValue = ByteSecrets.bytesToHexa(StorageFormat.SEPARATOR_KEY_VALUE.toByteArray())

        keysValuesHex.forEach {
            keyValueHex ->
            var keyBytes: ByteArray?
            var dataBytes: ByteArray?
            var isEncryptedBytes: ByteArray?

            val keyValueAndIsEncrypted = splitHexAligned(keyValueHex, delimiterKeyValue)

            // Each entry must split into exactly key, value and flag, or the whole parse fails.
            if (keyValueAndIsEncrypted.size == 3) {
                keyBytes = ByteSecrets.hexaToBytes(keyValueAndIsEncrypted[0])
                dataBytes = ByteSecrets.hexaToBytes(keyValueAndIsEncrypted[1])
                isEncryptedBytes = ByteSecrets.hexaToBytes(keyValueAndIsEncrypted[2])
            } else {
                throw SecureStorageSDKException(-4305, null)
            }

            // A flag of "0" stores the value bytes as they are in the first map; any other flag
            // treats the value as hex text, decodes it once more and stores the result in the
            // second map.
            val isEncrypted = "0" == String(isEncryptedBytes)

            if (isEncrypted) {
                paramsFromStorageFormat[String(keyBytes)] = encryptIvData(dataBytes, dataEncryptionKey)
            } else {
                val valueBytes = ByteSecrets.hexaToBytes(String(dataBytes))
                paramsFromEncryptedFormat[String(keyBytes)] = encryptIvData(valueBytes, dataEncryptionKey)
            }

            ByteSecrets.wipe(keyBytes)
            ByteSecrets.wipe(dataBytes)
        }
        return SecureStorageData(paramsFromStorageFormat, paramsFromEncryptedFormat)
    } catch (ex: Exception) {
        throw SecureStorageSDKException(-4305, null)
    } finally {
        ByteSecrets.wipe(dataBytes)
    }
}

/**
 * Splits only where a match starts at an even index, so no byte is cut in half; for "0A3B" and
 * delimiter "A3" the match at index 1 is skipped and one part comes back.
 */
private fun splitHexAligned(hex: String, delimiter: String): Array<String> {
    val parts = ArrayList<String>()
    var start = 0
    var i = hex.indexOf(delimiter)
    while (i >= 0) {
        if (i % 2 == 0) {
            parts.add(hex.substring(start, i))
            start = i + delimiter.length
            i = hex.indexOf(delimiter, start)
        } else {
            i = hex.indexOf(delimiter, i + 1)
        }
    }
    parts.add(hex.substring(start))
    return parts.toTypedArray()
}

/**
 * The IV is hex characters 4 to 36 (16 bytes) after the version; the payload runs up to the
 * trailing MAC.
 */
fun decryptHexData(cipheredData: String, storageEncryptionKey: ByteArray): UtilitiesSDKCryptoResponse {
    val ivHex = cipheredData.substring(4, 36)
    val payloadHex = cipheredData.substring(36, cipheredData.length - 64)
    return UtilitiesSDK.decrypt(
        3.toByte(),
        3.toByte(),
        storageEncryptionKey,
        ByteSecrets.hexaToBytes(ivHex),
        ByteSecrets.hexaToBytes(payloadHex)
    )
}

/**
 * Appends a fixed suffix and hashes, so a given file name always maps to the same hex string.
 */
fun hashFilename(filename: String): String {
    val data = (filename + "329D2D6C").toByteArray(Charsets.UTF_8)
    val response = UtilitiesSDK.hash(3.toByte(), data)
    if (response.status != 0) {
        throw SecureStorageSDKException.ErrorThrower.raiseError(response.status)
    }
    return ByteSecrets.bytesToHexa(response.outputData)
}

/**
 * Reverses encryptIvData with the entry's own IV; a missing entry throws -4312 and a null output
 * becomes an empty array.
 */
fun decryptIvData(ivData: IVEncryptedData?, dataEncryptionKey: ByteArray): ByteArray {
    if (ivData == null) {
        throw SecureStorageSDKException(-4312, null)
    }
    val response = UtilitiesSDK.decrypt(
        3.toByte(),
        4.toByte(),
        dataEncryptionKey,
        ivData.iv,
        ivData.data
    )
    if (response.status != 0) {
        throw SecureStorageSDKException.ErrorThrower.raiseError(response.status)
    }
    return response.outputData ?: ByteArray(0)
}

fun encryptIvData(data: ByteArray, dataEncryptionKey: ByteArray): IVEncryptedData {
    // A fresh 16-byte IV per call makes equal values encrypt differently; it is stored beside the
    // ciphertext for decryptIvData.
    val iv = SecureStorageCrypto.randomBytes(16)
    val response = UtilitiesSDK.encrypt(
        3.toByte(),
        4.toByte(),
        dataEncryptionKey,
        iv,
        data
    )!!
    if (response.status != 0) {
        throw SecureStorageSDKException.ErrorThrower.raiseError(response.status)
    }
    return IVEncryptedData(iv, response.outputData)
}
}
