package com.cyvevex.digipass.sdk.responses;

import com.cyvevex.digipass.sdk.models.SecureChannelMessage;

/**
 * This class wraps a {@link com.cyvevex.digipass.sdk.models.SecureChannelMessage} object.
 */
public class SecureChannelParseResponse extends DigipassResponse {

    /**
     * Instantiates a new Secure channel parse response.
     *
     * @param statusCode the status code
     */
    public SecureChannelParseResponse(int statusCode){
        // Only the status code is set; message stays null until a caller assigns it.
        super(statusCode);
    }

    /**
     * Leaves the status code at -4999 and message null.
     */
    public SecureChannelParseResponse() {
        super();
    }
    /**
     * Holds the parsed message; it stays null unless a caller assigns it.
     */
    public SecureChannelMessage message;
}
