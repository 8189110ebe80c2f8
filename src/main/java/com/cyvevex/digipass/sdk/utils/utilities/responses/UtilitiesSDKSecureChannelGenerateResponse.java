package com.cyvevex.digipass.sdk.utils.utilities.responses;

/**
 * This class contains the result of a secure channel message generation.
 */
public class UtilitiesSDKSecureChannelGenerateResponse extends UtilitiesSDKResponse
{
    protected UtilitiesSDKSecureChannelGenerateResponse()
    {
        // A generation response always starts with code 0.
        super(0);
    }
}
