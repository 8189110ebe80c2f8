/*
 * Groups the localized text and the image of a subscription item. Each text field is a
 * LanguageResponse that Gson parses from the JSON key of the same name.
 */
package com.zenronex.jakarta.android.feature.subscription.data.model.responses

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.ImageResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.LanguageResponse

/**
 * All fields are nullable, so a missing text or image key yields null.
 */
data class SubscriptionContentResponse(
    @SerializedName("name")
    val name: LanguageResponse?,
    @SerializedName("description")
    val description: LanguageResponse?,
    @SerializedName("longDescription")
    val longDescription: LanguageResponse?,
    @SerializedName("promotion")
    val promotion: LanguageResponse?,
    @SerializedName("image")
    val image: ImageResponse?
)
