package com.cyvevex.digipass.sdk.responses;

/**
 * This class wraps a response where a license data byte array is required, and that can raise an error.
 */
public class MultiDeviceLicenseActivationResponse extends ActivationResponse {

    /**
     * Only the status code is set; licenseId and activationData stay null.
     */
    public MultiDeviceLicenseActivationResponse(int statusCode) {
        super(statusCode);
    }

    /**
     * Passes the generic data on for copying and leaves licenseId null.
     */
    public MultiDeviceLicenseActivationResponse(int statusCode, byte[] genericData, int genericIndex) {
        super(statusCode, genericData, genericIndex);
    }

    /**
     * Leaves the status code at -4999.
     */
    public MultiDeviceLicenseActivationResponse() {
        super();
    }
    /** The license identifier. */
    public String licenseId;
}
