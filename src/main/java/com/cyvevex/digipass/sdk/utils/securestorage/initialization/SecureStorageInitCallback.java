package com.cyvevex.digipass.sdk.utils.securestorage.initialization;

import com.cyvevex.digipass.sdk.utils.securestorage.KeystoreSecureStorage;
import com.cyvevex.digipass.sdk.utils.securestorage.SecureStorageSDKException;

/**
 * Callback interface used when attempting to create a SecureStorage.
 */
public interface SecureStorageInitCallback {
    /**
     * When the createSecureStorage request succeeds, an instance of SecureStorage is passed to this callback.
     * @param secureStorage the instance that was just created as a result of the successful request.
     */
    void onSuccess(KeystoreSecureStorage secureStorage);

    /**
     * This method is called if an error occurred during the request, and creating the storage failed.
     * @param exception the exception describing the failure
     */
    void onError(SecureStorageSDKException exception);
}
