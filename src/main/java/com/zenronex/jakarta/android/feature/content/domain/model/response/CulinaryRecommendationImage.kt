/*
 * Refers to an image by file name, url and signature string, with no defaults.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

data class CulinaryRecommendationImage(
    val fileName: String,
    val url: String,
    val signature: String
)
