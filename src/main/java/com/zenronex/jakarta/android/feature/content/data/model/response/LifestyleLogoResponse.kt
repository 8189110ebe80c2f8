package com.zenronex.jakarta.android.feature.content.data.model.response

import serialization.JsonKey

/**
 * All fields default to null, so keys missing from the JSON stay null.
 */
data class LifestyleLogoResponse(
    @JsonKey("fileName")
    val fileName: String? = null,

    @JsonKey("url")
    val url: String? = null,

    @JsonKey("signature")
    val signature: String? = null
)
