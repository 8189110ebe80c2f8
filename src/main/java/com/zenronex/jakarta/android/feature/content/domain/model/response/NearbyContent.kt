/*
 * Holds a nearby place's icon, link and coordinates; toString prints the coordinates under the
 * shorter labels long and lat.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

import com.zenronex.jakarta.android.feature.help.domain.model.response.Icon

data class NearbyContent(
    val icon: Icon,
    val url: String,
    val longitude: Double,
    val latitude: Double
) {
    override fun toString(): String {
        return "NearbyContent(icon=$icon, url=$url, long=$longitude, lat=$latitude)"
    }
}
