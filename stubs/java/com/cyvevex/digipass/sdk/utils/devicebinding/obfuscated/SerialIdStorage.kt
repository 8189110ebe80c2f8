// Stand-in for the obfuscated serial-id storage of the device binding of the DIGIPASS SDK
// (com.cyvevex.digipass), which the tree holds only in part and no registry serves, written from
// SerialDeviceBinding.
package com.cyvevex.digipass.sdk.utils.devicebinding.obfuscated

import android.content.SharedPreferences
import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDK
import java.security.SecureRandom

/**
 * Where the serial binding keeps its generated serial id: encrypted (AES-CTR) in [sharedPrefs]
 * under a key derived from the Android ID, with a random IV ([salt]) kept beside it.
 */
internal class SerialIdStorage(val sharedPrefs: SharedPreferences, val androidId: String?) {

    /** The 16-byte IV, created and stored on first use. */
    val salt: ByteArray
        get() = sharedPrefs.getString(SALT_KEY, null)?.let { HexUtils.hexStringToByteArray(it) }
            ?: ByteArray(16).also {
                SecureRandom().nextBytes(it)
                sharedPrefs.edit().putString(SALT_KEY, HexUtils.toHexString(it)).apply()
            }

    /** The AES-256 key: SHA-256 of [androidId] (of "" when the device has none). */
    fun deriveKey(androidId: String?): ByteArray =
        UtilitiesSDK.hash(3, (androidId ?: "").toByteArray(Charsets.UTF_8)).outputData

    companion object {
        const val PREFS_NAME = "serial_id_storage"
        private const val SALT_KEY = "serial_id_iv"
    }
}
