/*
 * Decodes a raw secure channel message into a UtilitiesSDKSecureChannelMessage. parseHeader reads
 * the 15-byte header. parsePayload then relies on the type and command that parseHeader stored, to
 * check the length and slice out the payload. Both methods fill the caller's object and throw
 * -4215 for data that is too short and -4214 for invalid header values.
 */
package com.cyvevex.digipass.sdk.utils.utilities.sc;

import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDKException;
import com.cyvevex.digipass.sdk.utils.utilities.internal.Util;

public class UtilitiesSDKSecureChannelMessageParser
{
    public static int readBigEndianInt(final int offset, int length, final byte[] data) {
        int value = 0;
        for (int index = offset; index < offset + length; ++index) {
            // Maps each signed byte to 0..255 and gives the first byte the highest shift, so bytes
            // 0x01 0x02 with length 2 give 258.
            value += (data[index] + 256) % 256 << (length - index + offset - 1) * 8;
        }
        return value;
    }
    
    public static void parsePayload(final byte[] message, final UtilitiesSDKSecureChannelMessage res)
            throws UtilitiesSDKException {
        int minimumSize = 0;
        if (res.type == 0) {
            // The minimum is the 15-byte header plus a body that depends on the type (54, 37 and
            // 17 for types 0 to 2, otherwise 15), plus eight more bytes for commands 1 and 17.
            minimumSize = 39 + 15;
        }
        else if (res.type == 1) {
            minimumSize = 22 + 15;
        }
        else if (res.type == 2) {
            minimumSize = 2 + 15;
        }
        else {
            minimumSize = 0 + 15;
        }
        if (res.command == 1 || res.command == 17) {
            minimumSize += 8;
        }
        if (message.length < minimumSize) {
            throw new UtilitiesSDKException(-4215);
        }
        int payloadStart = 15;
        int payloadEnd = message.length;
        // Any non-zero command strips the last eight bytes, so type 1, command 1 with 45 bytes
        // gives a 22-byte payload of 44 hex characters.
        if (res.command != 0) {
            payloadEnd -= 8;
        }
        final byte[] payload = new byte[payloadEnd - payloadStart];
        System.arraycopy(message, payloadStart, payload, 0, payloadEnd - payloadStart);
        res.payload = Util.bytesToHexa(payload);
    }
    
    public static void parseHeader(final byte[] message, final UtilitiesSDKSecureChannelMessage res)
            throws UtilitiesSDKException {
        if (message.length < 15) {
            throw new UtilitiesSDKException(-4215);
        }
        final int firstWord = readBigEndianInt(0, 2, message);
        // Bits 6 to 11 are the type and bits 0 to 5 the command, so the word 0x0041 gives type 1,
        // command 1 and a required response.
        res.type = (byte)((firstWord >> 6 & 0x3F));
        res.command = (byte)(firstWord & 0x3F);
        res.responseRequired = (res.command == 1);
        final byte type = res.type;
        if (type != 0 && type != 1 && type != 2 && type != 3 && type != 4) {
            throw new UtilitiesSDKException(-4214);
        }
        // The serial prefix is encoded as three base-40 digits
        final int deviceId = readBigEndianInt(2, 2, message);
        final int serialBase = 40;
        final char[] serial = new char[3];
        // For example, 1641 gives the digits 1, 1 and 1, so the prefix is "111"; the last four
        // alphabet characters fail the check below.
        serial[2] = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ &=%".charAt(deviceId % serialBase);
        final int deviceId2 = (deviceId - deviceId % serialBase) / serialBase;
        serial[1] = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ &=%".charAt(deviceId2 % serialBase);
        final int deviceId3 = (deviceId2 - deviceId2 % serialBase) / serialBase;
        serial[0] = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ &=%".charAt(deviceId3);
        final String unpaddedSerial = String.valueOf(serial);
        if (!unpaddedSerial.matches("[0-9A-Z]+") || unpaddedSerial.length() != 3) {
            throw new UtilitiesSDKException(-4214);
        }
        final int number = readBigEndianInt(4, 3, message);
        if (number < 0 || number > 9999999) {
            throw new UtilitiesSDKException(-4214);
        }
        final String numberStr = String.valueOf(number);
        final StringBuilder pad = new StringBuilder();
        // Left-pads to seven digits: 42 becomes 0000042, giving a ten-character serial such as
        // 1110000042.
        for (int padding = 0; padding < 7 - numberStr.length(); ++padding) {
            pad.append("0");
        }
        if (!numberStr.matches("[0-9]+") || numberStr.length() + pad.length() != 7) {
            throw new UtilitiesSDKException(-4214);
        }
        res.serialNumber = unpaddedSerial + pad + numberStr;
        final byte[] randomData = new byte[8];
        System.arraycopy(message, 7, randomData, 0, 8);
        res.randomData = Util.bytesToHexa(randomData);
    }
}
