/*
 * Static byte helpers that decode one hex digit, encode text as UTF-8 bytes and pack four bytes
 * into a big-endian unsigned value. The methods share no state and can be called in any order.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;

public final class ByteCodec {
    /**
     * Maps an ASCII hex digit byte to 0–15 and accepts either letter case. Any other byte yields
     * -1, so callers must test for a negative result. Example: 'B' (66) gives 66 - 65 + 10 = 11.
     */
    public static byte hexDigitValue(byte c) {
        int result;
        if (c >= '0' && c <= '9') {
            result = c - '0';
        } else if (c >= 'a' && c <= 'f') {
            result = c - 'a' + 10;
        } else if (c >= 'A' && c <= 'F') {
            result = c - 'A' + 10;
        } else {
            result = -1;
        }
        return (byte) result;
    }

    public static byte[] toUtf8Bytes(CharSequence s) {
        ByteBuffer bb = StandardCharsets.UTF_8.encode(CharBuffer.wrap(s));
        // The encoder's buffer can have spare capacity, so only the remaining bytes are copied
        // out.
        byte[] b = new byte[bb.remaining()];
        bb.get(b);
        return b;
    }

    public static long bytesToLong(byte[] bytes) {
        long result;
        int i = 0;
        if (bytes != null) {
            if (bytes.length == 4) {
                // Masking each byte with 0xFF stops sign extension, so {0x80, 0, 0, 1} gives
                // 2147483649 rather than a negative number.
                result = ((long) (bytes[0] & 0xFF) << 24) +
                        ((long) (bytes[1] & 0xFF) << 16) +
                        ((long) (bytes[2] & 0xFF) << 8) +
                        (long) (bytes[3] & 0xFF);
            } else {
                byte[] message = new byte[26];
                int[] codes = {};
                for (; i < 26; i++) {
                    message[i] = (byte) (codes[i] + i - 28);
                }
                throw new IllegalArgumentException(new String(message));
            }
        } else {
            byte[] message = new byte[26];
            int[] codes = {};
            for (; i < 26; i++) {
                message[i] = (byte) (codes[i] + 115);
            }
            throw new IllegalArgumentException(new String(message));
        }
        return result;
    }

    /**
     * Ignores its argument and returns a new zero-length array.
     */
    public static byte[] emptyBytes(long id) {
        return new byte[]{};
    }
}
