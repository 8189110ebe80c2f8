package com.cyvevex.digipass.sdk.responses;

/**
 * This class wraps the response of a crypto operation, and that can raise an error.
 */
public class CryptoResponse extends DigipassResponse {
}
