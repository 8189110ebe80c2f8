package com.zenronex.jakarta.android.feature.content.data.model.request

import com.google.gson.annotations.SerializedName

/**
 * Body of POST users/cards: the card number and its provider.
 */
data class CardRequest(
    @SerializedName("cardNumber") val cardNumber: String,
    @SerializedName("provider") val provider: CardProviderRequest
)
