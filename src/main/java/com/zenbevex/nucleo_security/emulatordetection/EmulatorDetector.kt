package com.zenbevex.nucleo_security.emulatordetection

/**
 * A way to tell an emulator from a device.
 */
abstract class EmulatorDetector {
    /**
     * Suspends, so a check may wait for evidence such as sensor readings.
     */
    abstract suspend fun getState(): DeviceState
}
