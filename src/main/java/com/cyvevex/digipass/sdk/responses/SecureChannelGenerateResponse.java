package com.cyvevex.digipass.sdk.responses;

/**
 * The type Secure channel generate response.
 */
public class SecureChannelGenerateResponse extends DigipassResponse {
}
