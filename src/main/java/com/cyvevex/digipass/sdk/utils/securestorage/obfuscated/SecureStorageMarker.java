package com.cyvevex.digipass.sdk.utils.securestorage.obfuscated;

/**
 * Declares no methods.
 */
public interface SecureStorageMarker {
}
