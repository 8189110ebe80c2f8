/*
 * Judges a device emulated when its sensor readings barely change: it takes ten samples, compares
 * every later sample's three axes with the first, and reports Emulator when enough samples match.
 */
package ru.branoto.emulatordetector.internal.sensor

import android.content.Context
import com.zenbevex.nucleo_security.emulatordetection.DeviceState
import com.zenbevex.nucleo_security.emulatordetection.EmulatorDetector
import com.zenbevex.nucleo_security.emulatordetection.VerdictSource
import com.zenbevex.nucleo_security.emulatordetection.internal.sensor.SensorDataValidator
import com.zenbevex.nucleo_security.emulatordetection.internal.sensor.SensorEventProducer

internal class SensorEmulatorDetector(
        context: Context,
        sensorDelay: Int
) : EmulatorDetector() {

    override suspend fun getState(): DeviceState {
        val sensorValuesResult = sensorDataProducer.getSensorValues(sampleCount)
        if (sensorValuesResult.isFailure) {
            // A failed read gives no emulation verdict.
            return DeviceState.NotEmulator
        }
        val sensorValues = sensorValuesResult.getOrThrow()
        // Counts samples in which at least two axes are unchanged from the first sample
        var invalidValuesCount = 0
        for (sensorIndex in sensorValues.indices) {
            if (sensorIndex == 0) continue
            var sensorEqualsCount = 0
            // Axes are compared for exact float equality, so any change at all counts as
            // different.
            if (sensorValues[sensorIndex][0] - sensorValues[0][0] == 0f) ++sensorEqualsCount
            if (sensorValues[sensorIndex][1] - sensorValues[0][1] == 0f) ++sensorEqualsCount
            if (sensorValues[sensorIndex][2] - sensorValues[0][2] == 0f) ++sensorEqualsCount
            if (sensorEqualsCount >= 2) ++invalidValuesCount
        }
        // The count is divided by all samples, the first included: with 10 samples, 5 invalid
        // gives 0.5 and Emulator, 4 gives 0.4. An empty list gives 0/0, NaN, which fails the
        // comparison.
        return if (invalidValuesCount.toDouble() / sensorValues.size >= 0.5) {
            DeviceState.Emulator(VerdictSource.Sensors(sensorValues))
        } else {
            DeviceState.NotEmulator
        }
    }

    private val sampleCount = 10
    private val sensorDataValidator = SensorDataValidator()
    private val sensorDataProducer = SensorEventProducer(context, sensorDelay)
}
