/*
 * Keeps the key material, an R value, a message counter and a key version for one secure-messaging
 * channel. It hands the stored key to the AES-GCM auto-refresh helpers for encryption and
 * decryption. calcH derives a SHA-256 value from a role, rdec and optional extra text. The key
 * must be set through init, initKm or setKm before encrypting, because getK returns that stored
 * array as-is.
 */
package com.evderex.mobile.tokens;

import com.evderex.mobile.DYMobileUtils;
import com.evderex.mobile.crypto.ErrorException;
import com.evderex.mobile.crypto.HashUtils;
import com.evderex.mobile.crypto.aesgcm.AESGCM;

import java.nio.ByteBuffer;

public class DYSecureMessagingData {

    private byte[] km;
    private byte[] rEnc;
    public int counter;
    public int keyVersion;

    public byte[] calcH(String extra, byte[] rdec, String role) throws Throwable {
        boolean addExtra = extra != null;
        byte[] roleBytes = DYMobileUtils.UTF8ToBytes(role);
        byte[] extraBytes = addExtra ? DYMobileUtils.UTF8ToBytes(extra) : null;
        // The buffer is sized exactly, so array() holds only the data. For example, a one-byte
        // role, a 32-byte rdec and no extra give 33 bytes.
        int length = roleBytes.length + rdec.length + (addExtra ? extraBytes.length : 0);
        ByteBuffer buffer = ByteBuffer.allocate(length);
        // Parts are joined in the order role, rdec, extra, with no separators or length prefixes,
        // so the order must match on both sides.
        buffer.put(roleBytes)
                .put(rdec);
        if (addExtra) {
            buffer.put(extraBytes);
        }
        return HashUtils.calcSHA256(buffer.array());
    }

    public void init(final byte[] km, final byte[] rEnc) {
        initKm(km);
        setR(rEnc);
    }

    private void setR(byte[] rEnc) {
        this.rEnc = rEnc;
    }

    public byte[][] decryptWithAutoRefresh(byte[] cipherText, byte[] iv, byte[] tag) throws ErrorException {
        return AESGCM.decryptWithAutoRefresh(getK(), iv, cipherText, tag);
    }

    public byte[][] encryptWithAutoRefresh(byte[] rdec, byte[] plainText) throws Throwable {
        return AESGCM.encryptWithAutoRefresh(getK(), rdec, plainText);
    }

    public int getCounter() {
        return counter;
    }

    public byte[] getK() {
        // Returns the same array as getKm, with no derivation step.
        return km;
    }

    public int getKeyVersion() {
        return keyVersion;
    }

    public byte[] getKm() {
        return km;
    }

    public byte[] getR() {
        return rEnc;
    }

    public byte[] getREnc() {
        return rEnc;
    }

    public void incrementCounter() {
        // Plain int increment; it wraps from Integer.MAX_VALUE to Integer.MIN_VALUE and is not
        // synchronized.
        counter++;
    }

    public void incrementKeyVersion() {
        keyVersion++;
    }

    public void initKm(final byte[] km) {
        this.km = km;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void setKeyVersion(int keyVersion) {
        this.keyVersion = keyVersion;
    }

    public void setKm(byte[] km) { this.km = km; }

    public void setREnc(byte[] rEnc) {
        this.rEnc = rEnc;
    }
}
