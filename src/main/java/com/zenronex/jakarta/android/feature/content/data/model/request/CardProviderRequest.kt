package com.zenronex.jakarta.android.feature.content.data.model.request

import com.google.gson.annotations.SerializedName

/**
 * The card provider of a new card, sent by id alone.
 */
data class CardProviderRequest(
    @SerializedName("id") val id: Int
)
