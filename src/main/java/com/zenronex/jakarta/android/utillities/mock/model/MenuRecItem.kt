/*
 * Gson model pairing a menu name and menu value with the PartnerListItem entries read from
 * partner_list.
 */
package com.zenronex.jakarta.android.utillities.mock.model

import com.google.gson.annotations.SerializedName

data class MenuRecItem(

	@field:SerializedName("partner_list")
	val partnerList: List<PartnerListItem>? = null,

	@field:SerializedName("menu_name")
	val menuName: String? = null,

	@field:SerializedName("menu_value")
	val menuValue: String? = null
)
