package com.cyvevex.digipass.sdk.utils.securestorage.obfuscated;

/**
 * Decrypts the data read from a storage file.
 */
public interface SecureStorageWriter {
    /** Decrypts the ciphered content of the storage file [fileName] and reports to the callback. */
    void decrypt(
            String cipheredData,
            String fileName,
            String aliasPrefix,
            boolean overwrite,
            byte[] dataEncryptionKey,
            byte[] storageEncryptionKey
    );
}
