/*
 * Gson target wrapping a single MenuRecItem read from the menu_rec key.
 */
package com.zenronex.jakarta.android.utillities.mock.model

import com.google.gson.annotations.SerializedName

data class MockNewsPartnerCategory(

	@SerializedName("menu_rec")
	val menuRec: MenuRecItem? = null
)
