package com.cyvevex.digipass.sdk.responses;

/**
 * This class wraps a response where no buffer is returned, and that can only raise an error.
 */
public class DigipassResponse {

    /** Stores the status code, indicating successful execution or an error. */
    public final int statusCode;

    /**
     * Instantiates a new Digipass response with a given status code.
     *
     * @param statusCode the status code
     */
    public DigipassResponse(int statusCode) {
        // The status code is final, so every response keeps the code it was built with.
        this.statusCode = statusCode;
    }

    /**
     * Instantiates a new Digipass response with the default status code -4999.
     */
    public DigipassResponse() {
        // -4999 is the status code of any response built without one, so a caller can tell it was
        // never set.
        this.statusCode = -4999;
    }
}
