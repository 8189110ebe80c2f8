/*
 * Describes one tourism entry; every field is nullable, so readers must handle missing values.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

data class Tourism(
    val id: String?,
    val name: String?,
    val date: String?,
    val description: String?,
    val imageUrl: String?,
    val webViewUrl: String?
)
