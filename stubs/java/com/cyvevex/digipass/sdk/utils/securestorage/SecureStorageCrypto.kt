// Stand-in for the key handling of the secure-storage part of the DIGIPASS SDK, which the tree holds
// only in part and no registry serves, written from its callers (KeystoreSecureStorage,
// SecureStorageCipher, BiometricSigner).
package com.cyvevex.digipass.sdk.utils.securestorage

import com.cyvevex.digipass.sdk.utils.securestorage.obfuscated.ByteSecrets
import com.cyvevex.digipass.sdk.utils.securestorage.obfuscated.StorageConstants
import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDK
import java.security.KeyStore
import java.security.SecureRandom
import javax.crypto.SecretKey

/**
 * Key handling of the secure storage. The storage key is derived from the caller's password, a
 * Keystore key and two key parts that the SDK embeds as hidden values; every path that needs those
 * parts (or the hidden alias prefix of the biometric key) ends in -4300, as they are not decoded:
 * a storage can be neither written nor opened.
 */
internal object SecureStorageCrypto {
    private val random = SecureRandom()

    val keyStoreType: String
        get() = StorageConstants.keyStoreType

    val aliasPrefix: String
        get() = throw hidden()

    fun randomBytes(size: Int): ByteArray = ByteArray(size).also { random.nextBytes(it) }

    /** Hex HMAC-SHA256 of [data] under [key]. */
    fun computeMac(data: ByteArray, key: ByteArray): String {
        val response = UtilitiesSDK.computeHmac(3, data, key)
        if (response.status != 0) throw SecureStorageSDKException.ErrorThrower.raiseError(response.status)
        return ByteSecrets.bytesToHexa(response.outputData)
    }

    fun concatKeyParts(): ByteArray = throw hidden()

    fun concatSecondKeyParts(): ByteArray = throw hidden()

    /**
     * Derives the storage key into [out] and tells whether the stored check failed; the
     * derivation mixes in [secondPart], so it is only reached with the embedded parts.
     */
    fun deriveAndVerifyKey(
        password: String, keyName: String, packageName: String, usePackageName: Boolean,
        secondPart: ByteArray, out: ByteArray,
    ): Boolean = throw hidden()

    /** The Keystore secret key under [alias], or null. */
    fun loadSecretKey(alias: String): SecretKey? =
        KeyStore.getInstance(keyStoreType).apply { load(null) }.getKey(alias, null) as SecretKey?

    private fun hidden() =
        SecureStorageSDKException(-4300, Throwable("The SDK's embedded storage key parts are not available"))
}
