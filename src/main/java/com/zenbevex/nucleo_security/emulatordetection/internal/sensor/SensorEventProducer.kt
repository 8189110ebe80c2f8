/*
 * Wraps the callback-based SensorManager in one suspending call. getSensorValues registers a
 * listener and collects events until it has the requested count, then unregisters and resumes the
 * caller. If the deadline passes or the caller is cancelled first, the cancellation handler
 * removes the listener instead.
 */
package com.zenbevex.nucleo_security.emulatordetection.internal.sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

/**
 * Reads accelerometer samples at sensorDelay (a SensorManager.SENSOR_DELAY_* value).
 */
class SensorEventProducer(context: Context, private val sensorDelay: Int) {

    /**
     * Null when the service is unavailable; getSensorValues then reports "No accelerometer".
     */
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?

    /**
     * The next count samples, each a copy of the event's values; a failure when the device has no
     * accelerometer or the samples do not arrive within a few seconds.
     */
    suspend fun getSensorValues(count: Int): Result<List<FloatArray>> {
        val sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            ?: return Result.failure(IllegalStateException("No accelerometer"))
        // Five seconds in all. For example, 50 samples at SENSOR_DELAY_NORMAL, about 200 ms apart,
        // need some 10 s, so the call returns null and fails.
        val values = withTimeoutOrNull(5000) {
            suspendCancellableCoroutine { continuation ->
                val samples = mutableListOf<FloatArray>()
                val listener = object : SensorEventListener {
                    override fun onSensorChanged(event: SensorEvent) {
                        // The framework can reuse an event for later readings, so each sample
                        // keeps its own copy of the values.
                        samples.add(event.values.copyOf())
                        // The check uses equality, so a count of 0 or less is never met and the
                        // call ends in a timeout.
                        if (samples.size == count) {
                            sensorManager.unregisterListener(this)
                            // toList hands the caller a snapshot rather than the list the listener
                            // appends to.
                            continuation.resume(samples.toList())
                        }
                    }

                    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
                }
                // This is installed before registration, so a timeout or caller cancellation
                // always removes the listener.
                continuation.invokeOnCancellation { sensorManager.unregisterListener(listener) }
                sensorManager.registerListener(listener, sensor, sensorDelay)
            }
        }
        // Null here means only that the timeout fired.
        return values?.let { Result.success(it) }
            ?: Result.failure(IllegalStateException("No sensor samples"))
    }
}
