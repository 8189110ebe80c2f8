/*
 * Stores count, limit, skip and sortBy as strings, so any numeric use needs parsing first.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

data class MetadataNotification(
    val count: String,
    val limit: String,
    val skip: String,
    val sortBy: String
)
