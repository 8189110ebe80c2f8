/*
 * Gson model pairing a Properties record with an event name derived from it.
 */
package com.sylatix.sonic.analytics.mixpanel.model

import com.google.gson.annotations.SerializedName

/**
 * Mixpanel base model.
 */
class MixPanel (
    @SerializedName("properties") val properties: Properties
)
{
    /**
     * Set once at construction, so cueName "chime" gives "chime_played".
     */
    @SerializedName("event") val event: String = properties.cueName.plus("_played")
}
