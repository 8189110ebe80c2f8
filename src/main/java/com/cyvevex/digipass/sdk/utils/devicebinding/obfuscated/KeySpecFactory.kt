package com.cyvevex.digipass.sdk.utils.devicebinding.obfuscated

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties

/**
 * Builds the key specification of the HMAC keys in the Android KeyStore.
 */
internal class KeySpecFactory(
    private val context:     Context,
    private val keyAlias:    String,
    private val strongBox:   Boolean
) {

    // -----------------------------------------------------------------------------------------------------------------

    fun buildKeySpec(): KeyGenParameterSpec.Builder {

        // PURPOSE_SIGN is the purpose an HMAC key needs for computing a Mac.
        val builder = KeyGenParameterSpec.Builder(
            keyAlias,

            // Specify the usage of the key once it is created

            KeyProperties.PURPOSE_SIGN
        )

        // All three conditions must hold: StrongBox requested, API 28 or later, and the device
        // reporting FEATURE_STRONGBOX_KEYSTORE. Otherwise the spec is returned unchanged.
        if (strongBox && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) && context.packageManager.hasSystemFeature(
                PackageManager.FEATURE_STRONGBOX_KEYSTORE)) {

            // Only when the device has a StrongBox keystore.

            builder.setIsStrongBoxBacked(true)
        }

        return builder
    }

    // -----------------------------------------------------------------------------------------------------------------
}
