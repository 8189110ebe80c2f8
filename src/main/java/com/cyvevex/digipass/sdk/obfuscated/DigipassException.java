/*
 * Checked exception carrying a numeric status code, such as -4086 from ChannelOps.checkLength.
 */
package com.cyvevex.digipass.sdk.obfuscated;

public class DigipassException extends Exception {
    private final int errorCode;

    public DigipassException(int errorCode) {
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return errorCode;
    }
}
