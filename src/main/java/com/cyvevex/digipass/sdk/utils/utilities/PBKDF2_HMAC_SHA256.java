package com.cyvevex.digipass.sdk.utils.utilities;

/**
 * Working state of UtilitiesSDK.deriveKeyPbkdf2: the HMAC-SHA256 output length and the last
 * HMAC block.
 */
final class PBKDF2_HMAC_SHA256 {
    final int hLen = 32;
    byte[] state;
}
