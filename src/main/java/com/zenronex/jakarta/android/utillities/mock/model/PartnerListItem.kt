/*
 * Maps three nullable JSON strings, logo_partner, fk_partner_id and nama_partner, to its own
 * property names through SerializedName.
 */
package com.zenronex.jakarta.android.utillities.mock.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PartnerListItem(

    @SerializedName("logo_partner")
    val logoPartner: String?,

    @SerializedName("fk_partner_id")
    val fkPartnerId: String?,

    @SerializedName("nama_partner")
    val partnerName: String?
)
