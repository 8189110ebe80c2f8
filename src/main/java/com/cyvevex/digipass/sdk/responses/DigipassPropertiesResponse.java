package com.cyvevex.digipass.sdk.responses;

/**
 * This class wraps a response where applications' properties are returned, and that can raise an error.
 */
public class DigipassPropertiesResponse extends DigipassResponse {

    /**
     * Contains the properties associated to an application.
     */
    public static class Application {

        /** The application identifier. */
        public long applicationId;
    }

    /**
     * An array containing each installed application and its properties.
     */
    public Application[] applications;

    /**
     * Instantiates a new DigipassProperties response.
     *
     * @param statusCode the status code
     */
    public DigipassPropertiesResponse(int statusCode) {
        // Only the status code is set, so applications stays null until a caller fills it.
        super(statusCode);
    }

    /**
     * Instantiates a new DigipassProperties response.
     */
    public DigipassPropertiesResponse() {}
}
