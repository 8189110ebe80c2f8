package com.google.android.gms.ads;

/**
 * Stand-in for LoadAdError (Google Mobile Ads, which no registry serves): why an ad did not load.
 */
public class LoadAdError {
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() { return code; }

    public String getMessage() { return message; }
}
