package com.cyvevex.digipass.sdk.responses;

/**
 * This class wraps a response where a derivation code is required, and that can raise an error.
 */
public class GenerateDerivationCodeResponse extends GenericResponse {

    /** A derivation code. */
    public String derivationCode;

    /**
     * Instantiates a new GenerateDerivationCode response.
     *
     * @param statusCode the status code
     */
    public GenerateDerivationCodeResponse(int statusCode) {
        // Only the status code is set, so derivationCode stays null until a caller assigns it.
        super(statusCode);
    }

    /**
     * Instantiates a new GenerateDerivationCode response.
     *
     * @param statusCode the status code
     * @param genericData the generic data that was wrapped
     * @param genericIndex the consumable bytes in the generic data
     */
    public GenerateDerivationCodeResponse(int statusCode, byte[] genericData, int genericIndex) {
        // The parent keeps a copy of genericData together with genericIndex, and derivationCode
        // stays null here.
        super(statusCode, genericData, genericIndex);
    }

    /**
     * Instantiates a new GenerateDerivationCode response.
     */
    public GenerateDerivationCodeResponse() {
        // Leaves the status code at -4999 and every field null.
        super();
    }
}
