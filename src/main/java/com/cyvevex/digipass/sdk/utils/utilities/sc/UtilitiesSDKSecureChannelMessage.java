/*
 * Mutable holder for one secure channel message; the parser's header and payload steps fill its
 * fields directly.
 */
package com.cyvevex.digipass.sdk.utils.utilities.sc;

public class UtilitiesSDKSecureChannelMessage
{
    public byte   type;
    public byte   command;
    public String serialNumber;
    public String randomData;
    public String payload;
    public String checkValue;
    public String sequence;
    public boolean   responseRequired;
}
