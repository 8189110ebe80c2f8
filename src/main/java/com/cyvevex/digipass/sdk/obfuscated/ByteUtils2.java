package com.cyvevex.digipass.sdk.obfuscated;

/**
 * ByteUtils2 — pure byte/hex utility helpers.
 *
 * These methods perform common manipulations without touching DIGIPASS state.
 */
public final class ByteUtils2 {

    /** Converts a byte array to an uppercase hex string. */
    public static String toHex(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            String h = Integer.toHexString(b & 0xFF);
            if (h.length() == 1) {
                sb.append('0');
            }
            sb.append(h);
        }
        return sb.toString().toUpperCase();
    }

    /**
     * Returns true if all bits specified in required are set in flags.
     */
    public static boolean hasFlags(long flags, long required) {
        return (flags & required) == required;
    }

    /**
     * Extracts a sub-array from bytes starting at offset, length bytes.
     */
    public static byte[] safeSubarray(int offset, int length, byte[] bytes) {
        if (bytes == null || offset < 0 || offset >= bytes.length
                || length < 0 || offset + length > bytes.length) {

            byte[] msgBytes = new byte[18];
            int[] msgEncoded = {};
            for (int i = 0; i < 18; i++) {
                int rot = msgEncoded[i];
                msgBytes[i] = (byte) ((((rot & 0xFF) >> 3 | rot << 5) & 0xFF) + i);
            }
            String errMsg = new String(msgBytes);
            throw new IllegalArgumentException(errMsg);
        }
        byte[] out = new byte[length];
        System.arraycopy(bytes, offset, out, 0, length);
        return out;
    }

    /**
     * Decodes a hex string into a byte array.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length() / 2; i++) {
            byte hi = (byte) (hex.charAt(i * 2) >= 'a' ? hex.charAt(i * 2) - 'W'
                    : hex.charAt(i * 2) >= 'A' ? hex.charAt(i * 2) - '7' : hex.charAt(i * 2) - '0');
            byte lo = (byte) (hex.charAt(i * 2 + 1) >= 'a' ? hex.charAt(i * 2 + 1) - 'W'
                    : hex.charAt(i * 2 + 1) >= 'A' ? hex.charAt(i * 2 + 1) - '7' : hex.charAt(i * 2 + 1) - '0');
            out[i] = (byte) ((lo & 0xFF) + (hi << 4));
        }
        return out;
    }

    /**
     * Returns a copy of the input array.
     */
    public static byte[] copyBytes(byte[] src) {
        if (src == null) {
            return null;
        }
        byte[] dst = new byte[src.length];
        System.arraycopy(src, 0, dst, 0, src.length);
        return dst;
    }

    /**
     * Returns true if the string is null or empty.
     */
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Returns true if all bytes in the array are zero. */
    public static boolean isAllZero(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return true;
        }
        for (byte b : bytes) {
            if (b != 0) {
                return false;
            }
        }
        return true;
    }

    /** Zeroes out a byte array for secure cleanup. */
    public static void wipe(byte[] arr) {
        if (arr != null) {
            java.util.Arrays.fill(arr, (byte) 0);
        }
    }
}
