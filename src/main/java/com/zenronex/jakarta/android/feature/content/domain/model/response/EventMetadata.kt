/*
 * Carries paging metadata; count, limit and skip are strings, not numbers.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

data class EventMetadata(
    val count: String,
    val limit: String,
    val skip: String,
    val sortBy: String
)
