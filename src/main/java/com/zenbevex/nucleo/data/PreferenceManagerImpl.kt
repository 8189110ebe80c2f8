/*
 * Stores strings, numbers, booleans and Gson-serialized objects in a SharedPreferences chosen
 * once, on first access. That is a plain private file when isSecureStorage is false, otherwise an
 * Armadillo-encrypted store keyed from a hash of the app's signing certificate, or an
 * EncryptedSharedPreferences store when useMasterKeys is set. Every public method goes through
 * getPreferences, so whichever runs first triggers that build. Writes use apply, so the in-memory
 * value changes at once and the disk write follows asynchronously. Objects are saved as JSON
 * strings, which getObject reads back through getString.
 */
package com.zenbevex.nucleo.data

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import at.favre.lib.armadillo.Armadillo
import at.favre.lib.armadillo.PBKDF2KeyStretcher
import com.google.gson.Gson
import com.zenbevex.nucleo.utils.ContextProvider
import com.zenbevex.utils.bytesToHex
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.SecureRandom

class PreferenceManagerImpl(
    private val context: Context,
    private val preferenceName: String,
    private val gson: Gson,
    private val isSecureStorage: Boolean,
) : PreferenceManager {

    /**
     * The lazy body runs on first access, after the constructor has finished, so useMasterKeys,
     * declared below, is already set when it is read here.
     */
    private val mPreferences: SharedPreferences by lazy {
        if (!isSecureStorage) {
            context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
        } else if (!useMasterKeys) {
            // SHA-1 hex hashes of the app's signing certificates
            val signatureHashes: List<String> = try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val sig = ContextProvider.getContext().packageManager.getPackageInfo(
                        ContextProvider.getContext().packageName,
                        PackageManager.GET_SIGNING_CERTIFICATES
                    ).signingInfo
                    // With several signers the current signer set is hashed; with one signer the
                    // certificate history is hashed, which also lists past certificates after a
                    // key rotation.
                    if (sig.hasMultipleSigners()) {
                        sig.apkContentsSigners.map { signature ->
                            val digest = MessageDigest.getInstance("SHA")
                            digest.update(signature.toByteArray())
                            bytesToHex(digest.digest())
                        }
                    } else {
                        sig.signingCertificateHistory.map { signature ->
                            val digest = MessageDigest.getInstance("SHA")
                            digest.update(signature.toByteArray())
                            bytesToHex(digest.digest())
                        }
                    }
                } else {
                    val sig = ContextProvider.getContext().packageManager.getPackageInfo(
                        ContextProvider.getContext().packageName,
                        PackageManager.GET_SIGNATURES
                    ).signatures
                    sig.map { signature ->
                        val digest = MessageDigest.getInstance("SHA")
                        digest.update(signature.toByteArray())
                        bytesToHex(digest.digest())
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                emptyList()
            }
            // The first hash is the password and, through its SHA-256 hex digest, the content key
            // digest.
            val fingerprint = signatureHashes[0]
            val androidId: String =
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            // The store is named by preferenceName, stretches the password with PBKDF2 and binds
            // its encryption to this device through ANDROID_ID.
            val armadillo = Armadillo.create(context, preferenceName)
                .password(fingerprint.toCharArray())
                .keyStretchingFunction(PBKDF2KeyStretcher())
                .contentKeyDigest(
                    bytesToHex(
                        MessageDigest.getInstance("SHA-256")
                            .digest(fingerprint.toByteArray(StandardCharsets.UTF_8))
                    ).toByteArray(Charsets.UTF_8)
                )
                .secureRandom(SecureRandom())
                .encryptionFingerprint(context, androidId)
                .supportVerifyPassword(true)
                .build()
            // The Armadillo store implements SharedPreferences, so it is the lazy value itself.
            armadillo
        } else {
            // This store uses a fixed file name rather than preferenceName, so every instance taking
            // this branch shares one file.
            val mKey= MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
            // Key names use deterministic AES256-SIV, so the same name maps to the same stored
            // entry; values use AES256-GCM.
            EncryptedSharedPreferences.create(
                "PreferencesFilename",
                mKey,
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        }
    }

    private val useMasterKeys = false

    override fun putLong(value: Long, key: String) {
        getPreferences().edit().putLong(key, value).apply()
    }

    override fun putInt(accessTokenType: Int) {
        getPreferences().edit().putInt("access_token_type", accessTokenType).apply()
    }

    override fun putBoolean(key: String, value: Boolean) {
        getPreferences().edit().putBoolean(key, value).apply()
    }

    override fun <T> putObject(value: T, key: String) {
        // The value goes through Gson to a JSON string under the given key, so getString on that
        // key returns the raw JSON.
        getPreferences().edit().putString(key, gson.toJson(value)).apply()
    }

    override fun <T> getObject(type: Class<T>, key: String): T? {
        val result = getString(key, "")
        // A missing key gives the empty default, and JSON that Gson cannot parse into the type
        // throws; both cases yield null.
        return if (result.isNotEmpty()) {
            try {
                gson.fromJson(result, type)
            } catch (ex: Exception) {
                null
            }
        } else {
            null
        }
    }

    override fun putString(key: String, value: String) {
        getPreferences().edit().putString(key, value).apply()
    }

    private fun getPreferences(): SharedPreferences = mPreferences

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return getPreferences().getBoolean(key, defaultValue)
    }

    /**
     * Always reads the fixed access_token_type key, the one putInt writes.
     */
    override fun getInt(initialValue: Int): Int {
        return getPreferences().getInt("access_token_type", initialValue)
    }

    override fun getLong(key: String, value: Long): Long {
        return getPreferences().getLong(key, value)
    }

    override fun getString(key: String, default: String): String {
        // The default is a non-null String, so a missing key yields it.
        return getPreferences().getString(key, default)!!
    }

    override fun remove(key: String) {
        getPreferences().edit().remove(key).apply()
    }

}
