package com.cyvevex.digipass.sdk.utils.devicebinding.obfuscated

import android.content.Context
import android.security.keystore.KeyGenParameterSpec

/**
 * Builds the key specification of a KeyStore key that requires user authentication.
 */
internal class BiometricKeySpecFactory(
    private val context:     Context,
    private val keyAlias:    String,
    private val strongBox:   Boolean
) {

    /**
     * Kept false. Setting it to true would make the key unusable as soon as a new fingerprint or
     * face is enrolled.
     */
    private val invalidatedByBiometricEnrollment: Boolean = false

    // -----------------------------------------------------------------------------------------------------------------

    fun buildKeySpec(): KeyGenParameterSpec.Builder {

        // Starts from the plain HMAC spec, so alias, purpose and StrongBox handling match keys
        // without authentication. Only the authentication settings are added on top.
        val builder = KeySpecFactory(
            context   = context,
            keyAlias  = keyAlias,
            strongBox = strongBox // StrongBox requests can throw StrongBox UnavailableExceptions
        ).buildKeySpec()

        // Require user authentication before the key can be used.

        builder.setUserAuthenticationRequired(true)

        // The key stays valid when new biometrics are enrolled.

        builder.setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment)

        // The builder is returned unbuilt; KeyGenerator2 calls build().
        return builder
    }

    // -----------------------------------------------------------------------------------------------------------------

}
