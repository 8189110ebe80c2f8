/*
 * Encrypts data with white-box AES tables held in a WBCTable, either as one 16-byte block or at
 * any length in counter (CTR) mode. Each public method validates its inputs, builds an AES engine
 * from the table and wraps the output in a UtilitiesSDKCryptoResponse. The code is 0 on success or
 * the UtilitiesSDKException code on a validation failure; the block and CTR methods return -4299
 * for other exceptions. CTR decryption reuses encryption because both XOR the same keystream.
 */
package com.cyvevex.digipass.sdk.utils.utilities.wbc;

import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDKCryptoResponse;
import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDKException;

import cz.muni.fi.xklinex.whiteboxAES.AES;
import cz.muni.fi.xklinex.whiteboxAES.State;
import cz.muni.fi.xklinex.whiteboxAES.generator.ExternalBijections;

import java.util.Arrays;

public class UtilitiesSDKWhiteBoxCryptography
{
    /**
     * Null input reports -4205 and empty input -4206.
     */
    private static void checkNotEmpty(final byte[] data) throws UtilitiesSDKException {
        if (data == null) {
            throw new UtilitiesSDKException(-4205);
        }
        if (data.length == 0) {
            throw new UtilitiesSDKException(-4206);
        }
    }
    
    /**
     * The counter must be exactly 16 bytes: null gives -4232 and any other length gives -4207.
     */
    private static void checkBlockLength(final byte[] block) throws UtilitiesSDKException {
        if (block == null) {
            throw new UtilitiesSDKException(-4232);
        }
        if (block.length != 16) {
            throw new UtilitiesSDKException(-4207);
        }
    }
    
    public static UtilitiesSDKCryptoResponse decryptAESCTR(final WBCTable whiteBoxKeys, final byte[] issuerCtr, final byte[] cipherText) {
        return encryptAESCTR(whiteBoxKeys, issuerCtr, cipherText);
    }
    
    public static UtilitiesSDKCryptoResponse decryptAESCTRWithMasterKey(final byte[] issuerCtr, final byte[] cipherText) {
        return encryptAESCTRWithMasterKey(issuerCtr, cipherText);
    }
    
    /**
     * The input is checked before the table, so a bad input with a null table reports the input
     * code; a length other than 16 also yields -4206.
     */
    public static UtilitiesSDKCryptoResponse encryptAESBlock(final WBCTable oWhiteBoxKey, final byte[] oInputText) {
        try {
            checkNotEmpty(oInputText);
            if (oInputText.length != 16) {
                return new UtilitiesSDKCryptoResponse(-4206, null);
            }
            checkTable(oWhiteBoxKey);
            final byte[] cipherText = processBlock(oWhiteBoxKey, true, oInputText);
            return new UtilitiesSDKCryptoResponse(0, cipherText);
        }
        catch (UtilitiesSDKException e) {
            return new UtilitiesSDKCryptoResponse(e.getErrorCode(), null);
        }
        catch (Exception e) {
            return new UtilitiesSDKCryptoResponse(-4299, null);
        }
    }
    
    public static UtilitiesSDKCryptoResponse encryptAESCTR(final WBCTable oWhiteBoxKey, final byte[] iCtr, final byte[] text) {
        try {
            checkNotEmpty(text);
            checkBlockLength(iCtr);
            checkTable(oWhiteBoxKey);
            final AES tempState = new AES();
            tempState.setEncrypt(true);
            tempState.init(oWhiteBoxKey);
            final byte[] cipherText = new byte[text.length];
            // Works on a copy so the caller's counter array is left unchanged.
            final byte[] tempCtr = Arrays.copyOf(iCtr, 16);
            for (int i = 0; i < text.length; i += 16) {
                final byte[] ks = encryptBlockWith(tempState, oWhiteBoxKey.getExternalBijections(), tempCtr);
                // The final chunk may be shorter than 16 bytes: 20 bytes of text use 16 keystream
                // bytes, then 4.
                for (int j = 0; j < Math.min(16, text.length - i); ++j) {
                    final int n = i + j;
                    // cipherText starts zero-filled, so the XOR-assign stores text XOR keystream.
                    cipherText[n] ^= (byte)(text[n] ^ ks[j]);
                }
                // Big-endian increment with carry from the last byte: ...00 FF becomes ...01 00,
                // and all FF bytes wrap to all zero.
                for (int j = 15; j >= 0; --j) {
                    final byte[] array = tempCtr;
                    final int n2 = j;
                    ++array[n2];
                    if (tempCtr[j] != 0) {
                        break;
                    }
                }
            }
            return new UtilitiesSDKCryptoResponse(0, cipherText);
        }
        catch (UtilitiesSDKException e) {
            return new UtilitiesSDKCryptoResponse(e.getErrorCode(), null);
        }
        catch (Exception e) {
            return new UtilitiesSDKCryptoResponse(-4299, null);
        }
    }
    
    /**
     * A new deserializeResource call loads the bundled master-key table on each call; only
     * UtilitiesSDKException is turned into a response code.
     */
    public static UtilitiesSDKCryptoResponse encryptAESCTRWithMasterKey(final byte[] iCtr, final byte[] cipherText) {
        try {
            final WBCTable wbc = new Serializer().deserializeResource("/encrypt_master_key_tables.dat");
            return encryptAESCTR(wbc, iCtr, cipherText);
        }
        catch (UtilitiesSDKException e) {
            return new UtilitiesSDKCryptoResponse(e.getErrorCode(), null);
        }
    }
    
    /**
     * A null table always ends in -4231; the inner catch rethrows the same code.
     */
    private static void checkTable(final WBCTable whiteBoxKey) throws UtilitiesSDKException {
        if (whiteBoxKey != null) {
            return;
        }
        try {
            throw new UtilitiesSDKException(-4231);
        }
        catch (Exception e) {
            throw new UtilitiesSDKException(-4231);
        }
    }
    
    /**
     * Transposes the state, applies the table's external encoding with true, calls crypt, then
     * applies the encoding with false.
     */
    private static void runCipherState(final State state, final AES aes, final ExternalBijections extc) {
        state.transpose();
        AES.applyExternalEnc(state, extc, true);
        aes.crypt(state);
        AES.applyExternalEnc(state, extc, false);
    }
    
    private static byte[] encryptBlockWith(final AES aes, final ExternalBijections extc, final byte[] block) {
        final State state = new State(block, true, false);
        runCipherState(state, aes, extc);
        return state.getState();
    }
    
    /**
     * Builds a fresh engine on each call in the requested direction; encryptAESBlock always passes
     * true.
     */
    private static byte[] processBlock(final WBCTable table, final boolean enc, final byte[] block) {
        final AES tempState = new AES();
        tempState.setEncrypt(enc);
        tempState.init(table);
        return encryptBlockWith(tempState, table.getExternalBijections(), block);
    }
}
