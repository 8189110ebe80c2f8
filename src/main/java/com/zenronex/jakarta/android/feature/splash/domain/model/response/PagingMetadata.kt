/*
 * Paging values limit, skip, count and sortBy, all kept as strings.
 */
package com.zenronex.jakarta.android.feature.splash.domain.model.response

data class PagingMetadata(
    val limit: String,
    val skip: String,
    val count: String,
    val sortBy: String
)
