/*
 * Receives the outcome of a biometric prompt and turns it into a signing result for the handler.
 * On success, it computes an HMAC-SHA256 of the storage encryption key with the keystore key and
 * passes the MAC on. On any prompt error, it reports code -4332 instead. Only one of the handler's
 * two methods is called for each prompt outcome.
 */
package com.cyvevex.digipass.sdk.utils.securestorage.obfuscated

import android.os.Build

import androidx.annotation.RequiresApi
import androidx.biometric.BiometricPrompt

import com.cyvevex.digipass.sdk.utils.securestorage.SecureStorageSDKException

import javax.crypto.Mac
import javax.crypto.SecretKey

@RequiresApi(Build.VERSION_CODES.M)
internal class BiometricAuthCallback(
    biometricSigningCompletedCallback: BiometricSigningCompletedHandler,
    biometricSigningKey: SecretKey,
    storageEncryptionKey: ByteArray
) : BiometricPrompt.AuthenticationCallback() {

    private val signingKey: SecretKey = biometricSigningKey
    private val storageEncryptionKey: ByteArray = storageEncryptionKey
    /**
     * Kept as the SecureStorageCallback interface, although the constructor takes the concrete
     * BiometricSigningCompletedHandler.
     */
    private val callback: SecureStorageCallback = biometricSigningCompletedCallback

    /** Biometric authentication failed, error -4332 is reported. */
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        super.onAuthenticationError(errorCode, errString)
        // Every prompt error code, including a user cancellation, maps to the same -4332, and
        // errorCode and errString are dropped.
        callback.onSigningFailed(
            SecureStorageSDKException(
                -4332,
                null
            )
        )
    }

    /** Biometric authentication is successful, signing with the secret key then continuing the execution.*/
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        super.onAuthenticationSucceeded(result)
        // The Mac is initialised only here, after authentication, because BiometricSigner's
        // earlier init on the same key is the step that raised UserNotAuthenticatedException.
        val biometricCipher = Mac.getInstance("HmacSHA256").apply {
            init(signingKey)
        }
        val signedStorageEncryptionKey = biometricCipher.doFinal(storageEncryptionKey)
        callback.onSigningCompleted(signedStorageEncryptionKey)
    }
}
