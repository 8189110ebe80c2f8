/*
 * Pairs a banner Image with a title and body, both held as Language values.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

import com.zenronex.jakarta.android.library.model.Image

data class BusinessAccountInformation(
    val banner: Image,
    val title: Language,
    val content: Language
)
