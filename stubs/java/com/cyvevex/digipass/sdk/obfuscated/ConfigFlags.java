// Stand-in for the obfuscated slot-configuration class of the DIGIPASS SDK (com.cyvevex.digipass),
// which the tree holds only in part and no registry serves, named for what it holds and written from
// its callers (DigipassCodeGenerator, SessionState).
package com.cyvevex.digipass.sdk.obfuscated;

/**
 * How an application slot computes its codes: the data blocks it takes, the time or event basis,
 * the encryption and MAC steps and the coding of the result.
 */
public final class ConfigFlags {
    public boolean chainedData, dataHigh, dataLow, finalMac, hashMode, checksumEnabled, timeBased,
            lowBlock, highBlock, dateMode, repeatLastByte, eventBased, suiteMode, hmacMode,
            doubleBlockMode, extraEncryption, foldResult, responseTimeDigit, responseEventDigit,
            finalEncryption;
    public long codingTechnique, timeStep, paddingValue, separatorValue;
    public int separatorLength;

    /** The twenty switches as bits, in declaration order (bit 0 = chainedData). */
    int bits() {
        boolean[] b = switches();
        int v = 0;
        for (int i = 0; i < b.length; i++) if (b[i]) v |= 1 << i;
        return v;
    }

    void setBits(int v) {
        chainedData = (v & 1) != 0; dataHigh = (v & 2) != 0; dataLow = (v & 4) != 0;
        finalMac = (v & 8) != 0; hashMode = (v & 16) != 0; checksumEnabled = (v & 32) != 0;
        timeBased = (v & 64) != 0; lowBlock = (v & 128) != 0; highBlock = (v & 256) != 0;
        dateMode = (v & 512) != 0; repeatLastByte = (v & 1024) != 0; eventBased = (v & 2048) != 0;
        suiteMode = (v & 4096) != 0; hmacMode = (v & 8192) != 0; doubleBlockMode = (v & 16384) != 0;
        extraEncryption = (v & 32768) != 0; foldResult = (v & 65536) != 0;
        responseTimeDigit = (v & 131072) != 0; responseEventDigit = (v & 262144) != 0;
        finalEncryption = (v & 524288) != 0;
    }

    private boolean[] switches() {
        return new boolean[]{chainedData, dataHigh, dataLow, finalMac, hashMode, checksumEnabled,
                timeBased, lowBlock, highBlock, dateMode, repeatLastByte, eventBased, suiteMode,
                hmacMode, doubleBlockMode, extraEncryption, foldResult, responseTimeDigit,
                responseEventDigit, finalEncryption};
    }
}
