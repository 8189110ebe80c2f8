/*
 * Derives a device binding by running HMAC-SHA256 over the salt with a keystore key. The key comes
 * from BindingKeyHelper.getOrCreateKey, for an alias that BindingKeyHelper.hashWithPrefix computes
 * from the salt and the decodeConstant string. The salt therefore chooses the key and is also the
 * MAC input, and strongBox is passed straight through to the key lookup.
 */
package com.cyvevex.digipass.sdk.utils.devicebinding.obfuscated

import android.content.Context
import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBinding
import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBindingSDKErrorCodes
import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBindingSDKException
import javax.crypto.Mac

/**
 * Derives a device binding with an HMAC key held in the Android Keystore, backed by hardware
 * (TEE, or StrongBox when requested and available).
 */
internal class HardwareDeviceBinding(
    private val context:     Context,
    private val strongBox:   Boolean
) : DeviceBinding {

    // Each byte is XOR-ed with its index.
    private fun decodeConstant(): String {
        val obfuscated = intArrayOf(79, 111, 103, 80, 116, 100, 104, 88, 76, 108, 124, 98, 111, 104, 76, 102, 126, 117, 123, 125, 115, 74, 69, 82, 71).mapIndexed { i2, c -> (c xor i2).toByte() }.toByteArray()
        return obfuscated.toString(Charsets.UTF_8)
    }

    override fun deriveBinding(salt: String): String {
        if (salt.isEmpty()) {
            throw DeviceBindingSDKException(DeviceBindingSDKErrorCodes.INVALID_SALT_NULL_OR_EMPTY)
        }

        // Both salt checks run outside the try, so these exceptions leave directly and are never
        // rewrapped.
        if (salt.length < 64) {
            throw DeviceBindingSDKException(DeviceBindingSDKErrorCodes.INVALID_SALT_TOO_SHORT)
        }

        return try {
            val alias = BindingKeyHelper.hashWithPrefix(salt, decodeConstant())
            val key = BindingKeyHelper.getOrCreateKey(context, alias, strongBox)
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(key)

            // HmacSHA256 yields 32 bytes, which are then hex-encoded.
            val spec = mac.doFinal(salt.toByteArray(Charsets.UTF_8))
            HexUtils.toHexString(spec)
        } catch (e: DeviceBindingSDKException) {
            throw e
        } catch (e: SecurityException) {
            // A SecurityException maps to PERMISSION_DENIED and its cause is dropped. SDK
            // exceptions from the helpers keep their own codes through the rethrow above.
            throw DeviceBindingSDKException(DeviceBindingSDKErrorCodes.PERMISSION_DENIED)
        } catch (e: Exception) {
            throw DeviceBindingSDKException(DeviceBindingSDKErrorCodes.UNKNOWN_ERROR, e)
        }
    }
    
}
