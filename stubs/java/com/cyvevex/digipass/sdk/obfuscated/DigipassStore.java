// Stand-in for the obfuscated vector store of the DIGIPASS SDK (com.cyvevex.digipass), which the
// tree holds only in part and no registry serves, named for what it holds and written from its
// callers (DigipassCodeGenerator, the secure-channel classes).
package com.cyvevex.digipass.sdk.obfuscated;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The token's two vectors. The static vector (written at activation) holds the device
 * configuration and the application slots; the dynamic vector (rewritten after every code) holds
 * the crypto state and each slot's counters. Both start with the format version byte.
 */
public final class DigipassStore {
    private static final byte VERSION = 1;

    /** The session of a static vector alone: configuration and slots, a fresh crypto state. */
    public static SecureSession parse(byte[] staticVector) {
        try {
            DataInputStream in = open(staticVector);
            SecureSession s = new SecureSession();
            DeviceConfig c = s.config;
            c.algorithm = in.readByte(); c.strict = in.readBoolean(); c.digits = in.readByte();
            c.minValue = in.readInt(); c.maxValue = in.readInt(); c.iterations = in.readInt();
            c.type = in.readByte(); c.prefix = in.readByte(); c.suffix = in.readByte();
            c.serialNumber = in.readUTF(); in.readFully(c.secret);
            c.pinLength = in.readByte(); c.pinRequired = in.readBoolean(); c.mask = in.readByte();
            c.locked = in.readBoolean(); c.synced = in.readBoolean(); c.enabled = in.readBoolean();
            c.logged = in.readBoolean();
            s.count = in.readByte();
            for (int i = 0; i <= s.count; i++) {
                SessionState slot = new SessionState();
                slot.active = in.readBoolean(); slot.type = in.readByte(); slot.role = in.readByte();
                slot.label = in.readUTF(); in.readFully(slot.key); in.readFully(slot.iv);
                slot.step = in.readInt(); slot.window = in.readInt(); slot.algorithm = in.readByte();
                slot.enabled = in.readBoolean();
                ConfigFlags x = slot.extra;
                x.setBits(in.readInt()); x.codingTechnique = in.readLong(); x.timeStep = in.readLong();
                x.paddingValue = in.readLong(); x.separatorValue = in.readLong();
                x.separatorLength = in.readInt();
                // The last slot of the vector is the default one (type 100).
                if (i == s.count) s.defaultSlot = slot; else s.slots[i] = slot;
            }
            return s;
        } catch (IOException | RuntimeException e) {
            throw new IllegalArgumentException("Invalid static vector", e);
        }
    }

    /** Throws -4004 (static) or -4006 (dynamic) when a vector is missing or of another format. */
    public static void checkInput(byte[] staticVector, byte[] dynamicVector) throws DigipassException {
        if (staticVector == null || staticVector.length < 2 || staticVector[0] != VERSION) {
            throw new DigipassException(-4004);
        }
        if (dynamicVector == null || dynamicVector.length < 2 || dynamicVector[0] != VERSION) {
            throw new DigipassException(-4006);
        }
    }

    /** The session of both vectors; -4006 when the dynamic vector doesn't fit the static one. */
    public static SecureSession loadState(byte[] staticVector, byte[] dynamicVector) throws DigipassException {
        SecureSession s;
        try {
            s = parse(staticVector);
        } catch (IllegalArgumentException e) {
            throw new DigipassException(-4004);
        }
        try {
            DataInputStream in = open(dynamicVector);
            CryptoState r = s.crypto;
            for (byte[] key : keys(r)) in.readFully(key);
            r.primary = readBytes(in); r.secondary = readBytes(in);
            r.counter = in.readByte(); r.sequence = in.readByte(); r.round = in.readByte();
            r.mode = in.readByte(); r.slot = in.readByte(); r.status = in.readByte();
            r.level = in.readByte(); r.keyType = in.readByte(); r.version = in.readByte();
            r.ready = in.readBoolean(); r.verified = in.readBoolean(); r.closed = in.readBoolean();
            r.useLegacy = in.readBoolean();
            for (SessionState slot : slots(s)) {
                slot.timestamp = in.readLong(); slot.retries = in.readInt(); slot.lastUsed = in.readLong();
                slot.synced = in.readBoolean(); slot.deleted = in.readBoolean();
            }
            return s;
        } catch (IOException | RuntimeException e) {
            throw new DigipassException(-4006);
        }
    }

    /** The dynamic vector of [session]'s current state. */
    public static byte[] saveState(SecureSession session) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(VERSION);
            CryptoState r = session.crypto;
            for (byte[] key : keys(r)) out.write(key);
            writeBytes(out, r.primary); writeBytes(out, r.secondary);
            for (byte b : new byte[]{r.counter, r.sequence, r.round, r.mode, r.slot, r.status,
                    r.level, r.keyType, r.version}) out.writeByte(b);
            for (boolean b : new boolean[]{r.ready, r.verified, r.closed, r.useLegacy}) out.writeBoolean(b);
            for (SessionState slot : slots(session)) {
                out.writeLong(slot.timestamp); out.writeInt(slot.retries); out.writeLong(slot.lastUsed);
                out.writeBoolean(slot.synced); out.writeBoolean(slot.deleted);
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Throws -4003 unless [message] holds at least its 4-byte header. */
    public static void verifyHeader(byte[] message) throws DigipassException {
        if (message == null || message.length < 4) {
            throw new DigipassException(-4003);
        }
    }

    private static DataInputStream open(byte[] vector) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(vector));
        if (in.readByte() != VERSION) throw new IOException("Unknown vector version");
        return in;
    }

    private static byte[][] keys(CryptoState r) {
        return new byte[][]{r.otpBytes, r.sessionKey, r.chainKey, r.macKey, r.nonceKey, r.ivA,
                r.ivB, r.salt, r.pepper};
    }

    private static SessionState[] slots(SecureSession s) {
        SessionState[] all = new SessionState[s.count + 1];
        System.arraycopy(s.slots, 0, all, 0, s.count);
        all[s.count] = s.defaultSlot;
        return all;
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
        int n = in.readShort();
        if (n < 0) return null;
        byte[] b = new byte[n];
        in.readFully(b);
        return b;
    }

    private static void writeBytes(DataOutputStream out, byte[] b) throws IOException {
        out.writeShort(b == null ? -1 : b.length);
        if (b != null) out.write(b);
    }
}
