// Stand-in for the cipher and HMAC internals of UtilitiesSDK of the DIGIPASS SDK, which the tree
// holds only in part and no registry serves, on JCA, written from UtilitiesSDK.
package com.cyvevex.digipass.sdk.utils.utilities;

import java.security.SecureRandom;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The JCA side of UtilitiesSDK: 3DES/AES ciphers and HMACs.
 */
final class UtilitiesSDKCrypto {
    static final SecureRandom secureRandom = new SecureRandom();

    private static final String[] MODES = {"", "ECB", "CBC", "CFB8", "CTR"};

    /**
     * Runs [data] through algorithm 2 (3DES) or 3 (AES) in mode 1 ECB, 2 CBC, 3 CFB8 or 4 CTR,
     * without padding; [direction] 1 encrypts, 2 decrypts. A missing IV is all zeros.
     */
    static byte[] symmetricCipher(int direction, byte algorithm, byte mode, byte[] key, byte[] iv,
                                  int ivLength, byte[] data) throws Exception {
        String name = algorithm == 2 ? "DESede" : "AES";
        int blockSize = algorithm == 2 ? 8 : 16;
        Cipher cipher = Cipher.getInstance(name + "/" + MODES[mode] + "/NoPadding");
        int opMode = direction == 1 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
        SecretKeySpec spec = new SecretKeySpec(key, name);
        if (mode == 1) {
            cipher.init(opMode, spec);
        } else {
            byte[] ivBytes = new byte[blockSize];
            if (iv != null) System.arraycopy(iv, 0, ivBytes, 0, Math.min(ivLength, blockSize));
            cipher.init(opMode, spec, new IvParameterSpec(ivBytes));
        }
        return cipher.doFinal(data);
    }

    /** The JCA HMAC [algorithm] of [data] under the first [keyLength] bytes of [key]. */
    static byte[] hmac(String algorithm, byte[] key, int keyLength, byte[] data) throws Exception {
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(key, 0, keyLength, algorithm));
        return mac.doFinal(data);
    }
}
