// Stand-in for the obfuscated Keystore key helper of the device binding of the DIGIPASS SDK
// (com.cyvevex.digipass), which the tree holds only in part and no registry serves, written from
// HardwareDeviceBinding.
package com.cyvevex.digipass.sdk.utils.devicebinding.obfuscated

import android.content.Context
import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDK
import java.security.KeyStore
import javax.crypto.SecretKey

/**
 * The Keystore HMAC key of the hardware binding: one key per salt.
 */
internal object BindingKeyHelper {
    /** The key alias: [prefix] followed by the SHA-256 hex of [salt]. */
    fun hashWithPrefix(salt: String, prefix: String): String =
        prefix + HexUtils.toHexString(UtilitiesSDK.hash(3, salt.toByteArray(Charsets.UTF_8)).outputData)

    /**
     * The HMAC key under [alias] in the Android Keystore, generated there (StrongBox-backed when
     * [strongBox] and available) on first use.
     */
    fun getOrCreateKey(context: Context, alias: String, strongBox: Boolean): SecretKey {
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        return keyStore.getKey(alias, null) as SecretKey?
            ?: KeyGenerator2.generateHmacKey(context, alias, false, strongBox)
    }
}
