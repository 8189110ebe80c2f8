/*
 * Holds one device session: its configuration, its crypto state, up to eight typed slots and a
 * default slot. The constructor allocates the 16-byte secret and key arrays and the 4-byte
 * otpBytes. ChannelOps later fills these in place with System.arraycopy, so their sizes must stay
 * fixed. wipeKeys clears the keys, IVs, salts and secret but leaves otpBytes and the slots
 * untouched.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import com.cyvevex.digipass.sdk.DigipassSDKConstants;

public final class SecureSession implements DigipassSDKConstants {
    public final DeviceConfig config;
    public final CryptoState crypto;
    public final SessionState[] slots;
    /**
     * Number of filled entries at the front of slots. findSlot searches only below this index, so
     * it must not exceed 8 or run past the filled entries.
     */
    public int count;
    public SessionState defaultSlot;

    public SecureSession() {
        config = new DeviceConfig();
        config.secret = new byte[16];
        crypto = new CryptoState();
        crypto.otpBytes = new byte[4];
        crypto.sessionKey = new byte[16];
        crypto.chainKey = new byte[16];
        crypto.macKey = new byte[16];
        crypto.nonceKey = new byte[16];
        crypto.ivA = new byte[16];
        crypto.ivB = new byte[16];
        crypto.salt = new byte[16];
        crypto.pepper = new byte[16];
        slots = new SessionState[8];
        defaultSlot = new SessionState();
    }

    public final void wipeKeys() {
        final CryptoState r = crypto;
        ByteUtils2.wipe(r.sessionKey);
        ByteUtils2.wipe(r.chainKey);
        ByteUtils2.wipe(r.macKey);
        ByteUtils2.wipe(r.nonceKey);
        ByteUtils2.wipe(config.secret);
        ByteUtils2.wipe(r.ivA);
        ByteUtils2.wipe(r.ivB);
        ByteUtils2.wipe(r.salt);
        ByteUtils2.wipe(r.pepper);
    }

    /**
     * Type 100 is reserved for the default slot and is never looked up in the array. Otherwise the
     * method returns the first slot of that type among the first count entries, or null when none
     * matches.
     */
    public final SessionState findSlot(int slotType) {

        if (slotType == 100) {
            return defaultSlot;
        }

        for (int i = 0; i < count; i++) {
            final SessionState slot = slots[i];
            if (slot.type == slotType) {
                return slot;
            }
        }
        return null;
    }
}
