package com.cyvevex.digipass.sdk.utils.utilities;

/**
 * A UtilitiesSDK failure carrying its -42xx error code.
 */
public class UtilitiesSDKException extends Exception {
    private final int errorCode;

    public UtilitiesSDKException(int errorCode) {
        this.errorCode = errorCode;
    }

    public UtilitiesSDKException(int errorCode, Exception cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return errorCode;
    }
}
