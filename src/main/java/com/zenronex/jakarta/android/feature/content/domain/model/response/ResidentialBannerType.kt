/*
 * Identifies a banner type by a numeric id and a name.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

data class ResidentialBannerType(
    val id: Int,
    val name: String
)
