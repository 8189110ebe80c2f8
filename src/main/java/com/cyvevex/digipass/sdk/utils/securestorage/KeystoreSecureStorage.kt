/*
 * Keeps string and byte-array entries in two in-memory maps, each value encrypted separately with
 * dataEncryptionKey, and writes them all to one file under noBackupFilesDir when init runs. Put
 * methods remove the same key from the other map, and get methods reject a key found in the other
 * map or in neither. init takes a password-derived key from obtainDataKey, which first makes sure
 * an HMAC key exists in the Android keystore, then serialises every entry, encrypts the result
 * under a fresh IV and appends a MAC. store, dataEncryptionKey, packageName and keyAlias must be
 * set before these methods are called.
 */
package com.cyvevex.digipass.sdk.utils.securestorage

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyInfo
import com.cyvevex.digipass.sdk.utils.securestorage.obfuscated.ByteSecrets
import com.cyvevex.digipass.sdk.utils.securestorage.obfuscated.SecureStorageData
import com.cyvevex.digipass.sdk.utils.securestorage.obfuscated.KeyStoreChecker
import com.cyvevex.digipass.sdk.utils.securestorage.obfuscated.StorageConstants
import com.cyvevex.digipass.sdk.utils.securestorage.obfuscated.StorageFiles
import com.cyvevex.digipass.sdk.utils.securestorage.obfuscated.StorageValidator
import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDK
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.security.spec.InvalidKeySpecException
import java.security.spec.KeySpec
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory

open class KeystoreSecureStorage : SecureStorage {
    // The generated setter gets another JVM name so it doesn't clash with setStore()
    @Volatile
    @set:JvmName("assignStore")
    internal lateinit var store: SecureStorageData

    /**
     * Encrypts and decrypts each map value; init uses a separate password-derived key for the file
     * as a whole.
     */
    lateinit var dataEncryptionKey: ByteArray
    /**
     * Hashed by hashFilename to give the keystore alias, and also used to build the file name;
     * while it is null, getKeyName throws.
     */
    var keyAlias: String? = null
    /**
     * Passed to KeyStoreChecker and deriveAndVerifyKey.
     */
    lateinit var packageName: String

    companion object {}

    override fun getBytes2(key: String): ByteArray {
        try {
            StorageValidator.validateStorageKey(key)

            // A key stored as a string raises its own error here instead of being reported as
            // missing.
            if (store.stringsMap.containsKey(key)) throw SecureStorageSDKException(-4315, null)
            if (!store.bytesMap.containsKey(key)) throw SecureStorageSDKException(-4311, null)

            val encrypted = store.bytesMap[key]!!
            // Values are decrypted on every read, so the maps never hold plaintext.
            return SecureStorageCipher.decryptIvData(encrypted, dataEncryptionKey)
        } catch (e: SecureStorageSDKException) {
            throw e
        } catch (e: Exception) {
            throw SecureStorageSDKException(-4300, e)
        }
    }

    /**
     * Each record is key, separatorKeyValue, value, separatorKeyValue, then a type flag ("0" for
     * string, "1" for bytes), with separatorKeyValuePairs between records. For example, "a"→"x"
     * and "b"→[0x0F] are written as a·x·0 | b·0F·1, where · is the value separator and | the pair
     * separator.
     */
    override fun init(context: Context, password: String) {
        var tempDataKey: ByteArray? = null
        try {
            tempDataKey = obtainDataKey(password)
            val out = ByteArrayOutputStream()
            val dataBytes: ByteArray
            try {
                // isFirst is shared by both loops, so a pair separator goes only between records
                // and never before the first one, even when the first record is a byte entry.
                var isFirst = true
                store.stringsMap.forEach { (k, v) ->
                    if (!isFirst) out.write(StorageConstants.separatorKeyValuePairs.toByteArray(Charsets.UTF_8)) else isFirst = false
                    out.write(k.toByteArray(Charsets.UTF_8))
                    out.write(StorageConstants.separatorKeyValue.toByteArray(Charsets.UTF_8))
                    // String values are written raw, which is why putString rejects values that
                    // contain separators.
                    val plain = SecureStorageCipher.decryptIvData(v, dataEncryptionKey)
                    out.write(plain)
                    out.write(StorageConstants.separatorKeyValue.toByteArray(Charsets.UTF_8))
                    out.write("0".toByteArray(Charsets.UTF_8))
                }
                store.bytesMap.forEach { (k, v) ->
                    val plain = SecureStorageCipher.decryptIvData(v, dataEncryptionKey)
                    if (!isFirst) out.write(StorageConstants.separatorKeyValuePairs.toByteArray(Charsets.UTF_8)) else isFirst = false
                    out.write(k.toByteArray(Charsets.UTF_8))
                    out.write(StorageConstants.separatorKeyValue.toByteArray(Charsets.UTF_8))
                    // Byte values are written as hex, so their bytes cannot collide with the
                    // separators.
                    out.write(ByteSecrets.bytesToHexa(plain).toByteArray(Charsets.UTF_8))
                    out.write(StorageConstants.separatorKeyValue.toByteArray(Charsets.UTF_8))
                    out.write("1".toByteArray(Charsets.UTF_8))
                }
                dataBytes = out.toByteArray()
                out.flush()
            } catch (e: IOException) {
                throw SecureStorageSDKException(-4300, null)
            }

            // A fresh 16-byte IV is drawn on every save.
            val iv = SecureStorageCrypto.randomBytes(16)
            val encryptionResponse =
                UtilitiesSDK.encrypt(3.toByte(), 3.toByte(), tempDataKey, iv, dataBytes)
            // The serialised plaintext is wiped as soon as it has been encrypted.
            ByteSecrets.wipe(dataBytes)
            if (encryptionResponse!!.status == 0) {
                val ivHex = ByteSecrets.bytesToHexa(iv)
                val cipheredDataHex = ByteSecrets.bytesToHexa(encryptionResponse.outputData)
                // File layout: storageVersion, "0", IV hex, ciphertext hex. This string is
                // hex-decoded so that the MAC covers its bytes, and the MAC is then appended.
                val core = StorageConstants.storageVersion + "0" + ivHex + cipheredDataHex
                val toMacBytes = ByteSecrets.hexaToBytes(core)
                val mac = SecureStorageCrypto.computeMac(toMacBytes, tempDataKey)
                val encoded = core + mac
                // The file is named from keyAlias and is overwritten on each save.
                val file = File(context.noBackupFilesDir, StorageFiles.buildStorageFileName(keyAlias))
                FileOutputStream(file).use { it.write(encoded.toByteArray(Charsets.UTF_8)) }
            } else {
                // A nonzero status from UtilitiesSDK.encrypt is turned into an exception, and
                // nothing is written.
                throw SecureStorageSDKException.ErrorThrower.raiseError(encryptionResponse.status)
            }
            // tempDataKey is wiped on the success path and in both catch blocks.
            ByteSecrets.wipe(tempDataKey)
        } catch (e: SecureStorageSDKException) {
            ByteSecrets.wipe(tempDataKey)
            throw e
        } catch (e: Exception) {
            ByteSecrets.wipe(tempDataKey)
            throw SecureStorageSDKException(-4300, e)
        }
    }

    /**
     * Only the in-memory maps are emptied; the file on disk stays as it is until the next init.
     */
    override fun clear() {
        store.bytesMap.clear()
        store.stringsMap.clear()
    }

    override fun getString(key: String): String {
        try {
            StorageValidator.validateStorageKey(key)

            if (store.bytesMap.containsKey(key)) throw SecureStorageSDKException(-4315, null)
            if (!store.stringsMap.containsKey(key)) throw SecureStorageSDKException(-4311, null)

            val encrypted = store.stringsMap[key]!!
            val plain = SecureStorageCipher.decryptIvData(encrypted, dataEncryptionKey)
            // Decoded as UTF-8 to match how putString encodes values.
            return String(plain, Charsets.UTF_8)
        } catch (e: SecureStorageSDKException) {
            throw e
        } catch (e: Exception) {
            throw SecureStorageSDKException(-4300, e)
        }
    }

    override fun putBytes(key: String, value: ByteArray) {
        try {
            StorageValidator.validateStorageKey(key)
            if (value == null) throw SecureStorageSDKException(-4312, null)

            // Removing the key from the string map keeps it in just one of the two maps.
            store.stringsMap.remove(key)

            val encrypted = SecureStorageCipher.encryptIvData(value, dataEncryptionKey)
            store.bytesMap[key] = encrypted
        } catch (e: SecureStorageSDKException) {
            throw e
        } catch (e: Exception) {
            throw SecureStorageSDKException(-4300, e)
        }
    }

    /**
     * Fills a 32-byte array through deriveAndVerifyKey, using the combined key parts and whether
     * the alias already exists. A true result means verification failed, so the array is wiped and
     * an error is thrown. If derivation throws, the keystore entry is deleted and derivation is
     * rerun with the alias treated as absent. The caller owns the returned array; init wipes it.
     */
    @Throws(SecureStorageSDKException::class)
    fun obtainDataKey(password: String): ByteArray {
        createKeyStoreKey()
        val keyPartStore = SecureStorageCrypto.concatSecondKeyParts()
        val derivedKey = ByteArray(32)
        var verificationFailed = false
        try {
            val cont = KeyStoreChecker.containsKeyAlias(getKeyName(), packageName, false)
            verificationFailed =
                SecureStorageCrypto.deriveAndVerifyKey(password, getKeyName(), packageName, cont, keyPartStore, derivedKey)
        } catch (e: Exception) {
            val name = getKeyName()
            try {
                val ks = KeyStore.getInstance(SecureStorageCrypto.keyStoreType)
                ks.load(null)
                if (ks.containsAlias(name)) ks.deleteEntry(name)
            } catch (ex: Exception) {
                throw SecureStorageSDKException(-4300, ex)
            }
            SecureStorageCrypto.deriveAndVerifyKey(password, getKeyName(), packageName, false, keyPartStore, derivedKey)
        }
        if (verificationFailed) {
            ByteSecrets.wipe(derivedKey)
            throw SecureStorageSDKException(-4316, null)
        }
        return derivedKey
    }

    // Generates the HMAC key in the keystore when keys are hardware-backed and it doesn't exist yet
    @Throws(SecureStorageSDKException::class)
    private fun createKeyStoreKey() {
        // Stays false if loading the key or reading its KeyInfo throws for any reason, including a
        // missing key.
        var insideSecureHardware = false
        try {
            val secretKey: SecretKey? =
                keyAlias?.let { SecureStorageCrypto.loadSecretKey(SecureStorageCipher.hashFilename(it)) }
            val keySpec: KeySpec? = SecretKeyFactory.getInstance(secretKey?.algorithm, StorageConstants.keyStoreType)
                .getKeySpec(secretKey, KeyInfo::class.java)
            insideSecureHardware = (keySpec as KeyInfo).isInsideSecureHardware
        } catch (e: Exception) {
            if (e is KeyStoreException || e is CertificateException || e is IOException ||
                e is NoSuchAlgorithmException || e is InvalidKeySpecException ||
                e is NoSuchProviderException || e is UnrecoverableKeyException ||
                e is SecureStorageSDKException
            ) {
                e.message
            }
        }
        // When the key loaded from the keystore reports secure hardware, nothing is generated.
        if (insideSecureHardware) return

        // Otherwise a key is generated only if the hashed alias is not already in the keystore, so
        // existing keys are never replaced here.
        if (!KeyStoreChecker.containsKeyAlias(getKeyName(), packageName, false)) {
            val keyName = getKeyName()
            try {
                // 4 = sign purpose
                val builder = KeyGenParameterSpec.Builder(keyName, 4)
                // A 512-bit HmacSHA256 key that needs no user authentication, so it can be used
                // without an unlock prompt.
                builder.setKeySize(512)
                builder.setUserAuthenticationRequired(false)
                val spec = builder.build()
                val generator = KeyGenerator.getInstance("HmacSHA256", SecureStorageCrypto.keyStoreType)
                generator.init(spec)
                generator.generateKey()
            } catch (e: Exception) {
                // Generation failures are wrapped without their cause.
                throw SecureStorageSDKException(-4300, null)
            }
        }
    }

    @Throws(SecureStorageSDKException::class)
    fun getKeyName(): String {
        // The keystore alias is the hashed keyAlias, so the same alias always maps to the same
        // entry.
        return keyAlias?.let { SecureStorageCipher.hashFilename(it) } ?: throw SecureStorageSDKException(
            -4300, null
        )
    }

    internal fun setStore(storage: SecureStorageData) {
        synchronized(this) { store = storage }
    }

    override fun putString(key: String, value: String) {
        try {
            StorageValidator.validateStorageKey(key)
            // Separators are rejected because init writes string values unescaped between them.
            StorageValidator.validateNoSeparators(value)

            // Dropping any byte entry for this key keeps it in only the string map.
            store.bytesMap.remove(key)

            val vb = value.toByteArray(Charsets.UTF_8)
            store.stringsMap[key] = SecureStorageCipher.encryptIvData(vb, dataEncryptionKey)
        } catch (e: SecureStorageSDKException) {
            throw e
        } catch (e: Exception) {
            throw SecureStorageSDKException(-4300, e)
        }
    }
}
