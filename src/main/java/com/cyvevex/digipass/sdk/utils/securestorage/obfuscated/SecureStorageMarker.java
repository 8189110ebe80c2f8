package com.cyvevex.digipass.sdk.utils.securestorage.obfuscated;

/**
 * Told the outcome of loading a storage file.
 */
public interface SecureStorageMarker {
    void onSetupFailed();

    void onStorageLoaded(SecureStorageData decryptedData);

    void onStorageError(com.cyvevex.digipass.sdk.utils.securestorage.SecureStorageSDKException secureStorageSDKException);
}
