/*
 * Implements SecureStorageCallback so that signing completion and signing failure both throw a
 * NullPointerException, ignoring the key or exception passed in.
 */
package com.cyvevex.digipass.sdk.utils.securestorage

import com.cyvevex.digipass.sdk.utils.securestorage.obfuscated.SecureStorageCallback

internal class KeySigningCallback : SecureStorageCallback {
    override fun onSigningCompleted(signedStorageEncryptionKey: ByteArray) {
        throw NullPointerException()
    }

    override fun onSigningFailed(secureStorageSDKException: SecureStorageSDKException) {
        throw NullPointerException()
    }
}
