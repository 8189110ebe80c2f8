/*
 * Gson-mapped user card record holding identifiers, a version, the card number, a nested
 * CardResponse provider and the creation and update timestamps kept as raw strings; every field is
 * nullable.
 */
package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

data class UserCardResponse(
    @SerializedName("xid")
    val xid: String?,
    @SerializedName("version")
    val version: String?,
    @SerializedName("cardNumber")
    val cardNumber: String?,
    @SerializedName("cardProvider")
    val cardProvider: CardResponse?,
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("updatedAt")
    val updatedAt: String?
) {
    /**
     * Renders every field and calls cardProvider's own toString for the nested part.
     */
    override fun toString(): String {
        return "UserCardResponse(xid=$xid, version=$version, cardNumber=$cardNumber, cardProvider=$cardProvider, createdAt=$createdAt, updatedAt=$updatedAt)"
    }
}
