/*
 * Derives a device binding by hashing, in order, the output of
 * AndroidIdDeviceBinding.getAndroidId, SerialDeviceBinding.serialId, the salt and the
 * decodeHeaderLiteral string, and returns the UtilitiesSDK.hash output as hex. Because it reuses
 * both identifier sources, it also inherits their errors and the serial path's shared-preference
 * write. Salt rules and error mapping are the same as in those two bindings.
 */
package com.cyvevex.digipass.sdk.utils.devicebinding.obfuscated

import android.annotation.SuppressLint
import android.content.Context
import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBinding
import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBindingSDKErrorCodes
import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBindingSDKException
import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDK
import java.nio.charset.Charset

/**
 * Derives a device binding from the Android ID combined with the device serial identifier.
 */
internal class SerialWithAndroidIdDeviceBinding(
    private val context: Context
) : DeviceBinding {

    @SuppressLint("HardwareIds")
    override fun deriveBinding(salt: String): String {
        // Validation, identifier reads and hashing share one try. SDK errors from getAndroidId or
        // serialId, such as PERMISSION_DENIED, pass through unchanged, while other exceptions
        // become UNKNOWN_ERROR.
        try {

            // Validate the salt.

            if (salt.isEmpty())          throw DeviceBindingSDKException(errorCode = DeviceBindingSDKErrorCodes.INVALID_SALT_NULL_OR_EMPTY)
            // The salt checks run before either identifier is read, so an invalid salt causes no
            // settings lookup and no preference write.
            if (salt.length < 64)        throw DeviceBindingSDKException(errorCode = DeviceBindingSDKErrorCodes.INVALID_SALT_TOO_SHORT)

            // -------------------------------------------------------------------------------------------------------------

            val toBeHashed = (AndroidIdDeviceBinding(
                context
            ).getAndroidId()
                    + SerialDeviceBinding(context).serialId
                    + salt + decodeHeaderLiteral())

            // -------------------------------------------------------------------------------------------------------------

            val resContent = UtilitiesSDK.hash(
                3,
                toBeHashed.toByteArray(charset = Charset.forName("UTF-8"))
            )

            // The hash input is a plain concatenation in a fixed order, so reordering the parts
            // would change every derived binding. A non-zero status is reported only as
            // UNKNOWN_ERROR.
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
            // Runtime failures from either identifier source, such as a null settings value
            // reaching uppercase, end here as UNKNOWN_ERROR with the original as cause.
            throw DeviceBindingSDKException(
                errorCode = DeviceBindingSDKErrorCodes.UNKNOWN_ERROR,
                cause     = e
            )
        }
    }

    // -----------------------------------------------------------------------------------------------------------------
}
