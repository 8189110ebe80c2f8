package com.zenbevex.nucleo_security.emulatordetection

/**
 * Sealed, so a when over the evidence kinds needs no else branch.
 */
sealed class VerdictSource {
    /** Sensor samples, each the axis values of one reading, that did not change as a device's do. */
    class Sensors(val values: List<FloatArray>) : VerdictSource()
}
