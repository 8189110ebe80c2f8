/*
 * Callback that receives either the signed storage encryption key or a SecureStorageSDKException
 * explaining why signing failed.
 */
package com.cyvevex.digipass.sdk.utils.securestorage.obfuscated;

import com.cyvevex.digipass.sdk.utils.securestorage.SecureStorageSDKException;

public interface SecureStorageCallback {
    void onSigningCompleted(byte[] signedStorageEncryptionKey);
    void onSigningFailed(SecureStorageSDKException exception);
}
