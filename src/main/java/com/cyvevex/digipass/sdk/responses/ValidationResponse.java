package com.cyvevex.digipass.sdk.responses;

import com.cyvevex.digipass.sdk.obfuscated.ByteUtils2;

/**
 * This class wraps a response where a validation data array is required, and that can raise an error.
 */
public class ValidationResponse extends GenericResponse {

    /** The validation data. */
    public final byte[] validationData;

    /**
     * The int passed before the buffer is never read, and the generic data and the buffer are
     * given in separate positions.
     */
    public ValidationResponse(byte[] genericData, int statusCode, int unused, byte[] buffer, int genericIndex){
        super(statusCode, genericData, genericIndex);
        // Keeps a copy of the buffer, so the final field cannot change through the caller's array.
        this.validationData = ByteUtils2.copyBytes(buffer);
    }
}
