/*
 * One nearby result, combining its identity, address, distance, category, content and status as
 * immutable values.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

data class NearbyItem(
    val xid: String,
    val address: String,
    val distance: Double,
    val name: String,
    val category: NearbyCategoryItem,
    val version: String,
    val content: NearbyContent,
    val status: NearbyStatus
)
