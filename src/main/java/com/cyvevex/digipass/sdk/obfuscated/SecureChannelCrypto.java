package com.cyvevex.digipass.sdk.obfuscated;

import com.cyvevex.digipass.sdk.DigipassSDKConstants;
import com.cyvevex.digipass.sdk.models.SecureChannelMessage;
import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDK;
import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDKCryptoResponse;
import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDKException;
import com.cyvevex.digipass.sdk.utils.utilities.wbc.Serializer;
import com.cyvevex.digipass.sdk.utils.utilities.wbc.UtilitiesSDKWhiteBoxCryptography;
import com.cyvevex.digipass.sdk.utils.utilities.wbc.WBCTable;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * SecureChannelCrypto — cryptographic operations for SecureChannel.
 *
 * Validates the session for an incoming SecureChannelMessage, verifies its signature,
 * decrypts its payload, checks challenge responses and offers a fixed-key encryption
 * and a white-box AES block encryption.
 */
public final class SecureChannelCrypto implements DigipassSDKConstants {

    // Four 4-byte pieces of the fixed key assembled by encryptWithFixedIv().

    public static final byte[] IV_CHUNK_0 = {};

    public static final byte[] IV_CHUNK_1 = {};

    public static final byte[] IV_CHUNK_2 = {};

    public static final byte[] IV_CHUNK_3 = {};

    /**
     * Looks up two classes by name.
     *
     * @return 7 if the first class is present, 15 if only the second one is, 1 otherwise.
     */
    public static byte probeClassAvailability() {
        try {
            try {
                byte[] nameBytes = new byte[20];

                int[] nameEncoded = {};
                for (int i = 0; i < 20; i++) {
                    nameBytes[i] = (byte) nameEncoded[i];
                }
                Class.forName(new String(nameBytes));
                return 7;
            } catch (ClassNotFoundException e) {
                try {
                    byte[] innerBytes = new byte[32];

                    int[] innerEncoded = {};
                    for (int i = 0; i < innerBytes.length; i++) {
                        innerBytes[i] = (byte) innerEncoded[i];
                    }
                    Class.forName(new String(innerBytes));
                    return 15;
                } catch (ClassNotFoundException inner) {
                    return 1;
                }
            }
        } catch (Exception e) {
            return 1;
        }
    }

    // ════════════════════════════════════════════════
    //  INBOUND: CHALLENGE RESPONSE VERIFICATION
    // ════════════════════════════════════════════════

    /**
     * Verifies a challenge response: checks that its check value matches what we expect.
     *
     * The check value is the first 3 bytes of the encryption of a zero-filled block
     * using the session's primary key.
     */
    public static void verifyChallengeResponse(SecureSession session,
            SecureChannelHeaders.LongHeader resp) throws DigipassException {
        // Encrypt a zero block using the primary session key — this is the "check value" algorithm.
        byte[] sessionKey = session.crypto.primary;
        byte[] zeroBlock = new byte[16];
        UtilitiesSDKCryptoResponse checkResp = UtilitiesSDK.encrypt(
                (byte) 3, (byte) 1, sessionKey, null, zeroBlock);
        byte[] expected = new byte[3];
        System.arraycopy(checkResp.outputData, 0, expected, 0, 3);
        if (!MessageDigest.isEqual(expected, resp.checkValue)) {
            throw new DigipassException(-4074);
        }
    }

    // ════════════════════════════════════════════════
    //  SESSION MANAGEMENT
    // ════════════════════════════════════════════════

    /**
     * Validates the session, verifies the message signature when one is expected
     * and decrypts the payload in place when it is marked encrypted.
     */
    public static SecureSession unwrapSecureMessage(byte[] deviceId, byte[] hwConfig,
            SecureChannelMessage inMsg, String serverHostname) throws Exception {
        SecureSession session = validateSession(deviceId, hwConfig, inMsg, serverHostname);

        // Derive the session key from the session and the hostname.
        byte[] sessionKey = SecureChannelCipher.buildSessionKey(session, serverHostname);

        // Decrypt the stored secondary key material with the derived session key
        byte[] serverKey = SecureChannelCipher.runAesOperation(false,
                sessionKey, session.crypto.secondary, (byte) 2, null);
        ByteUtils2.wipe(sessionKey);

        // Verify the signature over the message text
        byte[] footer = MessageTags.footerTag;
        byte[] header = MessageTags.headerTag;
        // Encrypt footer to produce the signature key
        byte[] actionKey = SecureChannelCipher.encryptPadded(serverKey, footer);
        if (inMsg.messageCode != 0) {
            byte[] fullMsg = ByteUtils2.hexToBytes(inMsg.text);
            byte[] msgPayload = new byte[fullMsg.length - 8]; // drop the trailing 8 bytes
            System.arraycopy(fullMsg, 0, msgPayload, 0, msgPayload.length);
            UtilitiesSDKCryptoResponse hmacResp = UtilitiesSDK.computeHmac(
                    (byte) 3, msgPayload, actionKey);
            byte[] hmacBytes = new byte[8];
            System.arraycopy(hmacResp.outputData, 0, hmacBytes, 0, 8);
            String computedSig = ByteUtils2.toHex(hmacBytes);
            if (!MessageDigest.isEqual(inMsg.signature.getBytes(StandardCharsets.UTF_8),
                    computedSig.getBytes(StandardCharsets.UTF_8))) {
                throw new DigipassException(-4071);
            }
        }
        ByteUtils2.wipe(actionKey);

        // Encrypt header to produce the payload decryption key
        byte[] payloadKey = SecureChannelCipher.encryptPadded(serverKey, header);
        ByteUtils2.wipe(serverKey);

        // Decrypt the payload if required, using the nonce (zero-padded to 16 bytes) as IV
        String decryptedData;
        if (!inMsg.ackRequired) {
            decryptedData = inMsg.payload;
        } else {
            byte[] encData = ByteUtils2.hexToBytes(inMsg.nonce);
            byte[] counterBlock = new byte[16];
            System.arraycopy(encData, 0, counterBlock, 0, encData.length);
            decryptedData = ByteUtils2.toHex(SecureChannelCipher.runAesOperation(
                    false, payloadKey, ByteUtils2.hexToBytes(inMsg.payload), // ciphertext
                    (byte) 4,
                    counterBlock)); // nonce as IV
        }
        inMsg.payload = decryptedData;
        inMsg.ackRequired = false;
        ByteUtils2.wipe(payloadKey);

        return session;
    }

    /**
     * Checks the message and hostname, loads the session from the store and checks that
     * it is synced and belongs to the message's sender.
     */
    public static SecureSession validateSession(byte[] deviceId, byte[] hwConfig,
            SecureChannelMessage inMsg, String serverHostname) throws DigipassException {
        if (inMsg == null) {
            throw new DigipassException(-4067);
        }
        if (ByteUtils2.isNullOrEmpty(serverHostname)) {
            throw new DigipassException(-4064);
        }

        DigipassStore.checkInput(deviceId, hwConfig);
        SecureSession session = DigipassStore.loadState(deviceId, hwConfig);

        DeviceConfig config = session.config;
        if (!config.synced) {
            throw new DigipassException(-4075);
        }
        if (!config.serialNumber.equals(inMsg.sender)) {
            throw new DigipassException(-4076);
        }
        return session;
    }

    /**
     * Encrypts data with the fixed key assembled from the four embedded pieces.
     */
    public static byte[] encryptWithFixedIv(byte[] plaintext) throws Exception {
        byte[] iv = new byte[16];

        System.arraycopy(IV_CHUNK_0, 0, iv, 0, 4);
        System.arraycopy(IV_CHUNK_1, 0, iv, 4, 4);
        System.arraycopy(IV_CHUNK_2, 0, iv, 8, 4);
        System.arraycopy(IV_CHUNK_3, 0, iv, 12, 4);
        byte[] result = SecureChannelCipher.runAesOperation(true, iv, plaintext, (byte) 1, null);
        ByteUtils2.wipe(iv);
        return result;
    }

    // ════════════════════════════════════════════════
    //  LOW-LEVEL AES PRIMITIVES
    // ════════════════════════════════════════════════

    /**
     * Encrypts a single AES block with the white-box tables of the platform key.
     */
    public static byte[] whiteBoxEncrypt(byte[] plaintext) throws UtilitiesSDKException {
        WBCTable table;
        synchronized (SecureChannelCrypto.class) {
            // Deserialise the white-box encryption tables from a classpath resource.
            Serializer s = new Serializer();
            table = s.deserializeResource("/encrypt_platform_key_tables.dat");
        }
        return UtilitiesSDKWhiteBoxCryptography.encryptAESBlock(table, plaintext).outputData;
    }
}
