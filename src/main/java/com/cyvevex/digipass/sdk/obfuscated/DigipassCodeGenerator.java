/*
 * Generates one-time codes and derivation challenge codes from an encrypted, persisted state. The
 * two public entry points call validateAndPrepare, which loads the state, checks the slot, the PIN
 * or device input and any extra fields, and decrypts the slot's intermediate key into the
 * SecureSession. generateOtp then builds an 8-byte block from device data, date, event counter and
 * time, and appends the extra fields as a byte stream. It MACs that stream with mixKey, then turns
 * the result into a code string through encodeResult, splitCode, computeCheckCharacter and
 * formatOutput. The SecureSession is changed in place and re-serialized with saveState into every
 * response, and callers wipe its keys only after that.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import com.cyvevex.digipass.sdk.DigipassSDKConstants;
import com.cyvevex.digipass.sdk.responses.DigipassResponse;
import com.cyvevex.digipass.sdk.responses.GenerateDerivationCodeResponse;
import com.cyvevex.digipass.sdk.responses.GenerationResponse;
import com.cyvevex.digipass.sdk.responses.ValidationResponse;
import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDK;
import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDKCryptoResponse;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * All methods are static and work on a SecureSession passed in by the caller; the only shared
 * field is the sBox table used by the date-mode scrambling in generateOtp.
 */
public final class DigipassCodeGenerator implements DigipassSDKConstants {

    /**
     * Substitution table read in the date-mode scrambling rounds; each lookup index is a byte's
     * high nibble times 16 plus its low nibble, so it ranges from 0 to 255.
     */
    public static final int[] sBox = {};

    /**
     * Generates an OTP code from the persisted application state after the
     * validations (mostly PIN verification) have been applied.
     * This result is returned within a {@link GenerationResponse} object.
     */
    public static GenerationResponse generateCodeResponse(byte[] appkey, byte[] toDecrypt,
                                                          long timeOffset, int slotNumber, byte[] inputCode,
                                                          int inputCodeLen, String[] extras, boolean seriesSupported, String askedframeCount) {
        try {
            // Runs before the persisted state is decrypted, so nothing has been loaded at this
            // point.
            ChannelOps.checkLength(inputCodeLen, inputCode);
            // With isDerivation and isPinObligatory both false, the slot key comes from checking
            // the PIN or device input against the stored MAC rather than from a supplied secret.
            CalculationResponse calcResp = validateAndPrepare(appkey, toDecrypt,
                    slotNumber, inputCode, inputCodeLen, null, false, null, false, extras, seriesSupported, askedframeCount);
            int statusCode = calcResp.statusCode;
            SecureSession storedState = calcResp.state;
            // A non-zero status still returns the re-serialized state, because validateAndPrepare
            // may already have changed it, for example by decrementing the attempt counter or
            // setting the blocked status, and the caller has to persist that change.
            if (statusCode != 0) {
                GenerationResponse resp = new GenerationResponse(statusCode, storedState.crypto.slot,
                        DigipassStore.saveState(storedState), calcResp.remaining, null);
                // Keys are wiped only after saveState has written the state into the response, so
                // the saved blob is built from the intact state.
                storedState.wipeKeys();
                return resp;
            }
            // askedframeCount goes in as the challenge and timeOffset as the seconds offset added
            // to the clock; ask false selects the ordinary (non-derivation) path in
            // deriveDeviceData.
            GenerationResponse resp = generateOtp(storedState, slotNumber, calcResp.values, askedframeCount, timeOffset, false);
            storedState.wipeKeys();
            return resp;
        } catch (DigipassException dpe) {
            return new GenerationResponse(dpe.getErrorCode());
        } catch (Exception e) {
            return new GenerationResponse();
        }
    }

    /**
     * Generates the derivation code of the derivation slot.
     */
    public static GenerateDerivationCodeResponse generateDerivationCode(byte[] appkey, byte[] toDecrypt,
                                                                        long timeOffset, byte[] secretKey, String callback, String askedframeCount) {
        try {
            // Called with zero and null because derivation takes no PIN or device input.
            ChannelOps.checkLength(0, null);
            // Slot 100 is the derivation slot: the 16-byte secretKey replaces PIN verification,
            // and isPinObligatory true makes the callback string, or "" when it is null, the
            // required PIN value.
            CalculationResponse calcResp = validateAndPrepare(appkey, toDecrypt,
                    100, null, 0, secretKey, true, callback == null ? "" : callback, true, null, false, askedframeCount);
            String challengeCode = null;
            int statusCode = calcResp.statusCode;
            SecureSession storedState = calcResp.state;
            if (statusCode != 0) {
                storedState.wipeKeys();
                // The remaining count from validateAndPrepare is passed on, so a wrong-PIN result
                // still tells the caller how many attempts are left.
                return buildDerivationResponse(statusCode, storedState, null, calcResp.remaining);
            }
            SessionState slot = storedState.findSlot(100);
            // Derivation is refused with -4063 when the state does not support it for this slot's
            // sync flag; it is also refused when the application type is 5, or 3 with more than
            // one data field.
            if (!DigitGenerator.supportsDerivation(storedState, slot.synced)) {
                storedState.wipeKeys();
                return buildDerivationResponse(-4063, storedState, null, 0);
            }
            byte applicationType = DigitGenerator.getApplicationType(slot);
            if (applicationType == 5 || (applicationType == 3 && slot.algorithm > 1)) {
                storedState.wipeKeys();
                return buildDerivationResponse(-4063, storedState, null, 0);
            }
            // Ensure the device id is provided
            if (ByteUtils2.isNullOrEmpty(askedframeCount)) {
                storedState.wipeKeys();
                return buildDerivationResponse(-4064, storedState, null, 0);
            }
            // With ask true, deriveDeviceData builds the derivation variant of the device data;
            // the generated code is then merged into the challenge by computeChallengeCode.
            GenerationResponse derivationGenResp = generateOtp(storedState, 100, calcResp.values, askedframeCount, timeOffset, true);
            if (statusCode == 0) {
                challengeCode = computeChallengeCode(storedState, askedframeCount, derivationGenResp.generatedCode);
                // ready is set before buildDerivationResponse saves the state, so the flag is
                // persisted together with the challenge code.
                storedState.crypto.ready = true;
            }
            GenerateDerivationCodeResponse resp = buildDerivationResponse(statusCode, storedState, challengeCode, 0);
            storedState.wipeKeys();
            return resp;
        } catch (DigipassException dpe) {
            return new GenerateDerivationCodeResponse(dpe.getErrorCode());
        } catch (Exception e) {
            return new GenerateDerivationCodeResponse();
        }
    }

    /**
     * Loads the state and checks its status and the slot. It then obtains a 16-byte secret, either
     * by verifying the PIN or device input or by copying secretKey, and uses it to decrypt the
     * slot's intermediate key into the session. Last, it validates the PIN string and the extra
     * fields against per-field minimum (slot.key) and maximum (slot.iv) lengths. Checks that fail
     * after the state is loaded return a negative status together with the state as it stands, so
     * callers can still save it. Malformed input before loading surfaces as DigipassException.
     */
    public static CalculationResponse validateAndPrepare(byte[] appkey, byte[] toDecrypt,
                                                         int slotNumber, byte[] inputCode, int inputCodeLen, byte[] secretKey, boolean isDerivation,
                                                         String callback, boolean isPinObligatory, String[] extras, boolean seriesSupported, String askedframeCount) throws DigipassException {
        SecureSession storedState;
        if (isDerivation) {
            DigipassStore.checkInput(appkey, toDecrypt);
            // A null key gives -4007 and any length other than 16 gives -4008; these are thrown
            // rather than returned because no state exists yet to hand back.
            int error;
            if (secretKey == null) {
                error = -4007;
            } else if (secretKey.length != 16) {
                error = -4008;
            } else {
                error = 0;
            }
            if (error != 0) {
                throw new DigipassException(error);
            }
            storedState = DigipassStore.loadState(appkey, toDecrypt);
            // crypto.slot holds the state's status byte: only 1 and 3 allow generation, and any
            // other value, such as 2 set below after blocking, gives -4031.
            byte state = storedState.crypto.slot;
            if (state != 1 && state != 3)
                return new CalculationResponse(-4031, storedState, null, 0);
            // In derivation mode the keys are derived from the supplied secret alone, with no PIN
            // bytes.
            ChannelOps.deriveKeys(storedState, null, 0, null, 0, secretKey, null);
        } else {
            DigipassStore.checkInput(appkey, toDecrypt);
            storedState = DigipassStore.loadState(appkey, toDecrypt);
            byte state = storedState.crypto.slot;
            if (state != 1 && state != 3)
                return new CalculationResponse(-4031, storedState, null, 0);
        }
        // Slot 100 is always accepted; other numbers must lie in 1..count, so with count 3 a
        // request for slot 4 returns -4032.
        if (slotNumber != 100 && (slotNumber < 1 || slotNumber > storedState.count))
            return new CalculationResponse(-4032, storedState, null, 0);
        SessionState slot = storedState.findSlot(slotNumber);
        if (!slot.active)
            return new CalculationResponse(-4033, storedState, null, 0);
        // When the configuration is synced, the device id string is mandatory for every slot.
        DeviceConfig deviceConfig = storedState.config;
        // The device id is required when the configuration is synced
        if (deviceConfig.synced && ByteUtils2.isNullOrEmpty(askedframeCount))
            return new CalculationResponse(-4064, storedState, null, 0);
        CryptoState crypto = storedState.crypto;
        byte[] secret;
        if (!isDerivation) {
            boolean usesAlgo = false;
            // keyType equal to the character '8', or any value below 1, selects the hex device id
            // instead of the serial as the implicit input when no PIN is used.
            if (crypto.keyType == '8' || crypto.keyType < 1)
                usesAlgo = true;
            // Get the input (either device id or PIN) to use as an input in the algorithm
            byte[] input = ByteUtils2.copyBytes(inputCode);
            int len = inputCodeLen;
            ValidationResponse valResp = null;
            // For config types up to 7, a PIN is checked whenever one is required or a non-zero
            // input was given; for higher types the legacy flag decides. A missing input gives
            // -4025, one shorter than minValue gives -4026 and one longer than maxValue gives
            // -4027, each with the state saved.
            if ((deviceConfig.type <= 7) ? (deviceConfig.pinRequired || !ByteUtils2.isAllZero(inputCode))
                    : crypto.useLegacy) {
                int e = 0;
                if (inputCode == null) e = -4025;
                else if (inputCodeLen < deviceConfig.minValue) e = -4026;
                else if (inputCodeLen > deviceConfig.maxValue) e = -4027;
                if (e != 0) {
                    ByteUtils2.wipe(input);
                    byte status = crypto.slot;
                    byte[] persisted = DigipassStore.saveState(storedState);
                    valResp = new ValidationResponse(persisted, e, status, null, 0);
                }
            } else if (!ByteUtils2.isAllZero(inputCode)) {
                // If the Digipass does not require PIN entry, PIN should not be provided in the API
                ByteUtils2.wipe(input);
                byte status = crypto.slot;
                byte[] persisted = DigipassStore.saveState(storedState);
                valResp = new ValidationResponse(persisted, -4066, status, null, 0);
            } else {
                // No PIN is involved: the device's hex id or serial string becomes the algorithm
                // input, and its length replaces inputCodeLen.
                String generated;
                if (usesAlgo) generated = ChannelOps.buildHexId(storedState);
                else generated = ChannelOps.buildSerial(storedState);
                input = generated.getBytes();
                len = generated.length();
            }
            if (valResp == null) {
                // Compute the OTP for the user to check his PIN
                byte[] enteredMAC = ChannelOps.computeOtp(input, storedState);
                byte[] expectedMAC = crypto.otpBytes;
                boolean macMatch = true;
                // Only the first 4 bytes of the computed MAC are compared with the stored
                // otpBytes, so both arrays must hold at least 4 bytes.
                for (int i = 0; i < 4; i++) {
                    if (enteredMAC[i] != expectedMAC[i]) {
                        macMatch = false;
                        break;
                    }
                }
                // Manage invalid PIN and blocking
                if (!macMatch) {
                    // sequence counts the PIN attempts left. While it is above zero, a failure
                    // decrements it and returns -4029 with the new count, for example 3 becomes 2.
                    // At zero, a config with pinLength 0 wipes the keys, sets status 2 (which
                    // later loads reject with -4031) and returns -4030. Otherwise the status
                    // becomes 3 and processing continues to key derivation.
                    int sequence = crypto.sequence;
                    if (sequence != 0) {
                        crypto.sequence = (byte) (sequence - 1);
                        ByteUtils2.wipe(input);
                        byte status = crypto.slot;
                        byte[] persisted = DigipassStore.saveState(storedState);
                        valResp = new ValidationResponse(persisted, -4029, status, null, crypto.sequence);
                    } else if (deviceConfig.pinLength == 0) {
                        storedState.wipeKeys();
                        crypto.slot = 2;
                        ByteUtils2.wipe(input);
                        byte status = crypto.slot;
                        byte[] persisted = DigipassStore.saveState(storedState);
                        valResp = new ValidationResponse(persisted, -4030, status, null, 0);
                    } else crypto.slot = 3;
                } else {
                    // A correct input resets the status to 1 and refills the attempt counter from
                    // deviceConfig.digits.
                    crypto.slot = 1;
                    crypto.sequence = deviceConfig.digits;
                }
                if (valResp == null) {
                    // Derive the secret key
                    byte[] derivedKey = new byte[16];
                    // deriveKeys receives both the raw inputCode and the effective input, which
                    // may be the generated id, plus the device id; the state is saved afterwards,
                    // so the response carries the updated counters.
                    ChannelOps.deriveKeys(storedState, inputCode, inputCodeLen, input, len, derivedKey, askedframeCount);
                    ByteUtils2.wipe(input);
                    byte status = crypto.slot;
                    byte[] persisted = DigipassStore.saveState(storedState);
                    valResp = new ValidationResponse(persisted, 0, status, derivedKey, 0);
                }
            }
            // On failure, the attempts-left value travels in index and becomes
            // CalculationResponse.remaining.
            if (valResp.statusCode != 0)
                return new CalculationResponse(valResp.statusCode, storedState, null, valResp.index);
            secret = ByteUtils2.copyBytes(valResp.validationData);
        } else {
            // Use the provided secret key
            secret = new byte[16];
            System.arraycopy(secretKey, 0, secret, 0, 16);
        }
        // Chooses which pair of key fields to use: sessionKey and chainKey by default, macKey and
        // nonceKey for synced slots, ivA and ivB for type-100 slots. mixKey picks the same
        // intermediate field later, so the two choices must stay in step.
        byte[] targetIntermediate = crypto.sessionKey;
        byte[] targetFinal = crypto.chainKey;
        if (slot.synced) {
            targetIntermediate = crypto.macKey;
            targetFinal = crypto.nonceKey;
        } else if (slot.type == 100) {
            targetIntermediate = crypto.ivA;
            targetFinal = crypto.ivB;
        }
        // Decrypt intermediate keys with the secret key
        byte[] decrypted = UtilitiesSDK.decrypt((byte) 3, (byte) 2, secret, null, targetFinal).outputData;
        System.arraycopy(decrypted, 0, targetIntermediate, 0, 16);
        ByteUtils2.wipe(decrypted);
        ByteUtils2.wipe(secret);
        // A value of 2 means the slot needs a PIN field and 3 a one-time PIN. When the call
        // supplies neither a PIN nor extra data, generation stops with -4034 or -4038.
        int retries = slot.retries;
        String[] values;
        if (retries == 2 && !isPinObligatory && !seriesSupported)
            // Ensure the PIN has been entered before generating OTP codes
            return new CalculationResponse(-4034, storedState, null, 0);
        if (retries == 3 && !isPinObligatory && !seriesSupported)
            // Ensure the one time PIN has been entered before generating OTP codes
            return new CalculationResponse(-4038, storedState, null, 0);
        if (isPinObligatory) {
            // Parse and return the provided PIN if any
            if (callback == null)
                return new CalculationResponse(-4034, storedState, null, 0);
            // key[0] and iv[0] bound the PIN length; with 4 and 8, for example, a 3-character PIN
            // gives -4035 and a 9-character one does too.
            if (callback.length() < slot.key[0] || callback.length() > slot.iv[0])
                return new CalculationResponse(-4035, storedState, null, 0);
            if (!isValidInput(slot, callback))
                return new CalculationResponse(-4044, storedState, null, 0);
            values = new String[]{callback};
        } else values = null;
        // Up to slot.algorithm extra fields are accepted, and they replace any PIN value set
        // above. Each field must be non-null, fall within key[i]..iv[i] characters and pass
        // isValidInput. Once an empty field appears, every later field must also be empty (-4065).
        // Trailing fields not supplied are allowed only where key[i] is 0.
        if (seriesSupported) {
            // Parse and return the provided extra data if any
            if (extras == null)
                return new CalculationResponse(-4036, storedState, null, 0);
            if (extras.length > slot.algorithm)
                return new CalculationResponse(-4037, storedState, null, 0);
            boolean singularLength = false;
            for (int i = 0; i < slot.algorithm; i++) {
                if (i < extras.length) {
                    String current = extras[i];
                    if (current == null)
                        return new CalculationResponse(-4038, storedState, null, 0);
                    if (current.length() < slot.key[i] || current.length() > slot.iv[i])
                        return new CalculationResponse(-4039, storedState, null, 0);
                    if (!isValidInput(slot, current))
                        return new CalculationResponse(-4044, storedState, null, 0);
                    if (singularLength && !ByteUtils2.isNullOrEmpty(current))
                        return new CalculationResponse(-4065, storedState, null, 0);
                    else singularLength = ByteUtils2.isNullOrEmpty(current);
                } else {
                    if (slot.key[i] > 0)
                        return new CalculationResponse(-4037, storedState, null, 0);
                }
            }
            values = extras;
        }
        // Success hands the collected strings to generateOtp, which mixes them in as frame data.
        return new CalculationResponse(0, storedState, values, 0);
    }

    /**
     * Builds the code for one slot. It adjusts the slot flags, diversifies the session key for
     * locked or synced configs, and composes an 8-byte block from device data, date, event counter
     * and time. It then streams that block and the extra fields, MACs the stream with mixKey, and
     * encodes, splits and formats the result. frameCount holds the user strings, challenge the
     * device id, asked a seconds offset and ask the derivation flag. The slot's counter and
     * lastUsed are updated, and the state is saved into the response.
     */
    public static GenerationResponse generateOtp(SecureSession state, int slotNumber, String[] frameCount,
                                                 String challenge, long asked, boolean ask) {
        SessionState slot = state.findSlot(slotNumber);
        ConfigFlags extra = slot.extra;
        // When data goes into the high half and any field may exceed 8 characters, the flags are
        // widened. Techniques 0 and 3 also start using the low half. Techniques 1 and 2 that
        // already use the low half switch to chained data, with separator length 1 and padding and
        // separator values of 13. Only the first long field matters, hence the break.
        if (!extra.chainedData && extra.dataHigh) {
            for (int i = 0; i < slot.algorithm; i++) {
                if (slot.iv[i] > 8) {
                    long technique = extra.codingTechnique;
                    if ((technique == 0 || technique == 3) && !extra.dataLow) {
                        extra.dataLow = true;
                        extra.finalMac = true;
                    }
                    if ((technique == 1 || technique == 2) && extra.dataLow) {
                        extra.chainedData = true;
                        extra.separatorLength = 1;
                        extra.finalMac = true;
                        extra.paddingValue = 13;
                        extra.separatorValue = 13;
                    }
                    break;
                }
            }
        }

        // Plain slots (not synced, type not 1 or 100) on a locked or synced config get a
        // diversified session key. For locked configs it is a hash of the key, 10 serial bytes and
        // 12 label bytes, so the serial and label must be at least that long. For synced configs
        // it is an encryption of the label's first 10 characters plus a two-digit version, where
        // version 7 becomes "07".
        if (!slot.synced && slot.type != 1 && slot.type != 100) {
            DeviceConfig config = state.config;
            if (config.locked || config.synced) {
                byte[] diversified;
                if (!config.synced) {
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    data.write(state.crypto.sessionKey, 0, 16);
                    data.write(config.serialNumber.getBytes(), 0, 10);
                    data.write(slot.label.getBytes(), 0, 12);
                    byte[] output = data.toByteArray();
                    UtilitiesSDKCryptoResponse response = UtilitiesSDK.hash((byte) 3, output);
                    data.reset();
                    ByteUtils2.wipe(output);
                    diversified = response.outputData;
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(slot.label.substring(0, 10));
                    byte version = state.crypto.version;
                    if (version < 10) sb.append('0');
                    sb.append(version);
                    byte[] bytes = sb.toString().getBytes();
                    diversified = SecureChannelCipher.encryptPadded(state.crypto.sessionKey, bytes);
                }
                // Only the first 16 bytes of the diversified value replace sessionKey, and the
                // temporary is wiped right after.
                System.arraycopy(diversified, 0, state.crypto.sessionKey, 0, 16);
                ByteUtils2.wipe(diversified);
            }
        }

        // The result may be null; when present, its first 4 bytes are XORed into data[4..7] below,
        // and the low block of the hash-mode stream uses it.
        byte[] fDataOriginal = DigitGenerator.deriveDeviceData(state, slot, challenge, ask);
        byte[] data = new byte[16];
        // The current Unix time in seconds plus the caller's offset; every time and date field
        // below is derived from this single value.
        long seconds = System.currentTimeMillis() / 1000 + asked;
        byte checkDigit = 0;

        extra = slot.extra;
        // With checksum enabled, data is first replaced by the MAC of an all-zero 8-byte key, with
        // fetchOnly true so the final full-block encryption is skipped.
        if (!extra.hashMode) {
            if (extra.checksumEnabled) {
                byte[] key = new byte[8];
                key[7] = 0;
                mixKey(state, slot, data, key, true);
            }
            if (fDataOriginal != null) {
                byte[] temp = new byte[4];
                System.arraycopy(data, 4, temp, 0, 4);
                xorInto(0, 4, temp, fDataOriginal);
                System.arraycopy(temp, 0, data, 4, 4);
            }
            // With finalMac, time-based and low-block flags all set, data is MACed again over its
            // own first 8 bytes after the device data has been mixed in.
            if ((extra.finalMac) && (extra.timeBased) && (extra.lowBlock)) {
                byte[] key = new byte[8];
                System.arraycopy(data, 0, key, 0, 8);
                mixKey(state, slot, data, key, true);
            }
        }
        // Date mode writes BCD fields taken from the GMT calendar: years since 1900, month, day,
        // hour, and hundredths of an hour. For month 3, day 25 and hour 14 this gives 0x03, 0x25
        // and 0x14.
        if (extra.dateMode) {
            byte[] another = new byte[8];
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            c.setTime(new Date(seconds * 1000L));
            int year = c.get(Calendar.YEAR) - 1900;
            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DAY_OF_MONTH);
            int hour = c.get(Calendar.HOUR_OF_DAY);
            // minute first holds the seconds into the hour (0..3599); dividing by 36 gives
            // hundredths of an hour, 0..99, so it fits two BCD digits. For example, 30 minutes is
            // 1800 seconds, which gives 50 and the byte 0x50.
            int minute = c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
            minute = minute / 36;

            byte my2 = (byte) (((year / 10) * 16) + (byte) (year % 10));
            byte my3 = (byte) (((month / 10) * 16) + (byte) (month % 10));
            byte my4 = (byte) (((day / 10) * 16) + (byte) (day % 10));
            byte my5 = (byte) (((hour / 10) * 16) + (byte) (hour % 10));
            byte my6 = (byte) (((minute / 10) * 16) + (byte) (minute % 10));

            another[3] = my2;
            another[4] = my3;
            another[5] = my4;
            another[6] = my5;
            another[7] = my6;

            // The low block copies month, day, hour and hundredths into data[4..7], and the high
            // block copies bytes 0..3, of which only byte 3, the year, is set. repeatLastByte
            // overwrites the hundredths with the hour, and data[7] then becomes the check digit.
            if (extra.lowBlock) {
                System.arraycopy(another, 4, data, 4, 4);
            }
            if (extra.highBlock) {
                System.arraycopy(another, 0, data, 0, 4);
            }
            if (extra.repeatLastByte) {
                data[7] = data[6];
            }
            checkDigit = data[7];
        } else {
            if (extra.eventBased) {
                // The event counter is incremented and wraps to 0 at 2^32. In modes that are
                // neither suite nor hash, its 4-byte encoding is XORed into data[0..3]. The new
                // value is stored back in slot.timestamp, so saveState persists it.
                long lCount = slot.timestamp + 1;
                if (lCount == 4294967296L) lCount = 0;
                if (!extra.suiteMode && !extra.hashMode) {
                    byte[] cValue = ByteCodec.emptyBytes(lCount);
                    xorInto(0, 4, data, cValue);
                }
                slot.timestamp = lCount;
            }
            if (extra.timeBased) {
                long time;
                // In HMAC mode, a timeStep above 7 counts in units of 15 seconds shifted by
                // timeStep mod 8, so 9 means 30-second steps. Otherwise the shift is timeStep+3,
                // so 2 means 32-second steps.
                if (extra.hmacMode) {
                    long time0 = extra.timeStep;
                    if (time0 > 7) {
                        seconds /= 15;
                        time0 %= 8;
                    } else time0 = time0 + 3;
                    time = (seconds >> (int) time0);
                } else if (extra.hashMode) {
                    long interval = extra.timeStep;
                    if (interval == 1) {
                        time = 8;
                    } else if (interval == 2) {
                        time = 16;
                    } else if (interval == 3) {
                        time = 30;
                    } else if (interval == 4) {
                        time = 32;
                    } else if (interval == 5) {
                        time = 60;
                    } else {
                        time = 1;
                    }
                    if (time == 0) time = 1;
                    time = seconds / time;
                } else {
                    // Otherwise the step is 2^(3+timeStep) seconds, so a timeStep of 0 gives
                    // 8-second steps.
                    time = (seconds >> (int) (3 + extra.timeStep));
                }
                // The low 32 bits of the time counter are XORed big-endian into data[0..3] in HMAC
                // mode and into data[4..7] otherwise. The check digit is the counter's last
                // decimal digit, so a counter of 123457 gives 7.
                byte time1 = (byte) ((time >> 24) & 0xFF);
                byte time2 = (byte) ((time >> 16) & 0xFF);
                byte time3 = (byte) ((time >> 8) & 0xFF);
                byte time4 = (byte) (time & 0xFF);
                if (extra.hmacMode) {
                    data[0] = (byte) (time1 ^ data[0]);
                    data[1] = (byte) (time2 ^ data[1]);
                    data[2] = (byte) (time3 ^ data[2]);
                    data[3] = (byte) (time4 ^ data[3]);
                } else {
                    data[4] = (byte) (time1 ^ data[4]);
                    data[5] = (byte) (time2 ^ data[5]);
                    data[6] = (byte) (time3 ^ data[6]);
                    data[7] = (byte) (time4 ^ data[7]);
                }
                checkDigit = (byte) (time % 10);
            }
        }
        // When extra fields are in use, the time or date block is MACed once more before the
        // fields are appended.
        if (extra.finalMac && (extra.highBlock || extra.timeBased || extra.lowBlock)) {
            if ((extra.chainedData || extra.dataHigh || extra.dataLow)) {
                byte[] key = new byte[8];
                System.arraycopy(data, 0, key, 0, 8);
                mixKey(state, slot, data, key, true);
            }
        }

        // The time of use is stored on the slot, so the state saved at the end carries it.
        slot.lastUsed = System.currentTimeMillis() / 1000;
        CodeResult res = new CodeResult(checkDigit, data);
        extra = slot.extra;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // used is true when any extra-data placement flag is set; a null frameCount then becomes a
        // single empty field, so the loops below always have one entry to process.
        boolean used = (extra.dataHigh || extra.dataLow || extra.chainedData);
        if (used && (frameCount == null)) frameCount = new String[]{""};
        // Hash mode streams the time block, then the 4-byte counter, then the device data or 4
        // zero bytes. Fields follow, separated by NUL bytes; the loop stops at the first empty
        // field or after slot.algorithm fields.
        if (extra.hashMode) {
            extra = slot.extra;
            if (extra.timeBased) stream.write(data, 0, 8);
            if (extra.eventBased) {
                byte[] b = ByteCodec.emptyBytes(slot.timestamp);
                stream.write(b, 0, 4);
                ByteUtils2.wipe(b);
            }
            if (extra.lowBlock) {
                if (fDataOriginal != null)
                    stream.write(fDataOriginal, 0, fDataOriginal.length);
                else
                    stream.write(new byte[4], 0, 4);
            }
            for (int i = 0; frameCount != null && i < frameCount.length && i < slot.algorithm && frameCount[i].getBytes().length > 0; i++) {
                if (i != 0)
                    stream.write('\0');
                stream.write(frameCount[i].getBytes(), 0, frameCount[i].getBytes().length);
            }
        } else {
            if (used) {
                if (extra.hmacMode) {
                    stream.write(data, 0, 8);
                    ByteUtils2.wipe(data);
                }
                // Suite mode streams a text description followed by a NUL. For counters it adds 8
                // bytes (4 zero bytes then the counter), then the first field encoded into 16
                // bytes and zero padding. In time-based mode it ends with 4 zero bytes and a copy
                // of the stream's first 4 bytes.
                if (extra.suiteMode) {
                    extra = slot.extra;
                    StringBuilder sb = new StringBuilder();
                    byte[] head = new byte[17];
                    int[] headCodes = {};
                    for (int i = 0; i < 17; i++) {
                        head[i] = (byte) (headCodes[i] - i);
                    }
                    sb.append(new String(head));
                    // The description is a fixed 17-byte head, the window value, a tag chosen by
                    // eventBased, 'A' for coding technique 1 or 'N' otherwise, and the first
                    // field's maximum length as two digits, so 8 becomes "08".
                    sb.append(slot.window);
                    String counterPart;
                    if (extra.eventBased) {
                        byte[] part = new byte[4];
                        int[] codes = {};
                        for (int i = 0; i < 4; i++) {
                            part[i] = (byte) (codes[i] - i);
                        }
                        counterPart = new String(part);
                    } else {
                        byte[] part = new byte[2];
                        int[] codes = {186, 209};
                        for (int i = 0; i < 2; i++) {
                            part[i] = (byte) (codes[i] + 128);
                        }
                        counterPart = new String(part);
                    }
                    sb.append(counterPart);
                    sb.append(extra.codingTechnique == 1 ? 'A' : 'N');
                    byte v = slot.iv[0];
                    if (v < 10) sb.append('0');
                    sb.append(v);
                    if (extra.timeBased) {
                        // ts is the step in seconds: 15 times 2^(n mod 8) for steps above 7, 8
                        // times 2^n below 3, and 0 otherwise, which writes a fixed placeholder.
                        // Under 60 the seconds are written with a unit suffix, otherwise whole
                        // minutes; step 9 gives 30 seconds and step 10 gives 60, written as 1
                        // minute.
                        long interval = extra.timeStep;
                        long ts;
                        if (interval > 7) {
                            ts = 15 << (int) (interval % 8);
                        } else if (interval < 3) {
                            ts = 8L << (int) interval;
                        } else {
                            ts = 0;
                        }
                        String time;
                        if (ts == 0) {
                            byte[] part = new byte[3];
                            int[] codes = {63, 63, 63};
                            for (int i = 0; i < 3; i++) {
                                part[i] = (byte) codes[i];
                            }
                            time = new String(part);
                        } else if (ts < 60) {
                            byte[] part = {(byte) ((new int[]{190})[0] ^ 0xed)};
                            time = ts + new String(part);
                        } else {
                            long minutes = ts / 60;
                            byte[] part = {(byte) ((new int[]{5})[0] ^ 0x48)};
                            time = minutes + new String(part);
                        }
                        byte[] part = new byte[2];
                        int[] codes = {165, 138};
                        for (int i = 0; i < 2; i++) {
                            int code = codes[i];
                            part[i] = (byte) ((code << 3 | (code & 0xff) >> 5) & 0xff);
                        }
                        sb.append(new String(part));
                        sb.append(time);
                    }
                    String result = sb.toString();
                    stream.write(result.getBytes(), 0, result.length());
                    stream.write(0);
                    if (extra.eventBased) {
                        byte[] CSeries = ByteCodec.emptyBytes(slot.timestamp);
                        stream.write(0);
                        stream.write(0);
                        stream.write(0);
                        stream.write(0);
                        stream.write(CSeries, 0, 4);
                    }
                    byte[] input;
                    String stringInput = frameCount[0];
                    // Technique 0 reads the field as a decimal number. It is converted to
                    // upper-case hex, left-padded to two digits, right-padded with a '0' nibble
                    // when its length is odd, and left-aligned in 16 bytes. For example, "255"
                    // becomes "FF", stored as 0xFF followed by zeros, and "4096" becomes 0x10
                    // 0x00. An empty field gives 16 zero bytes.
                    if (extra.codingTechnique == 0) {
                        if (stringInput.length() > 16) {
                            input = null;
                        } else {
                            if (stringInput.length() == 0) {
                                // No one-time PIN provided
                                input = new byte[16];
                            } else {
                                BigInteger big = new BigInteger(stringInput, 10);
                                String strHex = big.toString(16).toUpperCase();
                                if (strHex.length() == 1) strHex = "0".concat(strHex);
                                byte[] partial = ByteUtils2.hexToBytes(strHex.length() % 2 != 0 ? strHex.concat("0") : strHex);
                                input = new byte[16];
                                System.arraycopy(partial, 0, input, 0, partial.length);
                            }
                        }
                    } else {
                        // Other techniques copy the field's characters unchanged into a 16-byte
                        // block; the field is limited to 16 characters by its maximum length.
                        input = new byte[16];
                        System.arraycopy(stringInput.getBytes(), 0, input, 0, stringInput.length());
                    }
                    stream.write(input, 0, input.length);
                    // Pads the encoded field with zeros up to 128 bytes in total.
                    for (int j = 0; j < 128 - input.length; j = j + 1) {
                        stream.write(0);
                    }
                    if (extra.timeBased) {
                        for (int k = 0; k < 4; k = k + 1) {
                            stream.write(0);
                        }
                        byte[] buffer = stream.toByteArray();
                        stream.write(buffer, 0, 4);
                    }
                } else {
                    extra = slot.extra;
                    byte[] buffer = new byte[8];
                    int bytesLeft = 0;
                    for (int j = 0; j < frameCount.length; j++) {
                        String text = frameCount[j];
                        // An empty first field is still processed as an empty string, while empty
                        // later fields are skipped entirely.
                        if (ByteUtils2.isNullOrEmpty(text)) {
                            if (j == 0) text = "";
                            else continue;
                        }
                        text = text.toUpperCase();
                        byte[] framed = new byte[32];
                        // Chained mode joins the fields using a carry buffer of up to 7 bytes.
                        // separatorLength zero bytes go between non-empty fields. After the last
                        // field, the text is padded to a multiple of 8 with the byte
                        // (separatorValue<<4)+paddingValue, so 13 and 13 give 0xDD. A final
                        // 10-character field with nothing carried gets 6 padding bytes, making two
                        // full blocks.
                        if (extra.chainedData) {
                            System.arraycopy(buffer, 0, framed, 0, bytesLeft);
                            System.arraycopy(text.getBytes(), 0, framed, bytesLeft, text.length());
                            int finalPadding = 0;
                            if (j != frameCount.length - 1 && !ByteUtils2.isNullOrEmpty(frameCount[j + 1])) {
                                for (; finalPadding < extra.separatorLength; finalPadding++)
                                    framed[finalPadding + bytesLeft + text.length()] = 0;
                            } else {
                                for (int k = 0; (k + bytesLeft + text.length()) % 8 != 0; k++) {
                                    framed[k + bytesLeft + text.length()] = (byte) ((extra.separatorValue << 4) + extra.paddingValue);
                                    finalPadding++;
                                }
                                // When no data was given at all (first field, nothing carried,
                                // empty text) and the slot uses double-block mode, extra
                                // encryption or is not enabled, one full block of padding nibbles
                                // is produced instead. A padding value of 13, for example, gives
                                // eight 0xDD bytes.
                                if (!extra.hmacMode && !extra.dateMode && (extra.doubleBlockMode || extra.extraEncryption || !slot.enabled) &&
                                        (extra.finalMac && j == 0 && bytesLeft + text.length() == 0)) {
                                    for (int k = text.length(); k < 16; k++) {
                                        if ((k & 1) == 1) framed[k >> 1] += extra.paddingValue;
                                        else framed[k >> 1] = (byte) ((byte) extra.paddingValue << 4);
                                    }
                                    finalPadding = 8;
                                }
                            }
                            // Every complete 8-byte block is XORed into data and written to the
                            // stream, data is wiped before the next block, and the incomplete tail
                            // moves to the front of framed and into buffer for the next field.
                            int leftOver = (bytesLeft + text.length() + finalPadding) % 8;
                            int currentLen = bytesLeft + text.length() + finalPadding;
                            while (currentLen >= 8) {
                                for (int i = 0; i < 8; i++) data[i] = (byte) (data[i] ^ framed[i]);
                                for (int i = 8; i < currentLen; i++) framed[i - 8] = framed[i];
                                currentLen -= 8;
                                stream.write(data, 0, 8);
                                ByteUtils2.wipe(data);
                            }
                            if (leftOver != 0) {
                                for (int i = 0; i < currentLen; i++)
                                    buffer[i] = framed[i];
                            }
                            bytesLeft = leftOver;
                            // If no block has been written yet and nothing is pending, the current
                            // data block is written, so this path always puts at least one block
                            // on the stream.
                            if (stream.size() == 0 && bytesLeft == 0) {
                                stream.write(data, 0, 8);
                                ByteUtils2.wipe(data);
                            }
                        } else {
                            // Without chaining, each field is packed into 8 bytes according to
                            // codingTechnique. Technique 0 places hex digits from the left,
                            // followed by padding nibbles, so "12AB" with padding 15 gives 0x12
                            // 0xAB then 0xFF bytes. Technique 3 places them from the right, after
                            // padding nibbles. Techniques 1 and 2 take the low 6 bits of each
                            // character through xorWithMask.
                            if (extra.dataHigh || extra.dataLow) {
                                byte[] other = text.getBytes();
                                framed = new byte[16];
                                switch ((int) extra.codingTechnique) {
                                    case 0:
                                        for (int y = 0; y < other.length; y++) {
                                            // Maps '0'..'9' to 0..9 and 'A'..'F' to 10..15
                                            // (subtracting 0x37 in total for letters); the text
                                            // was upper-cased above, so lowercase never reaches
                                            // this point.
                                            int b2 = other[y] - (other[y] > '9' ? 0x07 : 0x00) - 0x30;
                                            int b3 = y & 0x1;
                                            b2 = ((b3 == 0) ? ((byte) b2) << 0x04 : b2);
                                            framed[y >> 1] ^= b2;
                                        }
                                        for (int counter = other.length; counter < 16; counter++) {
                                            int index2 = counter >> 1;
                                            byte b = framed[index2];
                                            long complement = extra.paddingValue;
                                            if ((counter & 1) == 0) complement = extra.paddingValue << 4;
                                            framed[index2] = (byte) ((byte) complement ^ b);
                                        }
                                        break;
                                    case 2:
                                        xorWithMask(framed, other, extra, (byte) 0x30);
                                        break;
                                    case 3:
                                        // The leading 16 minus length nibbles are padding, so
                                        // "12AB" with padding 15 gives 0xFF in bytes 0..5 and 0x12
                                        // 0xAB in bytes 6 and 7.
                                        for (int ko = 0; ko < 16 - other.length; ko++) {
                                            int index = ko % 2;
                                            int b = ko >> 1;
                                            framed[b] = (byte) (framed[b] ^ (
                                                    (index == 0) ? (byte) (extra.paddingValue << 4) : ((byte) extra.paddingValue)));

                                        }
                                        for (int ko = 16 - other.length; ko < 16; ko++) {
                                            int bh = ko % 2;
                                            int b = ko >> 1;
                                            int offset = ko - (16 - other.length);
                                            byte v = other[offset];
                                            v -= (v > '9') ? 0x37 : 0x30;
                                            v = ((byte) (((bh == 0) ? (v << 4) : v) ^ framed[b]));
                                            framed[b] = v;
                                        }
                                        break;
                                    case 1:
                                        xorWithMask(framed, other, extra, (byte) (extra.paddingValue << 4));
                                        break;
                                }
                            }
                            // framed[0..3] goes into the high half and framed[4..7] into the low
                            // half, depending on the flags; each field then adds exactly one
                            // 8-byte block to the stream.
                            if (extra.dataHigh) {
                                data[0] = (byte) (data[0] ^ framed[0]);
                                data[1] = (byte) (data[1] ^ framed[1]);
                                data[2] = (byte) (data[2] ^ framed[2]);
                                data[3] = (byte) (data[3] ^ framed[3]);
                            }
                            if (extra.dataLow) {
                                data[4] = (byte) (data[4] ^ framed[4]);
                                data[5] = (byte) (data[5] ^ framed[5]);
                                data[6] = (byte) (data[6] ^ framed[6]);
                                data[7] = (byte) (data[7] ^ framed[7]);
                            }
                            stream.write(data, 0, 8);
                            ByteUtils2.wipe(data);
                        }
                    }

                    // The final block is tweaked in the same way as CMAC subkey generation for
                    // 64-bit blocks. A zero block is MACed with mixKey and the result is doubled
                    // as a 64-bit value. 0x1B is XORed into the last byte when the top bit was
                    // set, and the resulting subkey is XORed into the stream's last 8 bytes, so at
                    // least one block must already have been written.
                    if (((extra.chainedData || extra.dataHigh || extra.dataLow) && (extra.finalMac)) &&
                            ((extra.doubleBlockMode || extra.extraEncryption || !slot.enabled))) {
                        byte[] output = new byte[8];
                        // Encrypt an empty block to get the subkey
                        mixKey(state, slot, output, output, false);
                        byte first = output[0];
                        long ix = ((
                                ((long) (((int) first) & 0xFF) << 56) +
                                        ((long) (((int) output[1]) & 0xFF) << 48) +
                                        ((long) (((int) output[2]) & 0xFF) << 40) +
                                        ((long) (((int) output[3]) & 0xFF) << 32) +
                                        ((long) (((int) output[4]) & 0xFF) << 24) +
                                        ((long) (((int) output[5]) & 0xFF) << 16) +
                                        ((long) (((int) output[6]) & 0xFF) << 8)
                        ) + (((int) output[7]) & 0xFF)) << 1;

                        output[0] = (byte) (((byte) (ix >> 56)) & 0xFF);
                        output[1] = (byte) (((byte) (ix >> 48)) & 0xFF);
                        output[2] = (byte) (((byte) (ix >> 40)) & 0xFF);
                        output[3] = (byte) (((byte) (ix >> 32)) & 0xFF);
                        output[4] = (byte) (((byte) (ix >> 24)) & 0xFF);
                        output[5] = (byte) (((byte) (ix >> 16)) & 0xFF);
                        output[6] = (byte) (((byte) (ix >> 8)) & 0xFF);
                        output[7] = (byte) (((byte) ix) & 0xFF);

                        if ((byte) (first & 0x80) != 0) {
                            output[7] = (byte) (output[7] ^ 0x1b);
                        }
                        byte[] barray = stream.toByteArray();
                        byte[] b = new byte[8];
                        System.arraycopy(barray, barray.length - 8, b, 0, 8);
                        xorInto(0, 8, b, output);
                        stream.reset();
                        stream.write(barray, 0, barray.length - 8);
                        stream.write(b, 0, 8);
                    }
                }
            } else {
                // Without extra data, the stream holds just the 8-byte block.
                stream.write(data, 0, 8);
                ByteUtils2.wipe(data);
            }
        }
        // The whole stream is MACed into data with fetchOnly false, so enabled plain-mode slots
        // also get the final full-block encryption.
        byte[] resultData = stream.toByteArray();
        ByteUtils2.wipe(fDataOriginal);
        mixKey(state, slot, data, resultData, false);
        ByteUtils2.wipe(resultData);
        extra = slot.extra;
        // foldResult XORs the low half into the high half, so the first 4 bytes depend on all 8.
        if (extra.foldResult) {
            data[0] = (byte) (data[0] ^ data[4]);
            data[1] = (byte) (data[1] ^ data[5]);
            data[2] = (byte) (data[2] ^ data[6]);
            data[3] = (byte) (data[3] ^ data[7]);
        }
        byte[] finalResult;
        // Digits are post-processed unless the slot has role 2 with neither response digit flag
        // set; in that case the plain encoding is used as it is.
        if (slot.role != 2 || extra.responseTimeDigit || extra.responseEventDigit) {
            // In date mode the halves are folded pairwise before encoding. Role 2 shifts its 16
            // encoded bytes down by two, and the check digit replaces byte 6.
            if (extra.dateMode) {
                data[2] = (byte) (data[2] ^ data[0]);
                data[3] = (byte) (data[3] ^ data[1]);
                data[4] = (byte) (data[4] ^ data[6]);
                data[5] = (byte) (data[5] ^ data[7]);
                finalResult = encodeResult(slot, data);
                if (slot.role == 2) {
                    System.arraycopy(finalResult, 2, finalResult, 0, 8);
                }
                finalResult[6] = res.checkDigit;

                // Scrambling
                for (int i = 0; i < 6; i++) {
                    for (int n = 4; n < 7; n++) {
                        byte value = finalResult[n];
                        finalResult[n] = (byte) sBox[(byte) ((value & 0xF0) >> 4) * 16 + (byte) (value & 0x0F)];
                    }
                    byte old6 = finalResult[6];
                    byte old5 = finalResult[5];
                    finalResult[6] = (byte) (((old5 & 0x0F) << 4) + ((old6 & 0xF0) >> 4));
                    byte old4 = finalResult[4];
                    finalResult[5] = (byte) (((old4 & 0x0F) << 4) + ((old5 & 0xF0) >> 4));
                    finalResult[4] = (byte) (((byte) (old6 & 0x0F) << 4) + ((old4 & 0xF0) >> 4));
                }
            } else {
                finalResult = encodeResult(slot, data);
                // The time check digit goes into the high nibble of byte 0 for role 1, or is
                // written as the ASCII digit at position 0 for roles 0 and 2.
                if (extra.timeBased &&
                        (slot.role != 2 || extra.responseTimeDigit)) {
                    extra = slot.extra;
                    if (slot.role == 1)
                        finalResult[0] = (byte) ((finalResult[0] & 0x0F) +
                                (res.checkDigit << 4));
                    else if (slot.role == 0)
                        finalResult[0] = (byte) (res.checkDigit + '0');
                    else if (slot.role == 2 && extra.responseTimeDigit)
                        finalResult[0] = (byte) Integer.toString(res.checkDigit).charAt(0);
                }
                // The event digit is the counter's last decimal digit, so a counter of 1234 gives
                // 4. Role 1 puts it in the low nibble of byte 0; roles 0 and 2 write it as ASCII
                // at position 1.
                if (extra.eventBased &&
                        (slot.role != 2 || extra.responseEventDigit)) {
                    extra = slot.extra;
                    byte digit = (byte) (slot.timestamp % 10);
                    if (slot.role == 1) {
                        finalResult[0] = (byte) ((finalResult[0] & 0xF0) +
                                digit);
                    } else if (slot.role == 0) {
                        finalResult[1] = (byte) (digit + '0');
                    } else if (slot.role == 2 && extra.responseEventDigit) {
                        finalResult[1] = (byte) Integer.toString(digit).charAt(0);
                    }
                }
            }
        } else {
            finalResult = encodeResult(slot, data);
        }
        ByteUtils2.wipe(data);
        // Only the prefix part of the split is kept for the code; the encoded bytes are wiped once
        // it has been extracted.
        CodeParts parts = splitCode(slot, finalResult);
        ByteUtils2.wipe(finalResult);
        String otpStr = parts.prefix;
        otpStr = computeCheckCharacter(otpStr, slot);
        otpStr = formatOutput(slot, otpStr);
        // The state, now carrying the new counter, lastUsed and key changes, is saved into the
        // response; the caller wipes its keys.
        GenerationResponse response = new GenerationResponse(
                0, state.crypto.slot,
                DigipassStore.saveState(state), 0, otpStr);
        return response;
    }

    /**
     * Appends a check character computed over the digits of the code.
     */
    public static String formatOutput(SessionState slot, String s) {
        // Only slots with the deleted flag get a check character. It uses the ISO 7064 hybrid
        // scheme, modulus 10 for decimal roles and 16 for role 1. The product starts at the
        // modulus, each digit is added (reduced into 1..M), and the sum is doubled modulo M+1. For
        // decimal "12": 10+1 gives 1 and product 2, then 2+2 gives 4 and product 8, and 11-8=3
        // appends "3".
        if (slot.deleted) {
            byte role = slot.role;
            int digit = 0;
            boolean decimal = role != 1;
            byte[] input = s.getBytes();
            int length = input.length;
            int checkChar = -1;
            if (input.length >= length) {
                byte modulus = (byte) (decimal ? 10 : 16);
                byte modulusPlusOne = (byte) (modulus + 1);
                byte product = modulus;
                for (int i = 0; ; i++) {
                    if (i >= length) {
                        byte remainder = (byte) (modulusPlusOne - product);
                        // A remainder equal to the modulus means the check value is 0, which is
                        // why digit keeps its initial 0 in that case.
                        if (remainder != modulus) {
                            digit = remainder;
                        }
                        if (digit < 10) {
                            digit += 48;
                        } else {
                            digit += 55;
                        }
                        checkChar = (byte) digit;
                        break;
                    }
                    byte val = ByteCodec.hexDigitValue(input[i]);
                    // A character that hexDigitValue rejects ends the loop with checkChar left at
                    // -1.
                    if (val < 0) {
                        break;
                    }
                    byte sum = (byte) (product + val);
                    if (sum > modulus) {
                        sum -= modulus;
                    }
                    product = (byte) (sum << 1);
                    if (product > modulusPlusOne) {
                        product -= modulusPlusOne;
                    }
                }
            }
            // Decimal codes append the check value as a number; hex codes append it as one
            // upper-case hex digit.
            if (decimal) {
                StringBuilder builder = new StringBuilder().append(s);
                checkChar -= 48;
                s = builder.append(checkChar).toString();
            } else {
                byte value = ByteCodec.hexDigitValue((byte) checkChar);
                s = new StringBuilder().append(s).append(Integer.toHexString(value).toUpperCase()).toString();
            }
        }
        return s;
    }

    /**
     * Builds the derivation challenge. Device data for slot 100 and the serial is read as a long,
     * and its decimal form is left-padded with zeros to config.suffix digits. Each of its digits
     * is added modulo 10 to a digit of the generated code, cycling through that code. The code is
     * then appended and formatOutput adds the check character. For example, 4071 and code "5293"
     * give "9264" followed by "5293".
     */
    public static String computeChallengeCode(SecureSession state, String serial, String stringFactor) {
        SessionState slot = state.findSlot(100);
        byte[] challenge = DigitGenerator.deriveDeviceData(state, slot, serial, true);
        long v = ByteCodec.bytesToLong(challenge);
        StringBuilder code = new StringBuilder(Long.toString(v));
        DeviceConfig config = state.config;
        if (config.suffix != 0) {
            int diff = (int) (config.suffix - code.length());

            if (diff > 0) {
                for (int i = 0; i < diff; i++) {
                    code.insert(0, "0");
                }
            }
        }
        String cs = "";
        StringBuilder challengeInput = new StringBuilder();
        int max = stringFactor.length();
        // When the slot adds check characters, the generated code's own last character is its
        // check character, so it is left out both of the digit mixing and of the appended copy.
        if (slot.deleted)
            max--;
        for (int i = 0; i < code.length(); i++) {
            int index = i < max ? i : i % max;
            // Code digits are parsed in base 16 for role 1 and base 10 otherwise, and each sum is
            // reduced modulo 10, so a hex digit of 'F' (15) added to 7 gives 2.
            byte fp = (byte) Integer.parseInt(stringFactor.substring(index, index + 1),
                    slot.role == 1 ? 16 : 10);
            byte c = (byte) (code.charAt(i) - '0');
            cs = Byte.toString((byte) ((c + fp) % 10));
            challengeInput.append(cs);
        }
        cs = challengeInput + stringFactor.substring(0, max);
        cs = formatOutput(slot, cs);
        return cs;
    }

    /**
     * When checksum is enabled, position 2 is replaced by the sum of all other characters read as
     * hex digits. The sum is taken modulo 10 for roles 0 and 2 and modulo 16 otherwise, so "12X45"
     * gives 1+2+4+5=12 and becomes "12245". The code must have at least 3 characters.
     */
    public static String computeCheckCharacter(String otpStr, SessionState slot) {
        if (!slot.extra.checksumEnabled) return otpStr;
        int checksum = 0;
        for (int i = 0; i < otpStr.length(); i++) {
            if (i != 2) {
                byte num = (byte) Integer.parseInt(otpStr.substring(i, i + 1), 16);
                checksum += num;
            }
        }
        if (slot.role == 0 || slot.role == 2)
            checksum %= 10;
        else checksum %= 16;
        otpStr = otpStr.substring(0, 2) + Integer.toHexString(checksum).toUpperCase() +
                otpStr.substring(3);
        return otpStr;
    }

    /**
     * XORs from[start..start+length) into to[0..length); mixKey uses start to step through 8-byte
     * blocks of a longer input.
     */
    public static void xorInto(int start, int length, byte[] to, byte[] from) {
        for (int i = 0; i < length; i++) {
            to[i] = (byte) (to[i] ^ from[i + start]);
        }
    }

    /**
     * Computes a MAC of fData into result, keyed by macKey for synced slots, ivA for type-100
     * slots and sessionKey otherwise. The key choice matches validateAndPrepare, which decrypted
     * that same field. fetchOnly true skips the final full-block encryption in plain mode.
     */
    public static void mixKey(SecureSession state, SessionState slot, byte[] result, byte[] fData, boolean fetchOnly) {
        int index;
        ConfigFlags extra = slot.extra;
        CryptoState crypto = state.crypto;
        byte[] mixKey = crypto.sessionKey;
        if (slot.synced) mixKey = crypto.macKey;
        else {
            if (slot.type == 100)
                mixKey = crypto.ivA;
        }

        if (extra.hashMode) {
            // Hash mode hashes the key followed by fData, zero-padded to at least 32 bytes, and
            // reads the first 32 bytes of the digest.
            byte[] fDatatemp = new byte[mixKey.length + fData.length];
            if (fDatatemp.length < 32) {
                fDatatemp = new byte[32];
            }
            System.arraycopy(mixKey, 0, fDatatemp, 0, mixKey.length);
            System.arraycopy(fData, 0, fDatatemp, mixKey.length, fData.length);

            UtilitiesSDKCryptoResponse response = UtilitiesSDK.hash((byte) 4, fDatatemp);
            ByteUtils2.wipe(fDatatemp);
            byte[] results = new byte[4];
            byte[] b = new byte[32];
            byte[] ceTmp = response.outputData;
            System.arraycopy(ceTmp, 0, b, 0, b.length);

            // The eight big-endian 32-bit words are summed as a long; the first 4 bytes of its
            // encoding land in result[4..7] after result is wiped.
            long sum = shiftUnsigned(b[0], 24) | shiftUnsigned(b[1], 16) | shiftUnsigned(b[2], 8) | shiftUnsigned(b[3], 0);
            sum += shiftUnsigned(b[4], 24) | shiftUnsigned(b[5], 16) | shiftUnsigned(b[6], 8) | shiftUnsigned(b[7], 0);
            sum += shiftUnsigned(b[8], 24) | shiftUnsigned(b[9], 16) | shiftUnsigned(b[10], 8) | shiftUnsigned(b[11], 0);
            sum += shiftUnsigned(b[12], 24) | shiftUnsigned(b[13], 16) | shiftUnsigned(b[14], 8) | shiftUnsigned(b[15], 0);
            sum += shiftUnsigned(b[16], 24) | shiftUnsigned(b[17], 16) | shiftUnsigned(b[18], 8) | shiftUnsigned(b[19], 0);
            sum += shiftUnsigned(b[20], 24) | shiftUnsigned(b[21], 16) | shiftUnsigned(b[22], 8) | shiftUnsigned(b[23], 0);
            sum += shiftUnsigned(b[24], 24) | shiftUnsigned(b[25], 16) | shiftUnsigned(b[26], 8) | shiftUnsigned(b[27], 0);

            sum += shiftUnsigned(b[28], 24) | shiftUnsigned(b[29], 16) | shiftUnsigned(b[30], 8) | shiftUnsigned(b[31], 0);

            byte[] newB = ByteCodec.emptyBytes(sum);
            System.arraycopy(newB, 0, results, 0, 4);
            ByteUtils2.wipe(b);
            ByteUtils2.wipe(newB);
            ByteUtils2.wipe(ceTmp);
            ByteUtils2.wipe(result);
            System.arraycopy(results, 0, result, 4, 4);
            ByteUtils2.wipe(results);
        } else {
            if (extra.hmacMode) {
                byte[] key;
                // In HMAC mode an 8-byte fData becomes a key with its first 4 bytes placed at
                // offset 4; longer input uses everything after byte 8 as the key.
                if (fData.length == 8) {
                    key = new byte[8];
                    System.arraycopy(fData, 0, key, 4, 4);
                } else {
                    key = new byte[fData.length - 8];
                    System.arraycopy(fData, 8, key, 0, fData.length - 8);
                }
                // The HMAC message is the current result[4..7] followed by the 16-byte key, which
                // is why the buffer holds 20 bytes.
                byte[] buffer = new byte[20];
                System.arraycopy(result, 4, buffer, 0, 4);
                System.arraycopy(mixKey, 0, buffer, 4, mixKey.length);
                UtilitiesSDKCryptoResponse response = UtilitiesSDK.computeHmac((byte) 2, key, buffer);
                ByteUtils2.wipe(result);
                byte[] ceTmp1 = response.outputData;
                // Uses dynamic truncation as in HOTP. The low nibble of byte 19 picks an offset
                // from 0 to 15, and 4 bytes from there are copied, with the top bit cleared so the
                // value is non-negative.
                int offset = ceTmp1[19] & 0xF;
                System.arraycopy(ceTmp1, offset, result, 4, 4);
                result[4] = (byte) (result[4] & 0x7F);
                ByteUtils2.wipe(buffer);
            } else {
                System.arraycopy(fData, 0, result, 0, 8);
                index = 8;
                byte[] block2;
                UtilitiesSDKCryptoResponse enc;

                // CBC-style chaining: the first 8 bytes seed result, and each round encrypts and
                // then XORs in the next 8 bytes. A 24-byte input runs three encryptions, with XORs
                // of bytes 8..15 and 16..23 between them.
                while (index <= fData.length) {
                    // Double-block mode encrypts the 8 bytes duplicated into 16 and XORs the two
                    // output halves back into 8.
                    if (extra.doubleBlockMode) {
                        block2 = new byte[16];
                        System.arraycopy(result, 0, block2, 0, 8);
                        System.arraycopy(result, 0, block2, 8, 8);
                        enc = UtilitiesSDK.encrypt((byte) 3, (byte) 2, mixKey, null, block2);
                        for (int i = 0; i < 8; i++) {
                            byte[] ceTmp1 = enc.outputData;
                            result[i] = (byte) (ceTmp1[i] ^ ceTmp1[i + 8]);
                        }
                    } else {
                        encryptHalfBlock(result, mixKey);
                        if (extra.extraEncryption)
                            encryptBlock(result, mixKey);
                    }
                    if (index < fData.length)
                        xorInto(index, 8, result, fData);
                    index += 8;
                }
            }
            // The final full-block or half-block encryption applies only in plain mode, with no
            // extra encryption, double-block or HMAC mode.
            if (!extra.extraEncryption && !extra.doubleBlockMode && !extra.hmacMode) {
                if (slot.enabled && !fetchOnly) {
                    encryptBlock(result, mixKey);
                } else if (extra.finalEncryption) {
                    encryptHalfBlock(result, mixKey);
                }
            }
        }
    }

    /**
     * Decrypts the first 8 data bytes with the second 8 key bytes, encrypts that result with the
     * first 8 key bytes, and writes it back over the start of data; preKeys must hold 16 bytes.
     */
    public static void encryptBlock(byte[] data, byte[] preKeys) {
        byte[] aes_key = ByteUtils2.safeSubarray(0, 8, preKeys);
        byte[] des_key = ByteUtils2.safeSubarray(8, 8, preKeys);
        byte[] main;
        if (data.length == 16) {
            main = ByteUtils2.safeSubarray(0, data.length / 2, data);
        } else {
            main = new byte[8];
            System.arraycopy(data, 0, main, 0, main.length);
        }
        byte[] decrypted = UtilitiesSDK.decrypt((byte) 1, (byte) 2, des_key, null, main).outputData;
        byte[] encrypted = UtilitiesSDK.encrypt((byte) 1, (byte) 2, aes_key, null, decrypted).outputData;
        System.arraycopy(encrypted, 0, data, 0, encrypted.length);
        ByteUtils2.wipe(aes_key);
        ByteUtils2.wipe(des_key);
    }

    /**
     * XORs the masked input bytes into the frame and pads the rest of the first 8 bytes.
     */
    public static void xorWithMask(byte[] framed, byte[] other, ConfigFlags extra, byte mask) {
        // Uses at most 8 characters and XORs only the low 6 bits of each. Positions from the text
        // length up to 7 get paddingValue OR mask. With padding 13 and mask 0x30, "AB" gives 0x01
        // and 0x02, then 0x3D in bytes 2..7.
        int i = 0;
        while (i < other.length) {
            framed[i] = (byte) (framed[i] ^ (byte) (other[i] & 0x3F));
            i = i + 1;
            if (i == 8)
                break;
        }
        for (int k = other.length; k < 8; k++) {
            framed[k] = (byte) (framed[k] ^ (byte) (extra.paddingValue | mask));
        }
    }

    /**
     * Encodes the OTP result bytes according to the display mode of the slot.
     */
    public static byte[] encodeResult(SessionState si, byte[] data) {
        ConfigFlags extra = si.extra;
        byte[] result = new byte[16];
        // decimal digits
        if (si.role == 0) {
            // Decimal role: nibbles of 10 or more are reduced so that every nibble becomes a
            // digit. With 10, A..F map to 0..5, so 0xBC becomes 0x12; in date mode 6 is used, so
            // A..F map to 4..9 and 0xBC becomes 0x56. Sixteen ASCII digits result.
            int codeOrMode = (extra.dateMode) ? 6 : 10;
            for (int i = 0; i < 8; i++) {
                if ((data[i] & 0xFF) >= 160)
                    data[i] = (byte) (data[i] - codeOrMode * 16);
                if ((data[i] & 0x0F) >= 10)
                    data[i] = (byte) (data[i] - codeOrMode);
            }

            for (int j = 0; j < 8; j++) {
                result[j * 2] = (byte) ((data[j] >> 4 & 0x0F) + '0');
                byte nibble = (byte) (data[j] & 0x0F);
                result[j * 2 + 1] = (byte) (nibble + '0');
            }
        }

        // numeric display
        else if (si.role == 2) {
            // Numeric role: the first half of data, 8 bytes of the 16-byte block, becomes 16 hex
            // characters. Each 8-character group is read as an unsigned 32-bit number and
            // zero-padded to 10 decimal digits. The first 4 of the 20 digits are then dropped,
            // leaving 16.
            byte[] buffer = ByteUtils2.safeSubarray(0, data.length / 2, data);
            if (buffer.length % 4 != 0) {
                byte[] message = new byte[36];
                int[] chList = {};
                for (int i = 0; i < 36; i++)
                    message[i] = (byte) (chList[i] ^ i ^ i);
                throw new IllegalArgumentException(new String(message));
            }
            String strtok = ByteUtils2.toHex(buffer);
            StringBuilder res = new StringBuilder();
            int next;
            for (int j = 0; j < strtok.length(); j = next) {
                next = j + 8;
                String str = Long.toString(Long.parseLong(strtok.substring(j, next), 16));
                for (int x = 0; x < (10 - str.length()); x++) {
                    res.append('0');
                }
                res.append(str);
            }
            String num = res.toString().substring(4);
            // Without response digits, the 16 decimal digits are packed two per byte into 8 bytes;
            // with them, they stay as 16 ASCII characters so digits can be written into positions
            // 0 and 1 later.
            if (!extra.responseEventDigit && !extra.responseTimeDigit) {
                result = new byte[8];
                byte[] tmp = ByteUtils2.hexToBytes(num);
                System.arraycopy(tmp, 0, result, 0, 8);
            } else {
                byte[] tmp = num.getBytes();
                System.arraycopy(tmp, 0, result, 0, 16);
            }
        }

        // hexadecimal display
        else if (si.role == 1) {
            // Hex role keeps the first 8 raw bytes; splitCode turns them into hex text.
            System.arraycopy(data, 0, result, 0, 8);
        }
        return result;
    }

    /**
     * Splits the OTP result into its two parts.
     */
    public static CodeParts splitCode(SessionState slot, byte[] stringInput) {
        // Takes window plus step characters from the encoded result. Role 1 builds hex text from
        // the bytes, padding each to two characters except in date mode. Date mode with fewer than
        // 14 characters takes those ending at position 14, otherwise the first ones are taken.
        // Role 2 without response digits takes the last characters of the packed digits' hex.
        ConfigFlags extra = slot.extra;
        int windowSize = slot.window;
        int step = slot.step;
        int total = windowSize + step;
        byte codeOrMode = slot.role;
        CodeParts parts;
        if (codeOrMode == 1) {
            StringBuilder s = new StringBuilder();
            for (byte value : stringInput) {
                String hex = Integer.toHexString(value & 0xFF);
                if (!extra.dateMode && 1 == hex.length())
                    s.append('0');
                s.append(hex);
            }
            String otpStr = s.toString().toUpperCase();
            if (extra.dateMode && total < 14)
                otpStr = otpStr.substring(14 - total, 14);
            else
                otpStr = otpStr.substring(0, total);
            parts = splitOutput(slot, otpStr);
        } else if (codeOrMode == 0) {
            String otpStr;
            if (extra.dateMode && total < 14)
                otpStr = new String(stringInput, 14 - total, total);
            else
                otpStr = new String(stringInput, 0, total);
            parts = splitOutput(slot, otpStr);
        } else {
            String otpStr2;
            String otpStr3;
            if (!extra.responseEventDigit && !extra.responseTimeDigit) {
                String hex = ByteUtils2.toHex(stringInput);
                // For packed role-2 results the first step characters go to the second part and
                // the rest becomes the prefix; with window 6 and step 2, "12345678" has prefix
                // "345678".
                String tail = hex.substring(hex.length() - total);
                otpStr2 = tail.substring(0, step);
                otpStr3 = tail.substring(step);
            } else {
                String text = new String(stringInput, 0, total);
                if (extra.dateMode) {
                    otpStr2 = text.substring(0, step);
                    otpStr3 = text.substring(step);
                } else {
                    // Response-digit results without date mode use the first window characters as
                    // the prefix.
                    otpStr3 = text.substring(0, windowSize);
                    otpStr2 = text.substring(windowSize);
                }
            }
            parts = new CodeParts(otpStr3, otpStr2);
        }
        return parts;
    }

    /**
     * Checks each character against the field's coding. Outside suite and hash modes the text is
     * upper-cased: unchained techniques other than 1 and 2 accept only 0-9 and A-F. Otherwise
     * ASCII '%' through '?', A-Z and '_' are accepted. In suite or hash mode, technique 2 takes
     * hex in either case, technique 1 or hash mode adds a-z to that set, and other techniques take
     * digits only. An empty string passes.
     */
    public static boolean isValidInput(SessionState slot, String callback) {
        ConfigFlags extra = slot.extra;
        String input = callback;
        if (!extra.suiteMode && !extra.hashMode)
            input = callback.toUpperCase();
        char[] upattern = input.toCharArray();
        for (int i = 0; i < upattern.length; i++) {
            char c = upattern[i];
            if (!extra.suiteMode && !extra.hashMode) {
                if (!extra.chainedData) {
                    long technique = extra.codingTechnique;
                    if (technique != 1 && technique != 2) {
                        if (c >= '0' && c <= '9' || c >= 'A' && c <= 'F') {
                            continue;
                        }
                        return false;
                    }
                }
                if ((c < '%' || c > '?') && (c < 'A' || c > 'Z') && c != '_') {
                    return false;
                }
            } else {
                long technique = extra.codingTechnique;
                if (technique != 1 && !extra.hashMode) {
                    if (technique == 2) {
                        char upper = Character.toUpperCase(c);
                        if ((upper < '0' || upper > '9') && (upper < 'A' || upper > 'F'))
                            return false;
                    } else if (c < '0' || c > '9') {
                        return false;
                    }
                } else if ((c < '%' || c > '?') && (c < 'A' || c > 'Z') && c != '_'
                        && (c < 'a' || c > 'z')) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * In date mode the prefix is what follows the first step characters; otherwise it is the first
     * window characters, so window 6 and step 2 turn "12345678" into "123456".
     */
    public static DigipassCodeGenerator.CodeParts splitOutput
            (SessionState slot, String otpStr) {
        ConfigFlags extra = slot.extra;
        int windowSize = slot.window;
        int step = slot.step;
        String otpStr2;
        String otpStr3;
        if (extra.dateMode) {
            otpStr3 = otpStr.substring(0, step);
            otpStr2 = otpStr.substring(step);
        } else {
            otpStr2 = otpStr.substring(0, windowSize);
            otpStr3 = otpStr.substring(windowSize);
        }
        return new CodeParts(otpStr2, otpStr3);
    }

    /**
     * Encrypts the first 8 data bytes with the first 8 key bytes and writes the result back; a
     * 16-byte data array has only its first half used.
     */
    public static void encryptHalfBlock(byte[] data, byte[] preKeys) {
        byte[] aes_key = ByteUtils2.safeSubarray(0, 8, preKeys);
        byte[] main;
        if (data.length == 16) {
            main = ByteUtils2.safeSubarray(0, data.length / 2, data);
        } else {
            main = new byte[8];
            System.arraycopy(data, 0, main, 0, main.length);
        }
        byte[] encrypted = UtilitiesSDK.encrypt((byte) 1, (byte) 2, aes_key, null, main).outputData;
        System.arraycopy(encrypted, 0, data, 0, encrypted.length);
        ByteUtils2.wipe(aes_key); // mise a zero aes
    }

    /**
     * Serializes the state with saveState and wraps the status, the blob, the remaining-attempt
     * count and the derivation code, which may be null, into the response.
     */
    public static GenerateDerivationCodeResponse buildDerivationResponse(int equ, SecureSession st,
                                                                         String derivationCode, int remaining) {
        byte slot = st.crypto.slot;
        byte[] mgo = DigipassStore.saveState(st);
        GenerateDerivationCodeResponse resp = new GenerateDerivationCodeResponse(equ, mgo, remaining);
        resp.derivationCode = derivationCode;
        return resp;
    }

    /**
     * Masks the byte to 0..255 before shifting, so 0xFF with offset 8 gives 0xFF00 rather than a
     * sign-extended value.
     */
    public static int shiftUnsigned(byte val, int offset) {
        return (val & 0xFF) << offset;
    }

    /**
     * Parts of a generated code.
     */
    public static class CodeParts {
        /**
         * Only the prefix is kept, and generateOtp builds the displayed code from it alone.
         */
        public final String prefix;

        public CodeParts(String prefix, String content) {
            this.prefix = prefix;
        }
    }

    /**
     * Check digit computed along with the code data.
     */
    public static class CodeResult {
        /**
         * The date byte or the time counter's last decimal digit, written into the encoded result
         * in generateOtp.
         */
        public final byte checkDigit;

        public CodeResult(byte checkDigit, byte[] data) {
            this.checkDigit = checkDigit;
        }
    }

    /**
     * Internal response object holding the result of the validation and key
     * preparation.
     */
    public static class CalculationResponse extends DigipassResponse {
        /**
         * The loaded session, which the caller owns: it must save the state and wipe its keys even
         * when the status is non-zero.
         */
        public final SecureSession state;
        /**
         * The PIN string or extra fields, passed to generateOtp as frame data; null when neither
         * was required.
         */
        public final String[] values;
        /**
         * Attempts left after a wrong PIN, and 0 for every other outcome.
         */
        public final int remaining;

        public CalculationResponse(int statusCode, SecureSession state, String[] values, int remaining) {
            super(statusCode);
            this.state = state;
            this.values = values;
            this.remaining = remaining;
        }
    }
}
