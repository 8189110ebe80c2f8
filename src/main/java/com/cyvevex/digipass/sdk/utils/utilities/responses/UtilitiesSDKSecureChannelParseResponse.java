package com.cyvevex.digipass.sdk.utils.utilities.responses;

import com.cyvevex.digipass.sdk.utils.utilities.sc.UtilitiesSDKSecureChannelMessage;

/**
 * Result of parsing a secure channel message.
 */
public class UtilitiesSDKSecureChannelParseResponse extends UtilitiesSDKResponse
{
    /**
     * A {@link UtilitiesSDKSecureChannelMessage} object containing the parsed data.
     */
    public UtilitiesSDKSecureChannelMessage message;
    
    /**
     * The message field is left null until a caller assigns it.
     */
    public UtilitiesSDKSecureChannelParseResponse(final int code)
    {
        super(code);
    }
    
    /**
     * Used when parsing fails unexpectedly; the code becomes -4299 and message stays unset.
     */
    public UtilitiesSDKSecureChannelParseResponse(final Exception exception)
    {
        super(exception);
    }
}
