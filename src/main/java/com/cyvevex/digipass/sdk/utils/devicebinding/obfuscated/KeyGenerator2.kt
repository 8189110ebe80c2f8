/*
 * Generates an HMAC-SHA256 secret key in the AndroidKeyStore provider. The spec comes from
 * BiometricKeySpecFactory, which requires user authentication, when biometricRequired is true, and
 * from KeySpecFactory otherwise. The chosen builder is built and passed to KeyGenerator.init
 * before generateKey runs, so every spec setting must be applied before that point. Algorithm,
 * provider and parameter errors, and any other exception, become HMAC_KEY_GENERATION_ERROR. The
 * one exception is StrongBoxUnavailableException on API 28 or later, which becomes
 * RELEASE_COOKIE_STRONGBOX_UNAVAILABLE.
 */
package com.cyvevex.digipass.sdk.utils.devicebinding.obfuscated

import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.security.keystore.StrongBoxUnavailableException
import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBindingSDKErrorCodes
import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBindingSDKException
import java.security.InvalidAlgorithmParameterException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

/**
 * Generates the HMAC keys in the Android KeyStore.
 */
internal object KeyGenerator2 {

    @Throws(DeviceBindingSDKException::class)
    fun generateHmacKey(
        context:             Context,
        keyAlias:            String,
        biometricRequired:   Boolean,
        strongBox:           Boolean
    ): SecretKey {

        var keySpec: KeyGenParameterSpec.Builder

        try {
            // Naming the AndroidKeyStore provider keeps the key in the platform keystore; if that
            // provider is absent, the call raises NoSuchProviderException.
            val keyGenerator =
                KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_HMAC_SHA256, "AndroidKeyStore")
            // Either factory requests StrongBox only on API 28 or later and only when the device
            // reports FEATURE_STRONGBOX_KEYSTORE. Elsewhere a true strongBox flag has no effect.
            keySpec = if (biometricRequired) {

                // Key that requires user authentication.

                val factory = BiometricKeySpecFactory(
                    context   = context,
                    keyAlias  = keyAlias,
                    strongBox = strongBox // StrongBox requests can throw StrongBox UnavailableExceptions
                )

                factory.buildKeySpec()

            } else {

                // Key without user authentication.

                val factory = KeySpecFactory(
                    context   = context,
                    keyAlias  = keyAlias,
                    strongBox = strongBox // StrongBox requests can throw StrongBox UnavailableExceptions
                )

                factory.buildKeySpec()
            }

            // init must receive the finished spec, because the alias inside it names the keystore
            // entry that generateKey produces.
            keyGenerator.init(keySpec.build())

            // Generate the HMAC key.

            val key = keyGenerator.generateKey()
            return key

        }
        catch (e: NoSuchAlgorithmException) {
            throw DeviceBindingSDKException(
                errorCode = DeviceBindingSDKErrorCodes.HMAC_KEY_GENERATION_ERROR,
                cause     = e
            )
        } catch (e: InvalidAlgorithmParameterException) {
            throw DeviceBindingSDKException(
                errorCode = DeviceBindingSDKErrorCodes.HMAC_KEY_GENERATION_ERROR,
                cause     = e
            )
        } catch (e: NoSuchProviderException) {
            throw DeviceBindingSDKException(
                errorCode = DeviceBindingSDKErrorCodes.HMAC_KEY_GENERATION_ERROR,
                cause     = e
            )
        } catch (e: Exception) {

            // StrongBoxUnavailableException exists only from API 28, so the type test is guarded
            // by SDK_INT. On older releases this branch is skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

                // StrongBoxUnavailableException
                if (e is StrongBoxUnavailableException) {
                    throw DeviceBindingSDKException(
                        errorCode = DeviceBindingSDKErrorCodes.RELEASE_COOKIE_STRONGBOX_UNAVAILABLE,
                        cause     = e
                    )
                }
            }
            // Every remaining exception, and every failure on releases before API 28, ends here as
            // HMAC_KEY_GENERATION_ERROR with the original as cause.
            throw DeviceBindingSDKException(
                errorCode = DeviceBindingSDKErrorCodes.HMAC_KEY_GENERATION_ERROR,
                cause     = e
            )
        }
    }

    // -----------------------------------------------------------------------------------------------------------------

}
