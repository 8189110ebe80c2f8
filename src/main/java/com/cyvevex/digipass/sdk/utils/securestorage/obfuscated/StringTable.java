/*
 * Each static method rebuilds one fixed string by turning a hard-coded int array into bytes, one
 * element at a time, and then building a String from them with the platform default charset.
 * Nothing is cached, so every call allocates fresh arrays.
 */
package com.cyvevex.digipass.sdk.utils.securestorage.obfuscated;

/**
 * Holds strings stored as encoded bytes, decoded on each call.
 */
public final class StringTable {

    public static String decodeLabelOne() {
        byte[] decoded = new byte[15];
        int[] encoded = {227, 204, 198, 208, 205, 203, 198, 233, 199, 219, 241, 214, 205, 208, 199};
        for (int i = 0; i < 15; i++) {
            // The "- i + i" cancels out, so each byte is just the XOR result cut down to its low
            // eight bits.
            decoded[i] = (byte) ((encoded[i] ^ 0xa2) - i + i);
        }
        return new String(decoded);
    }

    public static String decodeLabelTwo() {
        byte[] decoded = new byte[2];
        int[] encoded = {2, 231};
        for (int i = 0; i < 2; i++) {
            // The subtraction can go below zero; the byte cast keeps only the low eight bits.
            decoded[i] = (byte) (encoded[i] - 64);
        }
        return new String(decoded);
    }

    public static String decodeLabelThree() {
        byte[] decoded = new byte[2];
        int[] encoded = {126, 100};
        for (int i = 0; i < 2; i++) {
            decoded[i] = (byte) (encoded[i] - 188);
        }
        return new String(decoded);
    }

    public static String decodeLabelFour() {
        byte[] decoded = new byte[4];
        int[] encoded = {217, 217, 217, 223};
        for (int i = 0; i < 4; i++) {
            decoded[i] = (byte) (encoded[i] - 169 - i + i);
        }
        return new String(decoded);
    }
}
