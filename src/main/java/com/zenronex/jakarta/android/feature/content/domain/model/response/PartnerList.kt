/*
 * A partner summary of logo, id and name; every field is nullable and null by default, and
 * toString prints them in declaration order.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

data class PartnerList(
    val logoPartner: String? = null,
    val fkPartnerId: String? = null,
    val partnerName: String? = null,
) {
    override fun toString(): String {
        return "PartnerList(logoPartner=$logoPartner, fkPartnerId=$fkPartnerId, partnerName=$partnerName)"
    }
}
