/*
 * Holds the activation and verification links parsed from a response, with each link in a URL form
 * and an app form, plus one activation deep link. Every field is nullable, so any link absent from
 * the JSON stays null.
 */
package com.zenronex.jakarta.android.feature.payment.data.model.response

import com.google.gson.annotations.SerializedName

data class ActionsResponse(
    @SerializedName("activationDeepLink")
    val activationDeepLink: String?,
    @SerializedName("activationLinkUrl")
    val activationLinkUrl: String?,
    @SerializedName("activationLinkApp")
    val activationLinkApp: String?,
    @SerializedName("verificationLinkUrl")
    val verificationLinkUrl: String?,
    @SerializedName("verificationLinkApp")
    val verificationLinkApp: String?
)
