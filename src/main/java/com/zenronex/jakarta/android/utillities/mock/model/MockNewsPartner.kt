/*
 * Gson target whose display_group key holds a list of NewsPartnerGroupItem entries.
 */
package com.zenronex.jakarta.android.utillities.mock.model

import com.google.gson.annotations.SerializedName

data class MockNewsPartner(

	@SerializedName("display_group")
	val displayGroup: List<NewsPartnerGroupItem>? = null
)
