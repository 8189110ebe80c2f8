package com.sylatix.sonic.analytics.mixpanel.model

import com.sylatix.sonic.controller.SonicType

/**
 * Storage model for tracked event data.
 */
data class TrackEvent (
    val sonicType: SonicType,
    val statusCode: Int,
    val cueName: String,
    val cueVersion: String,
    val volumeLevel: Int,
)
