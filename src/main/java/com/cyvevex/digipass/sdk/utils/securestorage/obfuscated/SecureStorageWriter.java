package com.cyvevex.digipass.sdk.utils.securestorage.obfuscated;

/**
 * This interface is used to write data to storage.
 */
public interface SecureStorageWriter {

    /**
     * Writes value under alias, using the key and initialisation vector given.
     */
    void write(
            String callerTag,
            String alias,
            String value,
            boolean eraseAfter,
            byte[] encryptionKey,
            byte[] initialisationVector
    );

}
