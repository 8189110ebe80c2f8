package com.cyvevex.digipass.sdk.responses;

/**
 * This class wraps a response where a generated code is required, and that can raise an error.
 */
public class GenerationResponse extends GenericResponse {

    /** The generated code. */
    public String generatedCode;

    /**
     * Instantiates a new Generation response.
     *
     * @param statusCode the status code
     */
	public GenerationResponse(int statusCode) {
		// Only the status code is set, so generatedCode and payload stay null.
		super(statusCode);
	}

    /**
     * Instantiates a new Generation response.
     *
     * @param statusCode the status code
     * @param genericData the generic data that was wrapped
     * @param genericIndex the consumable bytes in the generic data
     * @param generatedCode the generated code
     */
    public GenerationResponse(int statusCode, int unused, byte[] genericData, int genericIndex, String generatedCode) {
		// The int passed between the status code and the generic data is never read here.
		super(statusCode, genericData, genericIndex);
        // The code string is stored as given, after the parent has copied the generic data.
        this.generatedCode = generatedCode;
	}

    /**
     * Instantiates a new Generation response.
     */
    public GenerationResponse() {
        // Leaves the status code at -4999 and the generated code null.
        super();
    }
}
