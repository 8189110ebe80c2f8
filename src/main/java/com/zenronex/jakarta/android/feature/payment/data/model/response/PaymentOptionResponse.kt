/*
 * Gathers a redirect URL and a payload for each provider for one payment option. Every property is
 * nullable, so a key absent from the JSON reads as null.
 */
package com.zenronex.jakarta.android.feature.payment.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * dana, ovo, astrapay, martipay and kredivo share the OauthResponse shape. The JSON keys astrapay
 * and mastercard map onto the camelCase properties astraPay and masterCard.
 */
data class PaymentOptionResponse(
    @SerializedName("redirectUrl")
    val redirectUrl: String?,
    @SerializedName("gopay")
    val gopay: GopayResponse?,
    @SerializedName("dana")
    val dana: OauthResponse?,
    @SerializedName("ovo")
    val ovo: OauthResponse?,
    @SerializedName("isaku")
    val isaku: ISakuResponse?,
    @SerializedName("blu")
    val blu: BluResponse?,
    @SerializedName("astrapay")
    val astraPay: OauthResponse?,
    @SerializedName("mastercard")
    val masterCard: MasterCardResponse?,
    @SerializedName("martipay")
    val martipay: OauthResponse?,
    @SerializedName("kredivo")
    val kredivo: OauthResponse?
)
