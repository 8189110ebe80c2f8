/*
 * Listing metadata of count, skip, sort key and limit, all kept as strings.
 */
package com.zenronex.jakarta.android.library.model

data class MetadataContent(
    val count: String = "",
    val skip: String = "",
    val sortBy: String = "",
    val limit: String = ""
)
