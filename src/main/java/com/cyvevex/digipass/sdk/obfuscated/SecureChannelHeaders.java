package com.cyvevex.digipass.sdk.obfuscated;

import com.cyvevex.digipass.sdk.DigipassSDKConstants;
import com.cyvevex.digipass.sdk.models.SecureChannelMessage;

/**
 * SecureChannelHeaders — header parsers for SecureChannelMessage blobs.
 *
 * A SecureChannelMessage carries a hex-encoded binary buffer in its payload field.
 * The first byte of this buffer is the direction type, which decides which
 * optional fields are present.
 *
 * Headers have a fixed binary layout with named fields at specific byte offsets.
 * These classes parse and expose those fields.
 */
public final class SecureChannelHeaders implements DigipassSDKConstants {

    /**
     * ShortHeader.
     *
     * Layout (hex-encoded blob.payload):
     *   Offset  0: direction byte
     *   Offset  1-4: serial (4 bytes)
     *   Offset  5: mode byte
     *   Offset  6-21: 16-byte challenge
     *   Offset 22: keyIndex byte (only when direction is 0)
     *   Offset 23-38: 16-byte payload block (only when direction is 0)
     */
    public static class ShortHeader {
        public final byte[] serial = new byte[4];
        public byte mode; // byte at offset 5
        public final byte[] challenge = new byte[16]; // bytes at offset 6-21
        public boolean hasPayload; // true if direction == 0 and payload follows
        public byte keyIndex; // byte at offset 22
        public final byte[] payload = new byte[16]; // bytes at offset 23-38
    }

    /**
     * LongHeader.
     *
     * Layout (hex-encoded blob.payload):
     *   Offset  0: direction byte (1 = payloadOne, 2 = payloadTwo)
     *   Offset 17-32: 16-byte session key material
     *   Offset 36-38: 3-byte check value
     *   Offset 39+: variable-length payload (everything after offset 38)
     */
    public static class LongHeader {
        public final byte[] sessionKey = new byte[16]; // bytes at [17..33)
        public final byte[] checkValue = new byte[3]; // bytes at [36..39)
        public byte[] payloadOne; // direction 1: payload buffer 1
        public byte[] payloadTwo; // direction 2: payload buffer 2
    }

    /**
     * Parses the short header fields from a SecureChannelMessage's hex payload.
     */
    public static ShortHeader parseShortHeader(SecureChannelMessage msg) {
        ShortHeader hdr = new ShortHeader();
        byte[] raw = ByteUtils2.hexToBytes(msg.payload);
        byte dir = raw[0];

        System.arraycopy(raw, 1, hdr.serial, 0, hdr.serial.length);
        hdr.mode = raw[5];
        System.arraycopy(raw, 6, hdr.challenge, 0, hdr.challenge.length);
        if (dir == 0) { // SHORTHEADER
            hdr.hasPayload = true;
            hdr.keyIndex = raw[22];
            System.arraycopy(raw, 23, hdr.payload, 0, hdr.payload.length);
        }
        return hdr;
    }

    /**
     * Parses the long header fields from a SecureChannelMessage's hex payload.
     */
    public static LongHeader parseLongHeader(SecureChannelMessage msg) {
        LongHeader hdr = new LongHeader();
        byte[] raw = ByteUtils2.hexToBytes(msg.payload);
        byte dir = raw[0];

        System.arraycopy(raw, 17, hdr.sessionKey, 0, hdr.sessionKey.length);
        System.arraycopy(raw, 36, hdr.checkValue, 0, hdr.checkValue.length);
        if (dir == 1) {
            // Variable-length payloadOne starting at offset 39
            hdr.payloadOne = new byte[raw.length - 39];
            System.arraycopy(raw, 39, hdr.payloadOne, 0, hdr.payloadOne.length);
        } else if (dir == 2) {
            // Variable-length payloadTwo starting at offset 39
            hdr.payloadTwo = new byte[raw.length - 39];
            System.arraycopy(raw, 39, hdr.payloadTwo, 0, hdr.payloadTwo.length);
        }
        return hdr;
    }
}
