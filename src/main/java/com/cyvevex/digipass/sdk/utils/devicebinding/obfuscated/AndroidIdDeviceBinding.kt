/*
 * Derives a device binding by hashing the upper-cased Settings.Secure value named by
 * decodeFooterLiteral, then the caller's salt, then the string from decodeHeaderLiteral, and
 * returns the UtilitiesSDK.hash output as hex. deriveBinding checks the salt first, builds the
 * input through getAndroidId and maps any failure that is not already an SDK exception to
 * UNKNOWN_ERROR. getAndroidId is also called by SerialWithAndroidIdDeviceBinding, so its output
 * format affects that binding too.
 */
package com.cyvevex.digipass.sdk.utils.devicebinding.obfuscated

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBinding
import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBindingSDKErrorCodes
import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBindingSDKException
import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDK
import java.nio.charset.Charset
import java.util.Locale

/**
 * Derives a device binding from the Android ID.
 */
internal class AndroidIdDeviceBinding(
    private val context: Context
) : DeviceBinding {

    @SuppressLint("HardwareIds")
    override fun deriveBinding(salt: String): String {
        try {

            // Validate the salt.

            if (salt.isEmpty())          throw DeviceBindingSDKException(errorCode = DeviceBindingSDKErrorCodes.INVALID_SALT_NULL_OR_EMPTY)
            // The empty check runs first, so an empty salt gets INVALID_SALT_NULL_OR_EMPTY rather
            // than INVALID_SALT_TOO_SHORT; the 64 minimum counts UTF-16 chars, not bytes.
            if (salt.length < 64)        throw DeviceBindingSDKException(errorCode = DeviceBindingSDKErrorCodes.INVALID_SALT_TOO_SHORT)

            // -------------------------------------------------------------------------------------------------------------

            val data = getAndroidId() + salt + decodeHeaderLiteral()

            // -------------------------------------------------------------------------------------------------------------

            val resContent = UtilitiesSDK.hash(
                3,
                data.toByteArray(charset = Charset.forName("UTF-8"))
            )

            // A non-zero hash status is reported only as UNKNOWN_ERROR; the status value itself is
            // dropped.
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
            // Runtime failures from the settings lookup or the hash call land here, wrapped as
            // UNKNOWN_ERROR with the original as cause.
            throw DeviceBindingSDKException(
                errorCode = DeviceBindingSDKErrorCodes.UNKNOWN_ERROR,
                cause     = e
            )
        }
    }

    // --------------------------------------------------------------------------------------------------------------------

    @SuppressLint("HardwareIds")
    fun getAndroidId(): String {

        // Upper-casing with Locale.US gives the same bytes whatever the default locale is. A null
        // from getString reaches uppercase and throws, which deriveBinding turns into
        // UNKNOWN_ERROR.
        val androidId = Settings.Secure.getString(
            context.contentResolver,
            decodeFooterLiteral()
        ).uppercase(Locale.US)

        return androidId
    }

    // -----------------------------------------------------------------------------------------------------------------

}
