// Stand-in for the exception of UtilitiesSDK of the DIGIPASS SDK, which the tree holds only in part
// and no registry serves, written from its callers.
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
