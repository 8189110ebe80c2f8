// Stand-in for the obfuscated per-slot helpers of the DIGIPASS SDK (com.cyvevex.digipass), which the
// tree holds only in part and no registry serves, written from their callers (DigipassSDK,
// DigipassCodeGenerator, OnespanService).
package com.cyvevex.digipass.sdk.obfuscated;

import com.cyvevex.digipass.sdk.responses.DigipassPropertiesResponse;
import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDK;
import java.nio.charset.StandardCharsets;

/**
 * Per-slot helpers of the code generator: whether a derivation code may be made, the slot's
 * application type and properties, the device data a code is bound to, and the error texts of
 * DigipassSDK.
 */
public final class DigitGenerator {

    /** True unless a synced slot is asked for while the device is not multi-device synced. */
    public static boolean supportsDerivation(SecureSession session, boolean synced) {
        return !synced || session.config.synced;
    }

    public static byte getApplicationType(SessionState slot) {
        return slot.type;
    }

    /** The properties DigipassSDK reports for [slot]. */
    public static DigipassPropertiesResponse.Application properties(SessionState slot) {
        DigipassPropertiesResponse.Application application = new DigipassPropertiesResponse.Application();
        application.applicationId = slot.type;
        return application;
    }

    /**
     * The 8 bytes a code is bound to: SHA-256 of the serial number, the slot label and [value]
     * ([value] is left out when [withValue] is false).
     */
    public static byte[] deriveDeviceData(SecureSession session, SessionState slot, String value, boolean withValue) {
        String data = session.config.serialNumber + slot.label + (withValue && value != null ? value : "");
        byte[] hash = UtilitiesSDK.hash((byte) 3, data.getBytes(StandardCharsets.UTF_8)).outputData;
        byte[] out = new byte[8];
        System.arraycopy(hash, 0, out, 0, 8);
        return out;
    }

    /**
     * Each message is the code alone: the SDK's error texts are hidden (encoded) values, which are
     * not decoded.
     */
    private static String hiddenMessage(int code) {
        return "DIGIPASS " + code;
    }

    public static String messageForError0() { return hiddenMessage(0); }
    public static String messageForError4001() { return hiddenMessage(-4001); }
    public static String messageForError4002() { return hiddenMessage(-4002); }
    public static String messageForError4003() { return hiddenMessage(-4003); }
    public static String messageForError4004() { return hiddenMessage(-4004); }
    public static String messageForError4005() { return hiddenMessage(-4005); }
    public static String messageForError4006() { return hiddenMessage(-4006); }
    public static String messageForError4007() { return hiddenMessage(-4007); }
    public static String messageForError4008() { return hiddenMessage(-4008); }
    public static String messageForError4009() { return hiddenMessage(-4009); }
    public static String messageForError4010() { return hiddenMessage(-4010); }
    public static String messageForError4011() { return hiddenMessage(-4011); }
    public static String messageForError4012() { return hiddenMessage(-4012); }
    public static String messageForError4013() { return hiddenMessage(-4013); }
    public static String messageForError4014() { return hiddenMessage(-4014); }
    public static String messageForError4015() { return hiddenMessage(-4015); }
    public static String messageForError4016() { return hiddenMessage(-4016); }
    public static String messageForError4017() { return hiddenMessage(-4017); }
    public static String messageForError4018() { return hiddenMessage(-4018); }
    public static String messageForError4019() { return hiddenMessage(-4019); }
    public static String messageForError4020() { return hiddenMessage(-4020); }
    public static String messageForError4021() { return hiddenMessage(-4021); }
    public static String messageForError4022() { return hiddenMessage(-4022); }
    public static String messageForError4023() { return hiddenMessage(-4023); }
    public static String messageForError4024() { return hiddenMessage(-4024); }
    public static String messageForError4025() { return hiddenMessage(-4025); }
    public static String messageForError4026() { return hiddenMessage(-4026); }
    public static String messageForError4027() { return hiddenMessage(-4027); }
    public static String messageForError4028() { return hiddenMessage(-4028); }
    public static String messageForError4029() { return hiddenMessage(-4029); }
    public static String messageForError4030() { return hiddenMessage(-4030); }
    public static String messageForError4031() { return hiddenMessage(-4031); }
    public static String messageForError4032() { return hiddenMessage(-4032); }
    public static String messageForError4033() { return hiddenMessage(-4033); }
    public static String messageForError4034() { return hiddenMessage(-4034); }
    public static String messageForError4035() { return hiddenMessage(-4035); }
    public static String messageForError4036() { return hiddenMessage(-4036); }
    public static String messageForError4037() { return hiddenMessage(-4037); }
    public static String messageForError4038() { return hiddenMessage(-4038); }
    public static String messageForError4039() { return hiddenMessage(-4039); }
    public static String messageForError4044() { return hiddenMessage(-4044); }
    public static String messageForError4045() { return hiddenMessage(-4045); }
    public static String messageForError4051() { return hiddenMessage(-4051); }
    public static String messageForError4052() { return hiddenMessage(-4052); }
    public static String messageForError4053() { return hiddenMessage(-4053); }
    public static String messageForError4054() { return hiddenMessage(-4054); }
    public static String messageForError4055() { return hiddenMessage(-4055); }
    public static String messageForError4056() { return hiddenMessage(-4056); }
    public static String messageForError4059() { return hiddenMessage(-4059); }
    public static String messageForError4083() { return hiddenMessage(-4083); }
    public static String messageForError4084() { return hiddenMessage(-4084); }
    public static String messageForError4086() { return hiddenMessage(-4086); }
    public static String messageForError4087() { return hiddenMessage(-4087); }
    public static String messageForError4999() { return hiddenMessage(-4999); }
}
