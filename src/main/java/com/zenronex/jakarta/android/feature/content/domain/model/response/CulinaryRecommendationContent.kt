/*
 * Holds the visible content of a recommendation: price text, description, location, image, a
 * button flag and a link.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

data class CulinaryRecommendationContent(
    val priceText: String,
    val description: String,
    val location: String,
    val image: CulinaryRecommendationImage,
    val useButton: Boolean,
    val url: String
)
