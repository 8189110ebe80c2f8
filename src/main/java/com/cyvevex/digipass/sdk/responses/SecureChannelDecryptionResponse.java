package com.cyvevex.digipass.sdk.responses;

/**
 * This class wraps a secure channel decryption response, and that can raise an error.
 */
public class SecureChannelDecryptionResponse extends DigipassResponse {
}
