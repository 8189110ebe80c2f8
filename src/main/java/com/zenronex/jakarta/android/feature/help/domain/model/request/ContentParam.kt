/*
 * Request part pairing a report's written description with its attached image file names.
 */
package com.zenronex.jakarta.android.feature.help.domain.model.request

data class ContentParam(
    val description: String,
    val images: List<ImagesParam>
)
