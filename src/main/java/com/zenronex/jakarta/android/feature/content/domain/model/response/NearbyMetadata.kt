/*
 * Paging and sorting values for a nearby list, all kept as strings.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

data class NearbyMetadata(
    val count: String,
    val limit: String,
    val skip: String,
    val sortBy: String
)
