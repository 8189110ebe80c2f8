/*
 * Count, limit, skip and sortBy are kept as strings, so parse them before any numeric use.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

data class NearbyCategoryMetadata(
    val count: String,
    val limit: String,
    val skip: String,
    val sortBy: String
)
