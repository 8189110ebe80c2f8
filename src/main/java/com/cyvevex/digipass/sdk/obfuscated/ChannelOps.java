/*
 * Key-derivation and check-value routines working on a SecureSession. deriveKeys is the main path:
 * depending on crypto.keyType it chains deriveChallenge (iterated hashing of a value plus the
 * serial), encryptWithKey (PBKDF2 with a salt hashed from nonce, serial and secret) and library
 * encrypt and decrypt calls. These refresh sessionKey, chainKey, macKey and nonceKey and fill the
 * caller's seed array. buildSerial and buildHexId turn selected secret bytes into substitute
 * values, and computeOtp and luhnChecksum produce the 4-byte otpBytes check value. Key arrays are
 * updated in place, so overlapping calls on one session would interleave those updates.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import com.cyvevex.digipass.sdk.DigipassSDKConstants;
import com.cyvevex.digipass.sdk.responses.DigipassResponse;
import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDK;
import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDKCryptoResponse;
import com.cyvevex.digipass.sdk.utils.utilities.wbc.UtilitiesSDKWhiteBoxCryptography;

import java.io.ByteArrayOutputStream;

public final class ChannelOps implements DigipassSDKConstants {

    public static final byte[] emptyBytes = new byte[]{};
    /**
     * emptyKey is the key passed to the white-box decryption whose output goes into the PBKDF2
     * salt input.
     */
    public static final byte[] emptyKey = new byte[]{};

    /**
     * Pairs a status code with an optional payload; in this code a non-zero status comes with null
     * data.
     */
    public static class OperationResult extends DigipassResponse {
        /**
         * Containing data depending upon the
         * operation performed.
         */
        public final byte[] data;

        public OperationResult(int statusCode, byte[] data) {
            super(statusCode);
            this.data = data;
        }
    }

    /**
     * Sums ASCII digits Luhn-style, doubling the first, third and later odd positions from the
     * left and subtracting 9 when a doubled digit exceeds 9. With modOnly set, the sum is reduced
     * modulo 32. Example: "59" gives 10 - 9 = 1, plus 9, for a sum of 10.
     */
    public static int luhnChecksum(byte[] digits, boolean modOnly) {
        int sum = 0;
        boolean isOdd = true;
        for (byte b : digits) {
            int digit = b - 48;
            if (isOdd) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            isOdd = !isOdd;
        }
        if (modOnly) {
            sum %= 32;
        }
        return sum;
    }

    /**
     * Hashes the secret bytes at indexes 0, 2, 4, 6, 8 and 10, followed by the first 10 serial
     * characters, with hash type 3 and returns the digest as hex. A serial shorter than 10 bytes
     * makes the write throw.
     */
    public static String buildSerial(SecureSession ps) {
        final DeviceConfig c = ps.config;
        final byte[] idByte = c.secret;
        final ByteArrayOutputStream chunks = new ByteArrayOutputStream();

        chunks.write(idByte[0]);

        chunks.write(idByte[2]);
        chunks.write(idByte[4]);

        chunks.write(idByte[6]);
        chunks.write(idByte[8]);
        chunks.write(idByte[10]);
        chunks.write(c.serialNumber.getBytes(), 0, 10);

        final byte[] source = chunks.toByteArray();

        final UtilitiesSDKCryptoResponse hashResp =
                UtilitiesSDK.hash((byte) 3, source);

        final String digest = ByteUtils2.toHex(hashResp.outputData);

        // The source and digest bytes are wiped once the hex string exists. The returned string
        // itself cannot be wiped.
        chunks.reset();
        ByteUtils2.wipe(source);
        ByteUtils2.wipe(hashResp.outputData);

        return digest;
    }

    /**
     * For an all-zero source, len must be exactly 0. Otherwise len must lie within
     * 1..source.length. A length that is too small throws -4086, and one that is too large throws
     * -4087. Example: a 5-byte non-zero source with len 6 throws -4087.
     */
    public static void checkLength(int len, byte[] source) throws DigipassException {
        if (ByteUtils2.isAllZero(source) && len < 0 || !ByteUtils2.isAllZero(source) && len < 1) {
            throw new DigipassException(-4086);
        }
        if (ByteUtils2.isAllZero(source) && len > 0 || !ByteUtils2.isAllZero(source) && len > source.length) {
            throw new DigipassException(-4087);
        }
    }

    /**
     * Updates the session keys in a series of stages guarded by keyType and by whether seed is
     * all-zero. seed is both input and output. When seed and appData are both all-zero, the hashed
     * serial stands in for appData. The method ends by setting keyType to 7, and mode to 7 for
     * config types up to 7.
     */
    public static void deriveKeys(SecureSession ps, byte[] appData, int appDataLen, byte[] extraData, int extraDataLen, byte[] seed, String nonce) {

        final CryptoState r = ps.crypto;
        final byte mode = r.keyType;
        final boolean noSeed = ByteUtils2.isAllZero(seed);
        final boolean serialFlag = noSeed && ByteUtils2.isAllZero(appData);
        final DeviceConfig c = ps.config;

        // This stage rebuilds chainKey. The value bytes are doubled until there are more than 10.
        // The first 10 go into a 16-byte block, followed by the serial from its fifth character on
        // (6 bytes for a 10-character serial). The block is then encrypted iterations+1 times with
        // the device secret.
        if (mode == 0x38 && noSeed) {
            byte[] prep = new byte[16];
            int curLen = 0;
            int index = 1;
            final ByteArrayOutputStream buf = new ByteArrayOutputStream();
            buf.write(extraData, 0, extraData.length);
            // Each pass appends the buffer to itself, doubling it, and the loop stops once it
            // holds more than 10 bytes or after seven doublings. Example: 3 bytes grow to 6, then
            // to 12, and the loop stops.
            while (index < 8) {
                final byte[] cur = buf.toByteArray();
                buf.write(cur, 0, cur.length);
                if (buf.size() > 10) {
                    break;
                }
                index++;
            }
            final byte[] out = buf.toByteArray();
            System.arraycopy(out, 0, prep, 0, 10);
            final String serial = c.serialNumber.substring(3);
            System.arraycopy(serial.getBytes(), 1, prep, 10, serial.length() - 1);
            int i = 0;
            while (i <= c.iterations) {
                final UtilitiesSDKCryptoResponse resp = UtilitiesSDK.encrypt((byte) 2, (byte) 2, c.secret, null, prep);
                prep = resp.outputData;
                i++;
            }

            buf.reset();
            ByteUtils2.wipe(out);

            curLen = extraDataLen;

            final byte[] keyBytes = deriveChallenge(extraData, curLen, ps);

            // Decrypting the old chainKey with the iterated block gives the new sessionKey.
            // Re-encrypting that with the challenge gives the next chainKey, so each key depends
            // on the previous one.
            final UtilitiesSDKCryptoResponse cryptResp = UtilitiesSDK.decrypt((byte) 1, (byte) 2, prep, null, r.chainKey);

            System.arraycopy(cryptResp.outputData, 0, r.sessionKey, 0, 16);
            final UtilitiesSDKCryptoResponse encResp = UtilitiesSDK.encrypt((byte) 1, (byte) 2, keyBytes, null, cryptResp.outputData);
            ByteUtils2.wipe(cryptResp.outputData);
            System.arraycopy(encResp.outputData, 0, r.chainKey, 0, 16);
            ByteUtils2.wipe(prep);
            ByteUtils2.wipe(keyBytes);
        }

        final boolean revisedSerial = serialFlag;
        // ok holds for keyType 0x38 or below 1. Later stages also run for keyType below 3 or below
        // 5.
        final boolean ok = (mode == 0x38 || mode < 1);
        if (ok) {

            byte[] currentData = ByteUtils2.copyBytes(appData);
            int effectiveLength = appDataLen;

            // With both seed and value all-zero, the hashed serial replaces the value and its
            // check value replaces otpBytes.
            if (revisedSerial) {
                final String serial = buildSerial(ps);
                currentData = serial.getBytes();
                effectiveLength = serial.length();
                final byte[] otp = computeOtp(currentData, ps);
                System.arraycopy(otp, 0, r.otpBytes, 0, otp.length);
            }

            // An all-zero seed is first overwritten with the challenge of extraData, and its first
            // 8 bytes feed the decrypt below.
            if (noSeed) {
                final byte[] keyBytes = deriveChallenge(extraData, extraDataLen, ps);
                System.arraycopy(keyBytes, 0, seed, 0, keyBytes.length);
                ByteUtils2.wipe(keyBytes);
            }

            final byte[] seedIv = ByteUtils2.safeSubarray(0, 8, seed);

            final UtilitiesSDKCryptoResponse deriveResp = UtilitiesSDK.decrypt((byte) 1, (byte) 2, seedIv, null, r.chainKey);

            ByteUtils2.wipe(seedIv);

            // In the serial case seed is then replaced by the serial's challenge, so the chainKey
            // update below uses different bytes from the decrypt above.
            if (revisedSerial) {
                final byte[] keyBytes = deriveChallenge(currentData, effectiveLength, ps);
                System.arraycopy(keyBytes, 0, seed, 0, keyBytes.length);
                ByteUtils2.wipe(keyBytes);
            }

            final byte[] cryptData = deriveResp.outputData;
            final UtilitiesSDKCryptoResponse encResp = UtilitiesSDK.encrypt((byte) 3, (byte) 2, seed, null, cryptData);
            // The decrypt output becomes sessionKey, and its encryption under seed becomes the
            // next chainKey.
            System.arraycopy(cryptData, 0, r.sessionKey, 0, 16);
            System.arraycopy(encResp.outputData, 0, r.chainKey, 0, 16);
            ByteUtils2.wipe(cryptData);
            ByteUtils2.wipe(currentData);
        }

        if (ok) {
            // For algorithm 1, the first otpBytes byte becomes the value's modulo-32 Luhn sum
            // reduced to one decimal digit, and the other three bytes become 0. Example: "12"
            // gives 4.
            if (noSeed && c.algorithm == 1) {
                final byte[] seedBytes = new byte[4];
                seedBytes[0] = (byte) (luhnChecksum(appData, true) % 10);
                System.arraycopy(seedBytes, 0, r.otpBytes, 0, seedBytes.length);
            }
        }

        // This stage derives sessionKey and macKey from the same challenge, decrypting against
        // chainKey and nonceKey. It then rolls chainKey and nonceKey forward by encrypting each
        // new key under the PBKDF2 output.
        if (ok || mode < 3) {
            if (noSeed) {

                byte[] currentData = ByteUtils2.copyBytes(appData);
                int dataLength = appDataLen;

                if (revisedSerial) {
                    String serial = buildSerial(ps);
                    currentData = serial.getBytes();
                    dataLength = serial.length();
                }

                final byte[] localSeed = deriveChallenge(currentData, dataLength, ps);

                // The hex key argument comes from a white-box AES-CTR decryption under the master
                // key, and encryptWithKey hashes it into the PBKDF2 salt.
                final byte[] localKey = encryptWithKey(currentData, ps, nonce, ByteUtils2.toHex(UtilitiesSDKWhiteBoxCryptography.decryptAESCTRWithMasterKey(emptyKey, ByteUtils2.hexToBytes("")).outputData));
                final UtilitiesSDKCryptoResponse deriveResp = UtilitiesSDK.decrypt((byte) 3, (byte) 2, localSeed, null, r.chainKey);
                System.arraycopy(deriveResp.outputData, 0, r.sessionKey, 0, 16);

                final UtilitiesSDKCryptoResponse deriveMac = UtilitiesSDK.decrypt((byte) 3, (byte) 2, localSeed, null, r.nonceKey);
                System.arraycopy(deriveMac.outputData, 0, r.macKey, 0, 16);

                final UtilitiesSDKCryptoResponse encResp = UtilitiesSDK.encrypt((byte) 3, (byte) 2, localKey, null, deriveResp.outputData);
                System.arraycopy(encResp.outputData, 0, r.chainKey, 0, 16);

                final UtilitiesSDKCryptoResponse encMac = UtilitiesSDK.encrypt((byte) 3, (byte) 2, localKey, null, deriveMac.outputData);
                System.arraycopy(encMac.outputData, 0, r.nonceKey, 0, 16);
                ByteUtils2.wipe(deriveResp.outputData);
                ByteUtils2.wipe(deriveMac.outputData);
                ByteUtils2.wipe(currentData);
                ByteUtils2.wipe(localSeed);
                ByteUtils2.wipe(localKey);
            }
        }

        if (ok || mode < 5) {
            // For algorithm 2, the first four bytes of the hash-type-3 digest of extraData become
            // otpBytes.
            if (noSeed && c.algorithm == 2) {
                final byte[] remaining = ByteUtils2.copyBytes(extraData);
                final UtilitiesSDKCryptoResponse digestResp = UtilitiesSDK.hash((byte) 3, extraData);
                ByteUtils2.wipe(remaining);
                System.arraycopy(digestResp.outputData, 0, r.otpBytes, 0, 4);
            }
        }

        // This stage runs whatever the keyType. seed receives the PBKDF2 output for the value (or
        // for the hashed serial), and buildResponse returns those bytes as its keys.
        if (noSeed) {
            byte[] currentData = ByteUtils2.copyBytes(appData);
            if (revisedSerial) {
                currentData = buildSerial(ps).getBytes();
            }
            final byte[] plain = encryptWithKey(currentData, ps, nonce, ByteUtils2.toHex(UtilitiesSDKWhiteBoxCryptography.decryptAESCTRWithMasterKey(emptyKey, ByteUtils2.hexToBytes("")).outputData));

            System.arraycopy(plain, 0, seed, 0, plain.length);

            ByteUtils2.wipe(currentData);
            ByteUtils2.wipe(plain);
        }

        // Resetting keyType to 7 means a later call skips every branch that needs keyType 0x38 or
        // below 1.
        r.keyType = 7;
        if (c.type <= 7) {
            r.mode = 7;
        }
    }

    /**
     * Runs PBKDF2 over data for 16 output bytes. The salt is the hash of the nonce (only when the
     * session is verified), the serial, the secret and the decoded hexKey, joined in that order.
     * The round count is iterations times 10 to the power of mask. Example: iterations 5 and mask
     * 2 give 500.
     */
    public static byte[] encryptWithKey(byte[] data, SecureSession ps, String nonce, String hexKey) {
        final byte[] nonceByte = (ps.crypto.verified && !ByteUtils2.isNullOrEmpty(nonce)) ? nonce.getBytes() : "".getBytes();
        final DeviceConfig c = ps.config;
        final byte[] serialByte = c.serialNumber.getBytes();
        final byte[] keyByte = c.secret;
        final byte[] rawKey = ByteUtils2.hexToBytes(hexKey);
        final byte[] composite = new byte[nonceByte.length + serialByte.length + keyByte.length + rawKey.length];

        int pos = 0;
        System.arraycopy(nonceByte, 0, composite, pos, nonceByte.length);
        pos += nonceByte.length;
        System.arraycopy(serialByte, 0, composite, pos, serialByte.length);
        pos += serialByte.length;
        System.arraycopy(keyByte, 0, composite, pos, keyByte.length);
        pos += keyByte.length;
        System.arraycopy(rawKey, 0, composite, pos, rawKey.length);

        final UtilitiesSDKCryptoResponse hashResp = UtilitiesSDK.hash((byte) 3, composite);

        int roundsExp = c.iterations;
        final byte mask = c.mask;
        int i = 0;
        while (i < mask) {
            roundsExp *= 10;
            i++;
        }
        // Zero iterations would give a zero count, so at least one round is used.
        if (roundsExp == 0) {
            roundsExp = 1;
        }

        final byte[] hashedKey = hashResp.outputData;
        final UtilitiesSDKCryptoResponse result = UtilitiesSDK.deriveKeyPbkdf2(data, hashedKey, roundsExp, 16);

        ByteUtils2.wipe(rawKey);
        ByteUtils2.wipe(composite);
        ByteUtils2.wipe(hashedKey);

        return result.outputData;
    }

    /**
     * Joins the six even-indexed secret bytes as unpadded lowercase hex, so the length varies.
     * Example: bytes 0x0A and 0xFF give "a" and "ff".
     */
    public static String buildHexId(SecureSession ps) {
        final DeviceConfig c = ps.config;

        final byte[] idB = c.secret;

        return Integer.toHexString(idB[0] & 255) + Integer.toHexString(idB[2] & 255) + Integer.toHexString(idB[4] & 255) + Integer.toHexString(idB[6] & 255) + Integer.toHexString(idB[8] & 255) + Integer.toHexString(idB[10] & 255);
    }

    /**
     * Lays out the first curLenth value bytes and then the first 10 serial bytes in a buffer with
     * 16 more bytes after them. It hashes the buffer iterations+1 times, each round hashing the
     * previous digest, and returns the first 16 bytes. curLenth must not exceed the value's
     * length.
     */
    public static byte[] deriveChallenge(byte[] current, int curLenth, SecureSession ps) {
        final int extraLen = 10 + 16;
        byte[] buffer = new byte[curLenth + extraLen];

        byte[] chain = emptyBytes;
        final byte[] cur = ByteUtils2.copyBytes(current);

        int pos = 0;
        System.arraycopy(cur, pos, buffer, pos, curLenth);

        pos = curLenth;
        final DeviceConfig c = ps.config;

        final byte[] value = c.serialNumber.getBytes();

        System.arraycopy(value, 0, buffer, pos, 10);

        pos += 10;
        System.arraycopy(chain, 0, buffer, pos, 16);

        int i = 0;
        do {
            // iterations 0 still hashes once, and iterations 2 hashes three times. The digest must
            // be at least 16 bytes long for the final copy.
            if (i < c.iterations + 1) {
                final UtilitiesSDKCryptoResponse resp = UtilitiesSDK.hash((byte) 3, buffer);
                buffer = resp.outputData;
            } else {
                break;
            }

            i++;
        } while (true);

        final byte[] result = new byte[16];
        System.arraycopy(buffer, 0, result, 0, result.length);

        ByteUtils2.wipe(buffer);
        ByteUtils2.wipe(cur);

        return result;
    }

    /**
     * Returns a 4-byte check value chosen by config.algorithm. Algorithm 1 puts the Luhn sum mod
     * 10 in the first byte, and the sum is reduced mod 32 first unless keyType is 0x38 or below 1.
     * Algorithm 2 takes the first four bytes of a hash of type 3 for keyType 5 and above (except
     * 0x38), and type 1 otherwise. Any other algorithm gives four zero bytes.
     */
    public static byte[] computeOtp(byte[] data, SecureSession ps) {
        final byte mode = ps.crypto.keyType;
        final boolean isMode56 = (mode == 0x38);
        byte[] hashedB = new byte[4];
        switch (ps.config.algorithm) {
            case 1:
                int checksum = !isMode56 && mode >= 1 ? luhnChecksum(data, true) : luhnChecksum(data, false);
                hashedB[0] = (byte) (checksum % 10);
                break;
            case 2:
                int hashAlgo = !isMode56 && mode >= 5 ? 3 : 1;
                byte[] current = ByteUtils2.copyBytes(data);
                UtilitiesSDKCryptoResponse hashResp = UtilitiesSDK.hash((byte) hashAlgo, data);
                ByteUtils2.wipe(current);
                hashedB = new byte[4];
                System.arraycopy(hashResp.outputData, 0, hashedB, 0, hashedB.length);
                break;
            default:
                break;
        }
        return hashedB;
    }
}
