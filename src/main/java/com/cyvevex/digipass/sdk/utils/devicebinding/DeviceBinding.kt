package com.cyvevex.digipass.sdk.utils.devicebinding

import android.content.Context
import com.cyvevex.digipass.sdk.utils.devicebinding.obfuscated.AndroidIdDeviceBinding
import com.cyvevex.digipass.sdk.utils.devicebinding.obfuscated.HardwareDeviceBinding
import com.cyvevex.digipass.sdk.utils.devicebinding.obfuscated.SerialDeviceBinding
import com.cyvevex.digipass.sdk.utils.devicebinding.obfuscated.SerialWithAndroidIdDeviceBinding

/**
 * Contract for device binding implementations.
 *
 * Each implementation derives a device-bound identifier from a salt value provided by the caller.
 *
 * @see DeviceBindingSDK
 */
interface DeviceBinding {

    /**
     * Type of device fingerprint used for device binding.
     *
     * The module supports different ways to derive a device-bound identifier. The fingerprint
     * is mixed with a caller-provided salt when deriving the device binding.
     */
    enum class FingerprintType {

        // -------------------------------------------------------------------------------------------------------------

        /**
         * Device serial identifier.
         *
         * Retrieves the hardware serial number of the device (when available, otherwise a random identifier
         * persisted in shared preferences) and combines it with the provided salt to derive a device binding.
         *
         * @throws DeviceBindingSDKException If the serial cannot be read and `READ_PHONE_STATE` is not granted.
         */
        SERIAL,

        // -------------------------------------------------------------------------------------------------------------

        /**
         * Android ID.
         *
         * Retrieves the Android ID value from `Settings.Secure` and combines it with the provided
         * salt to derive a device binding.
         */
        ANDROID_ID,

        // -------------------------------------------------------------------------------------------------------------

        /**
         * Combined device serial identifier and Android ID.
         *
         * Combines both the device serial identifier and the Android ID, then derives a device
         * binding by mixing the combined value with the provided salt.
         *
         * Above Android 9.0 (API 28), a randomly-generated persisted UUID is used instead of the
         * device serial and combined with the Android ID.
         *
         * @throws DeviceBindingSDKException If the serial cannot be read and `READ_PHONE_STATE` is not granted.
         */
        SERIAL_WITH_ANDROID_ID,

        // -------------------------------------------------------------------------------------------------------------

        /**
         * Device binding backed by the Android KeyStore (Trusted Execution Environment).
         *
         * Generates an HMAC-SHA256 key in the Android KeyStore and uses it to derive a device
         * binding.
         */
        HARDWARE_WITH_TEE,

        // -------------------------------------------------------------------------------------------------------------

        /**
         * Hardware-backed device binding with StrongBox.
         *
         * Generates an HMAC-SHA256 key in the Android KeyStore, backed by StrongBox when the device
         * has a StrongBox keystore.
         */
        HARDWARE;

        companion object {
            const val deprecationMsg = "The HARDWARE option should be used instead."
            const val replaceWithExpr = "FingerprintType.HARDWARE"
        }
    }

    // ---------------------------------------------------------------------------------------------------------------

    /**
     * Derives a device binding from the provided salt.
     *
     * @param salt A caller-provided salt used to bind the derived value to the device context.
     * @return A hexadecimal representation of the derived device binding.
     * @throws com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBindingSDKException If an error occurs.
     */
    fun deriveBinding(salt: String): String

    // ---------------------------------------------------------------------------------------------------------------

    companion object {

        /**
         * Creates a [DeviceBinding] implementation based on the requested [FingerprintType].
         *
         * @param context The application or service context used to access Android system services.
         * @param type    The fingerprint type to use.
         * @return A [DeviceBinding] instance corresponding to the selected fingerprint type.
         */
        fun create(
            context: Context,
            type: FingerprintType
        ): DeviceBinding = when (type) {
            // HARDWARE_WITH_TEE and HARDWARE share one class and differ only in the strongBox
            // flag, which decides whether StrongBox is requested for the key.
            FingerprintType.HARDWARE_WITH_TEE -> HardwareDeviceBinding(context = context, strongBox = false)
            // SERIAL, ANDROID_ID and SERIAL_WITH_ANDROID_ID hash a device identifier with the
            // salt. They need the Context only for system settings and shared preferences.
            FingerprintType.SERIAL -> SerialDeviceBinding(context = context)
            FingerprintType.ANDROID_ID -> AndroidIdDeviceBinding(context = context)
            FingerprintType.SERIAL_WITH_ANDROID_ID -> SerialWithAndroidIdDeviceBinding(context = context)
            // The when is an expression over the enum, so it must be exhaustive: adding a
            // FingerprintType will not compile until it gets a branch here.
            FingerprintType.HARDWARE -> HardwareDeviceBinding(context = context, strongBox = true)
        }
    }
}
