package com.cyvevex.digipass.sdk.responses;

import com.cyvevex.digipass.sdk.obfuscated.ByteUtils2;

/**
 * This class wraps a response where generic data is returned, and that can raise an error.
 */
public class GenericResponse extends DigipassResponse {

    /**
     * Instantiates a new GenericResponse.
     *
     * @param statusCode the status code
     */
    public GenericResponse(int statusCode) {
        super(statusCode);
    }

    /**
     * Keeps its own copy of the generic data, so later changes to the caller's array do not reach
     * payload.
     */
    public GenericResponse(int statusCode, byte[] genericData, int genericIndex) {
        super(statusCode);
        this.payload = ByteUtils2.copyBytes(genericData);
        // The index is stored without any check against the payload length.
        this.index = genericIndex;
    }

    /**
     * Instantiates a new GenericResponse.
     */
    public GenericResponse() {
        super();
    }

    /** An array containing generic data. */
    public byte[] payload;
    /** The index of the consumable bytes in the payload. */
    public int index;
}
