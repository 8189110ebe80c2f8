package com.cyvevex.digipass.sdk.utils.utilities.responses;

/**
 * This is the base class for all 'Response' objects. It contains the error code.
 */
public class UtilitiesSDKResponse
{
    /**
     * Contains the error code.
     */
    public final int code;
    
    public UtilitiesSDKResponse(final int code)
    {
        super();
        this.code = code;
    }
    
    /**
     * Any exception maps to the generic error code -4299; the exception itself is not kept.
     */
    public UtilitiesSDKResponse(final Exception exception)
    {
        super();
        this.code = -4299;
    }
}
