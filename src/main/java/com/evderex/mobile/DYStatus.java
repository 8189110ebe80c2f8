/*
 * Immutable result of an SDK call: a DYCoreStatus code, a description and a suggestion.
 */
package com.evderex.mobile;

public class DYStatus {

    private final int code;
    private final String description;
    private final String suggestion;

    public DYStatus(int code, String description, String suggestion) {
        this.code = code;
        this.description = description;
        this.suggestion = suggestion;
    }

    /**
     * Sets the suggestion to an empty string rather than null.
     */
    public DYStatus(int code, String description) {
        this.code = code;
        this.description = description;
        this.suggestion = "";
    }

    public int getCode() {
        return this.code;
    }

    public String getDescription() {
        // A null or empty description comes back as an empty string.
        if (DYMobileUtils.isNullOrEmpty(this.description)) {
            return "";
        }
        return this.description;
    }

    public String getSuggestion() {
        return this.suggestion;
    }
}
