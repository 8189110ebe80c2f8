package com.cyvevex.digipass.sdk.utils.securestorage;

/**
 * Legacy entry point of the secure storage, superseded by the createSecureStorage call on the
 * SecureStorage interface.
 *
 * @see KeystoreSecureStorage
 */
@kotlin.Deprecated(
        message =
                "Instead of getting an instance from this class, call the recommended initialization function using " +
                        "the createSecureStorage call on the public SecureStorage interface."
)
public final class SecureStorageSDK extends KeystoreSecureStorage {

    /**
     * Empty nested class.
     */
    public static final class LegacyHelper {
    }
}
