/*
 * Handles BiometricPrompt results: errors become DeviceBindingSDKException thrown from inside the
 * callback, and success runs the authenticated crypto object's MAC over an empty input and
 * hex-encodes the result. Because the exceptions are thrown inside the callback methods, they
 * propagate to whatever code invokes the callback, not to a caller waiting on a return value.
 */
package com.cyvevex.digipass.sdk.utils.devicebinding.obfuscated

import android.security.keystore.UserNotAuthenticatedException
import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricPrompt.AuthenticationCallback
import androidx.biometric.BiometricPrompt.AuthenticationResult
import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBindingSDKErrorCodes
import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBindingSDKException

/**
 * Callback of the biometric prompt used with biometric-protected device binding keys.
 */
internal class BiometricAuthCallback : AuthenticationCallback() {

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        super.onAuthenticationError(errorCode, errString)

        // Only the negative button maps to RELEASE_COOKIE_KEY_INVALIDATED; every other error code
        // becomes UNKNOWN_ERROR. Both cases keep errString as the cause's message.
        when (errorCode) {
            BiometricPrompt.ERROR_NEGATIVE_BUTTON -> throw DeviceBindingSDKException(
                errorCode = DeviceBindingSDKErrorCodes.RELEASE_COOKIE_KEY_INVALIDATED,
                cause     = Throwable(message = errString.toString(), cause = Throwable())
            )

            // -------------------------------------------------------------------------------------------------------------

            else -> throw DeviceBindingSDKException(
                errorCode = DeviceBindingSDKErrorCodes.UNKNOWN_ERROR,
                cause     = Throwable(message = errString.toString(), cause = Throwable())
            )
        }
    }

    // -----------------------------------------------------------------------------------------------------------------

    override fun onAuthenticationFailed() {
        super.onAuthenticationFailed()

        // A single rejected biometric attempt leaves the prompt open for another try; a final
        // failure is reported through onAuthenticationError.
    }

    // -----------------------------------------------------------------------------------------------------------------

    override fun onAuthenticationSucceeded(
        result: AuthenticationResult
    ) {
        super.onAuthenticationSucceeded(result)

        try {

            // The cookie is computed with the MAC of the authenticated crypto object.

            val mac = result.cryptoObject?.mac
            // doFinal on an empty array computes the MAC of no data. If either the crypto object
            // or its MAC is null, macBytes stays null.
            val macBytes = mac?.doFinal(mutableListOf<Byte>().toByteArray())

            // On the null path, null itself is passed to HexUtils.toHexString.
            val authenticationCookie = if (macBytes != null) {
                HexUtils.toHexString(macBytes)
            } else HexUtils.toHexString(null)

        } catch (e: UserNotAuthenticatedException) {
            // The keystore refused the key as not authenticated, so this maps to
            // RELEASE_COOKIE_VALIDATION_FAILED.
            throw DeviceBindingSDKException(
                errorCode = DeviceBindingSDKErrorCodes.RELEASE_COOKIE_VALIDATION_FAILED,
                cause     = Throwable(e)
            )


        } catch (e: Exception) {
            // Any other failure becomes UNKNOWN_ERROR. The original is wrapped in an extra
            // Throwable, so it sits two levels down the cause chain.
            throw DeviceBindingSDKException(
                errorCode = DeviceBindingSDKErrorCodes.UNKNOWN_ERROR,
                cause     = Throwable(e)
            )
        }
    }

    // -----------------------------------------------------------------------------------------------------------------
}
