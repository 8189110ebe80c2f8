// Stand-in for the crypto result type of UtilitiesSDK of the DIGIPASS SDK, which the tree holds only
// in part and no registry serves, written from its callers.
package com.cyvevex.digipass.sdk.utils.utilities;

/**
 * Result of a UtilitiesSDK crypto call: a status (0 on success, else a -42xx code) and the output
 * bytes (null on failure).
 */
public class UtilitiesSDKCryptoResponse {
    public final int status;
    public final byte[] outputData;

    public UtilitiesSDKCryptoResponse(int status, byte[] outputData) {
        this.status = status;
        this.outputData = outputData;
    }
}
