/*
 * Holds a menu name and value with a list of partner entries, each carrying an xid, name, partners
 * and venue codes.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

data class MenuRec(
    val partnerList: List<PartnerList>,
    val menuName: String,
    val menuValue: String
) {
    data class PartnerList(
        val xid: String,
        val name: String,
        val partner: MutableList<Any?>,
        val venueCode: List<Any?>
    )

    data class MetaData(
        val label: String,
        val value: String
    )
}
