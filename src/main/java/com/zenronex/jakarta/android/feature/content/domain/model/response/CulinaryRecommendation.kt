/*
 * Holds one culinary recommendation: display data is nested in content, and the other fields are
 * ordering, publishing, audit and status metadata.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

import com.zenronex.jakarta.android.library.model.ModifiedBy
import com.zenronex.jakarta.android.library.model.Status

/**
 * Sort and all dates are kept as plain, unparsed Strings.
 */
data class CulinaryRecommendation(
    val xid: String,
    val version: String,
    val title: String,
    val content: CulinaryRecommendationContent,
    val sort: String,
    val publishDate: String,
    val viewType: Status,
    val bannerType: Status,
    val url: String,
    val createdAt: String,
    val updatedAt: String,
    val modifiedBy: ModifiedBy,
    val status: Status
)
