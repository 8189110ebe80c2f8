/*
 * Declares an empty public interface, so implementing it requires no methods.
 */
package com.cyvevex.digipass.sdk.utils.securestorage.biometrics;

public interface SecureStorageBiometricWriteCallback {
}
