package com.cyvevex.digipass.sdk.utils.securestorage;

/**
 * Secure storage SDK error codes.
 *
 */
public final class SecureStorageSDKErrorCodes {
}
