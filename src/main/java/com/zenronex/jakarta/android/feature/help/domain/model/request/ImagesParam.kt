/*
 * Request value naming one attached image by its file name.
 */
package com.zenronex.jakarta.android.feature.help.domain.model.request

data class ImagesParam(
    val fileName: String
)
