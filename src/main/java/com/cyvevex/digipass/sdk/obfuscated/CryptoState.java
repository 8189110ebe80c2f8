/*
 * Mutable per-session crypto state: the key, IV and salt arrays that SecureSession's constructor
 * allocates, plus the mode, level, keyType and flag bytes that ChannelInitializer and ChannelOps
 * read and reset.
 */
package com.cyvevex.digipass.sdk.obfuscated;

public class CryptoState {
    public byte[] otpBytes;
    public byte[] sessionKey;
    public byte[] chainKey;
    public byte[] macKey;
    public byte[] nonceKey;
    public byte[] ivA;
    public byte[] ivB;
    public byte[] salt;
    public byte[] pepper;
    public byte[] primary;
    public byte[] secondary;
    public byte counter;
    public byte sequence;
    public byte round;
    public byte mode;
    public byte slot;
    public boolean ready;
    public boolean verified;
    public boolean closed;
    public byte status;
    public boolean useLegacy;
    public byte level;
    public byte keyType;
    public byte version;
}
