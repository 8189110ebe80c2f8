// Stand-in for the PBKDF2 state class of UtilitiesSDK of the DIGIPASS SDK, which the tree holds only
// in part and no registry serves, written from UtilitiesSDK.deriveKeyPbkdf2.
package com.cyvevex.digipass.sdk.utils.utilities;

/**
 * Working state of UtilitiesSDK.deriveKeyPbkdf2: the HMAC-SHA256 output length and the last
 * HMAC block.
 */
final class PBKDF2_HMAC_SHA256 {
    final int hLen = 32;
    byte[] state;
}
