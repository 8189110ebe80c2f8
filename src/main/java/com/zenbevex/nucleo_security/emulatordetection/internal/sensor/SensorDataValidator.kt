package com.zenbevex.nucleo_security.emulatordetection.internal.sensor

/**
 * Held by the sensor detector for checks of the samples; it has none of its own yet.
 */
class SensorDataValidator
