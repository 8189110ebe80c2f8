/*
 * Sets up a session from stored bytes and then turns an application value into derived keys.
 * prepare parses the secret into a SecureSession, resets its crypto mode, level and keyType, and
 * fixes the serial number. buildResponse then validates the value, or substitutes one made from
 * the device secret. It computes a check value into otpBytes and calls ChannelOps.deriveKeys,
 * which updates the session's key arrays in place. buildResponse reads the config and crypto
 * fields that prepare sets.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import com.cyvevex.digipass.sdk.DigipassSDKConstants;

public final class ChannelInitializer implements DigipassSDKConstants {

    public static class Vacant {
    }

    public static class Spare {
    }

    public static class Filler {
    }

    public static class Placeholder {
    }

    public static class ExtraState {
    }

    /**
     * Returns the parsed session after changing it: mode and keyType become 7, and level becomes 0
     * for config types up to 7 and 7 otherwise.
     */
    public static SecureSession prepare(String serial, byte[] secret) {
        SecureSession ps = DigipassStore.parse(secret);
        CryptoState r = ps.crypto;
        r.mode = (byte) 0x07;
        DeviceConfig c = ps.config;
        if (c.type <= 7) {
            r.level = (byte) 0x00;
        } else {
            r.level = (byte) 0x07;
        }
        r.keyType = (byte) 0x07;
        // A 10-character serial replaces the stored one. Any other length keeps the first three
        // stored characters as a prefix, so a 7-character serial still yields 10 characters.
        if (serial.length() == 10) {
            c.serialNumber = serial;
        } else {
            c.serialNumber = c.serialNumber.substring(0, 3) + serial;
        }
        return ps;
    }

    /**
     * Returns status 0 with 16 key bytes on success. It returns a negative status with null data
     * when the value is missing, outside the configured length range, or rejected as trivial.
     */
    public static ChannelOps.OperationResult buildResponse(SecureSession ps, byte[] appData, int dataLen, String sessionCode) {
        ChannelOps.OperationResult result;
        CryptoState r = ps.crypto;
        // Keys of type 0x38 or below 1 take the hex identifier as the substitute value, and other
        // types take the hashed serial.
        boolean isNumeric = (r.mode == 0x38 || r.mode < 1);
        byte[] footer = ByteUtils2.copyBytes(appData);
        DeviceConfig c = ps.config;
        int lastValidIdx = dataLen;
        // When no PIN is required and the caller passes an all-zero value, a value derived from
        // the device secret is used instead, and the length checks are skipped.
        if (!c.pinRequired && ByteUtils2.isAllZero(appData)) {
            if (isNumeric) {
                String hex = ChannelOps.buildHexId(ps);
                footer = hex.getBytes();
                lastValidIdx = hex.length();
            } else {
                String ser = ChannelOps.buildSerial(ps);
                footer = ser.getBytes();
                lastValidIdx = ser.length();
            }
        } else {
            // The checks run in order, so a null value reports -4025 before any length check.
            // Lengths equal to minValue or maxValue pass.
            int err = 0;
            if (appData == null) {
                err = -4025;
            } else if (dataLen < c.minValue) {
                err = -4026;
            } else if (dataLen > c.maxValue) {
                err = -4027;
            }
            if (err != 0) {
                // The copy is wiped before returning so the value does not linger in memory.
                ByteUtils2.wipe(footer);
                result = new ChannelOps.OperationResult(err, null);
                return result;
            }
        }

        // Reject trivial values: a single non-'0' digit at one end, or a constant step between digits.
        if (!ByteUtils2.isAllZero(footer) && c.strict) {
            boolean strictErr = true;
            if (!ByteUtils2.isAllZero(footer)) {
                boolean edgeZero = (footer[0] == (byte) 0x30) ^ (footer[footer.length - 1] == (byte) 0x30);
                boolean allButOneZero = false;
                if (edgeZero) {
                    int cnt = 0;
                    for (byte b : footer) {
                        if (b == (byte) 0x30) cnt++;
                    }
                    // Example: "5000" has three '0' bytes out of four, so it counts as all-but-one
                    // zero, strictErr stays true and it is rejected.
                    if (cnt == footer.length - 1) allButOneZero = true;
                }
                if (!allButOneZero) {
                    // Example: "1234" gives the differences -1, -1, -1, which are all equal, so it
                    // is rejected, while "1243" gives -1, -2, 1 and passes. A one-byte value has
                    // no differences and is rejected too.
                    int[] diffs = new int[footer.length - 1];
                    for (int i = 0; i < diffs.length; i++) {
                        diffs[i] = footer[i] - footer[i + 1];
                    }
                    boolean allDiffSame = true;
                    for (int i = 0; i < diffs.length - 1; i++) {
                        if (diffs[i] != diffs[i + 1]) {
                            allDiffSame = false;
                            break;
                        }
                    }
                    strictErr = allDiffSame;
                }
            }
            if (strictErr) {
                ByteUtils2.wipe(footer);
                result = new ChannelOps.OperationResult(-4028, null);
                return result;
            }
        }

        byte[] otpRaw = ChannelOps.computeOtp(footer, ps);
        // The check value is stored in the session before key derivation, and deriveKeys may
        // overwrite it.
        System.arraycopy(otpRaw, 0, r.otpBytes, 0, otpRaw.length);
        byte[] keys = new byte[16];

        // A non-empty session code marks the session verified only for config types above 7.
        // encryptWithKey puts the code into its hash input only when this flag is set.
        if (!ByteUtils2.isNullOrEmpty(sessionCode) && c.type > 7) {
            r.verified = true;
        }
        // keys starts all-zero, so deriveKeys takes its no-seed branches and writes the final key
        // bytes into it.
        ChannelOps.deriveKeys(ps, appData, dataLen, footer, lastValidIdx, keys, sessionCode);
        ByteUtils2.wipe(footer);

        result = new ChannelOps.OperationResult(0, keys);
        if (result.statusCode != 0) {
            return result;
        }
        return new ChannelOps.OperationResult(0, result.data);
    }
}
