/*
 * Produces an HMAC-SHA256 signature of a storage encryption key with a per-file key held in the
 * Android keystore. It prompts for biometrics when the key demands it. The key alias joins
 * SecureStorageCrypto's prefix, the file name and a Base64 hash of the second key parts. Keystore
 * failures are mapped to distinct SDK error codes. If the MAC succeeds at once, the handler is
 * called synchronously. If the keystore reports that the user is not authenticated, a
 * BiometricAuthCallback is attached to a BiometricPrompt and the result arrives later on the main
 * executor.
 */
package com.cyvevex.digipass.sdk.utils.securestorage.obfuscated

import android.os.Build
import android.security.keystore.UserNotAuthenticatedException
import android.util.Base64

import androidx.annotation.RequiresApi
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.zenronex.jakarta.R
import com.cyvevex.digipass.sdk.utils.securestorage.SecureStorageSDKException
import com.cyvevex.digipass.sdk.utils.securestorage.SecureStorageCrypto
import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDK

import java.io.IOException
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException

import javax.crypto.Mac
import javax.crypto.SecretKey

@RequiresApi(Build.VERSION_CODES.M)
internal object BiometricSigner {
    /**
     * Either calls the handler before returning or starts a prompt and returns. It throws -4331
     * when no secret key is stored under the alias.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    @Suppress("LongParameterList")
    fun signStorageKeyWithBiometrics(
        filename: String,
        fragmentActivity: FragmentActivity,
        fallbackToDeviceCredential: Boolean,
        secureEncryptionKey: ByteArray,
        biometricSigningCompletedCallback: BiometricSigningCompletedHandler
    ): Unit = SecureStorageCrypto.concatSecondKeyParts()
        .let { initPart ->
            SecureStorageCrypto.aliasPrefix
                .let { aliasPrefix ->
                    // SHA-256 hash of the salt
                    UtilitiesSDK.hash(
                        3,
                        initPart
                    ).let { salt ->
                        if (salt.status != 0)
                            // This throw sits outside the try below, so it reaches the caller as
                            // -4300 without being rewrapped.
                            throw SecureStorageSDKException(
                                -4300,
                                null
                            )
                        else {
                            // Base64.DEFAULT wraps lines and ends with a newline, so the alias
                            // contains it; any code creating or looking up this key must build the
                            // alias the same way.
                            val normalizedSalt = Base64.encode(salt.outputData, Base64.DEFAULT)
                                .toString(Charsets.UTF_8)
                            "${aliasPrefix}${filename}_${normalizedSalt}"
                        }
                    }
                }
        }.let { keyAlias ->
            try {
                // load(null) must run before the AndroidKeyStore can be queried.
                KeyStore
                    .getInstance("AndroidKeyStore")
                    .apply {
                        load(null)
                    }.let { keyStore ->
                        val secretKey: Key? = keyStore.getKey(keyAlias, null)
                        // A missing alias or a key that is not a SecretKey yields null, which ends
                        // in the -4331 throw.
                        secretKey as? SecretKey
                    }
            } catch (keyStoreException: KeyStoreException) {
                // Each keystore failure type gets its own code and keeps the original exception as
                // the cause.
                throw SecureStorageSDKException(
                    -4319,
                    keyStoreException
                )
            } catch (ioException: IOException) {
                throw SecureStorageSDKException(
                    -4322,
                    ioException
                )
            } catch (certificateException: CertificateException) {
                throw SecureStorageSDKException(
                    -4320,
                    certificateException
                )
            } catch (noSuchAlgorithmException: NoSuchAlgorithmException) {
                throw SecureStorageSDKException(
                    -4321,
                    noSuchAlgorithmException
                )
            } catch (unrecoverableKeyException: UnrecoverableKeyException) {
                throw SecureStorageSDKException(
                    -4317,
                    unrecoverableKeyException
                )
            } catch (e: SecureStorageSDKException) {
                throw SecureStorageSDKException(
                    -4300,
                    e
                )
            }?.let { secretKey ->
                // Sign
                try {
                    // Mac.init throws UserNotAuthenticatedException when the key needs fresh user
                    // authentication, which sends control to the prompt branch.
                    val signedStorageEncryptionKey = Mac.getInstance("HmacSHA256").apply {
                        init(secretKey)
                    }.doFinal(secureEncryptionKey)
                    // This is the synchronous path: the handler runs on the caller's thread before
                    // the method returns.
                    biometricSigningCompletedCallback.onSigningCompleted(signedStorageEncryptionKey)
                } catch (e: UserNotAuthenticatedException) {
                    // The callback keeps the key and the unsigned storage key so that it can redo
                    // the HMAC after authentication.
                    val callback = BiometricAuthCallback(
                        biometricSigningCompletedCallback = biometricSigningCompletedCallback,
                        biometricSigningKey = secretKey,
                        storageEncryptionKey = secureEncryptionKey

                    )
                    // Prompt results are delivered on the activity's main-thread executor.
                    val prompt = BiometricPrompt(
                        fragmentActivity,
                        ContextCompat.getMainExecutor(fragmentActivity),
                        callback
                    )
                    val promptInfo = BiometricPrompt.PromptInfo.Builder()
                        .setTitle(fragmentActivity.getString(R.string.biometric_prompt_title_text))
                        .setSubtitle(fragmentActivity.getString(R.string.biometric_prompt_subtitle_text))
                        .apply {
                            // Device credential can only be allowed without a negative button.
                            // With biometrics only, the builder requires the cancel text.
                            // API 28 and 29 do not accept strong biometrics combined with device credential.
                            if (fallbackToDeviceCredential &&
                                Build.VERSION.SDK_INT != Build.VERSION_CODES.P &&
                                Build.VERSION.SDK_INT != Build.VERSION_CODES.Q
                            ) {
                                // For example, with fallback requested on API 29, the else branch
                                // runs, and only strong biometrics with a cancel button are
                                // offered.
                                setAllowedAuthenticators(BIOMETRIC_STRONG or DEVICE_CREDENTIAL)
                            } else {
                                setAllowedAuthenticators(BIOMETRIC_STRONG)
                                setNegativeButtonText(fragmentActivity.getString(R.string.biometric_prompt_cancel))

                            }
                        }.build()
                    // Returns at once; the signed key or -4332 reaches the handler later through
                    // BiometricAuthCallback.
                    prompt.authenticate(promptInfo)
                }
            } ?: throw SecureStorageSDKException(
                -4331,
                null
            )
        }
}
