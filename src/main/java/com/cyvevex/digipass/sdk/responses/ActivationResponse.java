package com.cyvevex.digipass.sdk.responses;

/**
 * This class wraps a response where an activation data byte array is required, and that can raise an error.
 */
public class ActivationResponse extends GenericResponse {

    /** The activation data. */
    public byte[] activationData;

    /**
     * Instantiates a new Activation response.
     *
     * @param statusCode the status code
     */
    public ActivationResponse(int statusCode) {
        // Only the status code is set, so activationData and the inherited payload stay null until
        // a caller assigns them.
        super(statusCode);
    }

    /**
     * Instantiates a new Activation response.
     *
     * @param statusCode the status code
     * @param genericData the generic data that was wrapped
     * @param genericIndex the consumable bytes in the generic data
     */
    public ActivationResponse(int statusCode, byte[] genericData, int genericIndex) {
        // The generic data is handed to the parent unchanged, and the parent stores its own copy
        // of it.
        super(statusCode, genericData, genericIndex);
    }

    /**
     * Instantiates a new Activation response.
     */
    public ActivationResponse() {
        // Leaves the status code at the parent default of -4999 until a caller replaces the
        // response.
        super();
    }
}
