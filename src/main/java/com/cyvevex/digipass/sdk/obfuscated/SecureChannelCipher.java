package com.cyvevex.digipass.sdk.obfuscated;

import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDK;
import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDKCryptoResponse;

/**
 * SecureChannelCipher — session key, template, and AES primitive helpers.
 */
public final class SecureChannelCipher {

    // Four 16-byte pieces of the key material assembled by buildSessionKey().

    public static final byte[] SC_SESSION_KEY_CHUNK_0 = {};
    public static final byte[] SC_SESSION_KEY_CHUNK_1 = {};
    public static final byte[] SC_SESSION_KEY_CHUNK_2 = {};
    public static final byte[] SC_SESSION_KEY_CHUNK_3 = {};

    /** A single field-length/enable rule. */
    public static class Rule2 {

        public byte length; // value written for tag 0x29

        public boolean enabled; // value written for tag 0x2B
    }

    /** Rule set built from a template: one default rule + one rule per index */
    public static class RuleSet {

        public final Rule2 defaultRule = new Rule2(); // used while tag 0x3D is in effect

        public Rule2[] rules; // indexed rules, selected by the 1-based index from tag 0x14
    }

    /**
     * Builds the session key from the session, the host string and the embedded key material.
     */
    public static byte[] buildSessionKey(SecureSession session, String hostString) {
        byte[] hostNibbles = ChannelOps.buildSerial(session).getBytes();
        byte[] hostPadded = new byte[64]; // embedded key material buffer
        System.arraycopy(SC_SESSION_KEY_CHUNK_0, 0, hostPadded, 0, 16);
        System.arraycopy(SC_SESSION_KEY_CHUNK_1, 0, hostPadded, 16, 16);
        System.arraycopy(SC_SESSION_KEY_CHUNK_2, 0, hostPadded, 32, 16);
        System.arraycopy(SC_SESSION_KEY_CHUNK_3, 0, hostPadded, 48, 16);
        return ChannelOps.encryptWithKey(hostNibbles, session, hostString, ByteUtils2.toHex(hostPadded));
    }

    /**
     * Performs a single AES operation (encrypt or decrypt).
     *
     * @param  isEncrypt  true to encrypt, false to decrypt
     * @param  key  AES key bytes
     * @param  input  input bytes to transform
     * @param  cryptoMode  mode byte passed to UtilitiesSDK
     * @param  iv  initialisation vector, may be null
     * @return the crypto output bytes
     * @throws Exception if the crypto call returns a non-zero return code
     */
    public static byte[] runAesOperation(boolean isEncrypt, byte[] key, byte[] input,
            byte cryptoMode, byte[] iv) throws Exception {
        UtilitiesSDKCryptoResponse resp = isEncrypt
                ? UtilitiesSDK.encrypt((byte) 3, cryptoMode, key, iv, input)
                : UtilitiesSDK.decrypt((byte) 3, cryptoMode, key, iv, input);
        if (resp.status != 0) {
            throw new Exception(Integer.toString(resp.status));
        }
        return resp.outputData;
    }

    /**
     * Pads data to 16 bytes and encrypts that block with the given key.
     *
     * Each padding byte holds the number of padding bytes (16 - data length).
     * If data is exactly 16 bytes, no padding is added.
     */
    public static byte[] encryptPadded(byte[] paddingKey, byte[] data) {
        byte[] padded = new byte[16];
        System.arraycopy(data, 0, padded, 0, data.length);
        byte pad = (byte) (16 - data.length);
        for (int i = data.length; i < 16; i++) {
            padded[i] = pad; // pad byte = pad length
        }
        return UtilitiesSDK.encrypt((byte) 3, (byte) 1,
                paddingKey, null, padded).outputData;
    }

    /**
     * Applies the template rules to the values of the inner block.
     *
     * Template: from byte 1 on, each byte is a rule (high nibble + 1 = length,
     * low nibble 1 = enabled); byte 1 is the default rule, the others are the indexed rules.
     * Inner block entries are [tag][len][value...]: tag 0x3D selects the default rule,
     * 0x11 the indexed rules, 0x14 sets the rule index, and 0x29 / 0x2B overwrite the
     * first value byte with the rule's length / enabled flag.
     */
    public static void applyTemplate(byte[] decryptedInnerMsg, byte[] templateBytes) throws DigipassException {
        if (ByteUtils2.isAllZero(templateBytes)) {
            return; // no template or zero-length rules
        }
        // Parse the template into a rule structure
        RuleSet rules = new RuleSet();
        byte firstRule = templateBytes[1];
        rules.defaultRule.length = (byte) ((firstRule >> 4 & 0x0F) + 1);
        rules.defaultRule.enabled = (firstRule & 0x0F) == 1;
        rules.rules = new Rule2[templateBytes.length - 2];
        for (int i = 0; i < rules.rules.length; i++) {
            Rule2 rule = new Rule2();
            byte b = templateBytes[i + 2];
            rule.length = (byte) ((b >> 4 & 0x0F) + 1);
            rule.enabled = (b & 0x0F) == 1;
            rules.rules[i] = rule;
        }

        // Inner block header: byte 1 must be 0x08, bytes 2-3 hold the big-endian content length
        DigipassStore.verifyHeader(decryptedInnerMsg);
        if (decryptedInnerMsg[1] != 8) {
            throw new DigipassException(-4003);
        }
        // length must be exactly totalLen - 4 (4-byte header + content)
        int declaredLen = ((decryptedInnerMsg[2] & 0xFF) << 8) | (decryptedInnerMsg[3] & 0xFF);
        if (declaredLen != decryptedInnerMsg.length - 4) {
            throw new DigipassException(-4002);
        }

        // Walk the TLV entries and apply rules
        if (ByteUtils2.isAllZero(decryptedInnerMsg)) {
            return;
        }

        int pos = 4; // start of entries (after 4-byte header)
        boolean useDefault = false; // true when default rule (0x3D) is selected
        byte ruleIndex = 9; // current 1-based rule index

        while (pos < decryptedInnerMsg.length) {
            byte tag = decryptedInnerMsg[pos++]; // field type byte

            // Read 1-byte length
            if (pos >= decryptedInnerMsg.length) {
                throw new DigipassException(-4003);
            }
            int len = decryptedInnerMsg[pos] & 0xFF;
            pos++;
            if (pos >= decryptedInnerMsg.length) {
                throw new DigipassException(-4003);
            }
            if (pos + len > decryptedInnerMsg.length) {
                throw new DigipassException(-4003);
            }

            // Handle state-machine tags (no value masking needed for these)
            if (tag == 61) { // enable default rule
                useDefault = true;
            } else if (tag == 17) { // switch to indexed rules
                useDefault = false;
            } else if (tag == 20) { // set current rule index
                ruleIndex = decryptedInnerMsg[pos];
                pos++;
            } else {
                // Value-masking tags: 0x29 = set length to rule max, 0x2B = set to rule enabled
                if (tag == 41 || tag == 43) {
                    Rule2 r = useDefault ? rules.defaultRule
                            : (ruleIndex <= rules.rules.length ? rules.rules[ruleIndex - 1] : null);
                    if (r != null) {
                        if (tag == 41) { // overwrite field length with rule max
                            decryptedInnerMsg[pos] = r.length;
                        } else { // overwrite field value: 1=enabled, 0=disabled
                            decryptedInnerMsg[pos] = (byte) (r.enabled ? 1 : 0);
                        }
                    }
                    pos = pos + len;
                } else {
                    pos = pos + len;
                }
            }
        }
    }
}
