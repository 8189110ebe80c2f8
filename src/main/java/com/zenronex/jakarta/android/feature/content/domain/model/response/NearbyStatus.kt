/*
 * A status that pairs a display name with a numeric id.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

data class NearbyStatus(
    val name: String,
    val id: Int
)
