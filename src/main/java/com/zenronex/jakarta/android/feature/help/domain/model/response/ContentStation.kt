/*
 * Response model for a station's address, map images, description and banner.
 */
package com.zenronex.jakarta.android.feature.help.domain.model.response

data class ContentStation(
    val address: String,
    val mapImages: List<Icon>,
    val description: String,
    val banner: String
) {
    /**
     * Placeholder with empty strings and an empty map image list.
     */
    constructor() : this(
        "",
        emptyList(),
        "",
        ""
    )
}
