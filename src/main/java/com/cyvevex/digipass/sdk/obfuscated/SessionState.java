/*
 * Mutable record for one session slot, found by its type byte in SecureSession.findSlot; key and
 * iv start as 8 zero bytes.
 */
package com.cyvevex.digipass.sdk.obfuscated;

public final class SessionState {
    public boolean active;
    public byte type;
    public byte role;
    public String label;
    public byte[] key = new byte[8];
    public byte[] iv = new byte[8];
    public long timestamp;
    public int step;
    public int window;
    public int retries;
    public long lastUsed;
    public boolean synced;
    public byte algorithm;
    public boolean enabled;
    public boolean deleted;
    public ConfigFlags extra = new ConfigFlags();
}
