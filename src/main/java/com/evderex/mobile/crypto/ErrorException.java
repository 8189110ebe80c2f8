package com.evderex.mobile.crypto;

/**
 * This class occurs every time a crypto error occurs. The error codes are listed below.
 *
 */
@SuppressWarnings({"serial", "WeakerAccess"})
public class ErrorException extends Exception {
    public ErrorException(int tag) {
    }

    // Generic Error
    public static final int GEN_ERROR = -001;
    public static final int DB_ERROR = -002;
    public static final int NETWORK_ERROR = -003;
    public static final int CRYPTO_ERROR = -004;
    // Invalid parameters given as arguments
    public static final int BAD_ARG_ERROR = -005;
    // The data (key) serialization is in an invalid format
    public static final int DATA_FORMAT_ERROR = -006;
}
