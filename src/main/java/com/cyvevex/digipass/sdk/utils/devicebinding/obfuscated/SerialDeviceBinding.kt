/*
 * Derives a device binding by hashing the upper-cased identifier from serialId, then the salt,
 * then the decodeHeaderLiteral string, and returns the UtilitiesSDK.hash output as hex. On API 29
 * and later, serialId is the decrypted stored value or a new random UUID. On API 28 and below, it
 * is the hardware serial, falling back to the stored value or a new UUID when the serial is null
 * or Build.UNKNOWN. Whichever identifier is chosen is encrypted and saved to shared preferences
 * when nothing is stored yet, so a generated UUID comes back unchanged on later calls.
 * SerialWithAndroidIdDeviceBinding also reads serialId.
 */
package com.cyvevex.digipass.sdk.utils.devicebinding.obfuscated

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBinding
import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBindingSDKErrorCodes
import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBindingSDKException
import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDK
import java.nio.charset.Charset
import java.util.Locale
import java.util.UUID

/**
 * Derives a device binding from the device serial, or from a random identifier persisted in shared
 * preferences when the serial is not available.
 */
internal class SerialDeviceBinding(
    private val context: Context
) : DeviceBinding {

    // -----------------------------------------------------------------------------------------------------------------

    override fun deriveBinding(salt: String): String {
        try {

            // Validate the salt.

            if (salt.isEmpty())          throw DeviceBindingSDKException(errorCode = DeviceBindingSDKErrorCodes.INVALID_SALT_NULL_OR_EMPTY)
            // Same 64-character minimum as the other salt-based bindings. Validation runs before
            // serialId is read, so a bad salt never touches shared preferences.
            if (salt.length < 64)        throw DeviceBindingSDKException(errorCode = DeviceBindingSDKErrorCodes.INVALID_SALT_TOO_SHORT)

            // -------------------------------------------------------------------------------------------------------------

            val derivationInfo = this.serialId + salt + decodeHeaderLiteral()

            // -------------------------------------------------------------------------------------------------------------

            val resContent = UtilitiesSDK.hash(
                3,
                derivationInfo.toByteArray(charset = Charset.forName("UTF-8"))
            )

            // A non-zero hash status becomes UNKNOWN_ERROR, and the status value itself is not
            // kept.
            if (resContent.status != 0) {
                throw DeviceBindingSDKException(
                    errorCode = DeviceBindingSDKErrorCodes.UNKNOWN_ERROR
                )
            }

            // -------------------------------------------------------------------------------------------------------------

            return HexUtils.toHexString(resContent.outputData)

            // -------------------------------------------------------------------------------------------------------------

        } catch (e: DeviceBindingSDKException) {

            // Propagate up, SDK exception thrown in previous stages.

            throw e
        } catch (e: Exception) {
            // Only exceptions that are not SDK exceptions reach here; errors raised inside
            // serialId keep their own codes through the rethrow above.
            throw DeviceBindingSDKException(
                errorCode = DeviceBindingSDKErrorCodes.UNKNOWN_ERROR,
                cause     = e
            )
        }
    }

    // -----------------------------------------------------------------------------------------------------------------

    // Uses the device serial when available; otherwise a random identifier stored (encrypted) in shared preferences.

    val serialId: String
        @SuppressLint("HardwareIds")
        get() {
            // This settings value is read without upper-casing, unlike in getAndroidId.
            // SerialIdStorage derives the encryption key for the stored identifier from it, so a
            // different value gives a different key.
            val androidId = Settings.Secure.getString(
                context.contentResolver,
                decodeFooterLiteral()
            )
            // Mode 0 is Context.MODE_PRIVATE.
            val sharedPreferences = context.getSharedPreferences(SerialIdStorage.PREFS_NAME, 0)

            val storage = SerialIdStorage(sharedPreferences, androidId)

            var id: String?

            // Above API level 28 the device serial is not used.

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                // From API 29 the hardware serial is never queried.
                id = resolveStoredId(bpconfig = storage)
            }
            else {
                // Build.getSerial exists from API 26 and needs READ_PHONE_STATE; older releases
                // expose the Build.SERIAL field instead.
                id = try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Build.getSerial()
                    } else {
                        @Suppress("DEPRECATION")
                        Build.SERIAL
                    }
                } catch (e: SecurityException) {

                    // Reading the serial needs READ_PHONE_STATE.

                    if (ContextCompat.checkSelfPermission(
                            context, android.Manifest.permission.READ_PHONE_STATE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        // PERMISSION_DENIED is thrown only when READ_PHONE_STATE is not granted.
                        // If the permission is granted, the serial is treated as unavailable
                        // (null) and the stored or random fallback below takes over.
                        throw DeviceBindingSDKException(errorCode = DeviceBindingSDKErrorCodes.PERMISSION_DENIED)
                    }

                    // -------------------------------------------------------------------------------------------------------------

                    null
                }
                // The platform reports Build.UNKNOWN when it has no serial, so that value is
                // handled the same as null.
                if ((id == null) || id == Build.UNKNOWN) {

                    // Serial not available: fall back to the stored random identifier.

                    id = resolveStoredId(bpconfig = storage)
                }
            }

            // ------------------------------------------------------------------------------------------

            // Persist the identifier, encrypted, if none is stored yet.

            val environment = storage.sharedPrefs

            // The write happens only when the preference holds nothing, so an identifier that is
            // already stored is never replaced by a later call.
            if (id != null) {
                try {
                    // This is the same preference key that resolveStoredId reads.
                    if (environment.getString("Jj61U8yBQiwrifsukk9qgw", null) == null) {

                        // The key passed as publicKey is derived from the settings value held in
                        // storage and is used together with storage.salt. resolveStoredId decrypts
                        // with the same pair.
                        val publicKey = storage.deriveKey(storage.androidId)

                        val salt = storage.salt

                        // The 3 and 4 arguments are the same ones passed to the decrypt call in
                        // resolveStoredId.
                        val resContent = UtilitiesSDK.encrypt(
                            3,
                            4,
                            publicKey,
                            salt,
                            id.toByteArray(Charsets.UTF_8)
                        )

                        // The status thrown here is caught just below and rewrapped as
                        // DEVICE_BINDING_KEY_GENERATION_ERROR, so it does not reach the caller
                        // directly.
                        if (resContent.status != 0) {
                            throw DeviceBindingSDKException(
                                errorCode = resContent.status
                            )
                        }

                        val encryptedData = resContent.outputData

                        // apply() writes asynchronously, so the getter can return before the value
                        // is on disk; the in-memory preferences already hold it.
                        environment.edit().putString(
                            "Jj61U8yBQiwrifsukk9qgw",
                            HexUtils.toHexString(encryptedData)
                        ).apply()
                    }
                } catch (e: Exception) {
                    // Any failure while deriving the key, encrypting or saving becomes
                    // DEVICE_BINDING_KEY_GENERATION_ERROR.
                    throw DeviceBindingSDKException(
                        errorCode = DeviceBindingSDKErrorCodes.DEVICE_BINDING_KEY_GENERATION_ERROR,
                        cause     = e
                    )
                }
            }

            // -------------------------------------------------------------------------------------------------------------

            return id!!.uppercase(Locale.US)
        }

    // -----------------------------------------------------------------------------------------------------------------

    @Throws(DeviceBindingSDKException::class)
    private fun resolveStoredId(bpconfig: SerialIdStorage): String {

        // Retrieve the ID from SharedPreferences.

        var id: String? = null

        try {
            val environment = bpconfig.sharedPrefs
            val hexEncryptedData =
                environment.getString("Jj61U8yBQiwrifsukk9qgw", null)

            // A stored hex value is decoded, decrypted with the storage-derived key and salt, and
            // returned as UTF-8 text. The UUID fallback is reached only when nothing is stored.
            if (hexEncryptedData != null) {

                val publicKey = bpconfig.deriveKey(bpconfig.androidId)
                val salt = bpconfig.salt

                val cipheredDataResponse = UtilitiesSDK.decrypt(
                    3,
                    4,
                    publicKey,
                    salt,
                    HexUtils.hexStringToByteArray(hexEncryptedData)
                )

                // As on the encrypt path, this status is caught below and replaced by
                // DEVICE_BINDING_KEY_PROTECTION_ERROR.
                if (cipheredDataResponse.status != 0) {
                    throw DeviceBindingSDKException(
                        errorCode = cipheredDataResponse.status
                    )
                }

                val decryptedData = cipheredDataResponse.outputData

                return String(decryptedData, Charsets.UTF_8)
            }
        } catch (e: Exception) {
            // Failures while reading, hex-decoding or decrypting become
            // DEVICE_BINDING_KEY_PROTECTION_ERROR. A stored value that cannot be decrypted does
            // not fall back to a new UUID.
            throw DeviceBindingSDKException(
                errorCode = DeviceBindingSDKErrorCodes.DEVICE_BINDING_KEY_PROTECTION_ERROR,
                cause     = e
            )
        }
        // This method does not save the new UUID; the serialId getter stores it afterwards. The
        // getter upper-cases it, so 123e4567-e89b-12d3-a456-426614174000 is hashed as
        // 123E4567-E89B-12D3-A456-426614174000.
        if (id == null) {

            // No stored identifier yet: generate a random one.

            val rk = UUID.randomUUID().toString()

            id = rk
        }

        return id
    }

    // -----------------------------------------------------------------------------------------------------------------

}
