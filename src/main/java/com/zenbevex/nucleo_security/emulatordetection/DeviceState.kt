package com.zenbevex.nucleo_security.emulatordetection

sealed class DeviceState {
    /**
     * An object: when no emulator is found, the verdict carries no evidence.
     */
    object NotEmulator : DeviceState()

    /** An emulator, and the evidence that gave it away. */
    data class Emulator(val source: VerdictSource) : DeviceState()
}
