/*
 * Gson model for one entry of DisplayGroup.item_list, with name, description, logo image, url and
 * an urutan number.
 */
package com.zenronex.jakarta.android.utillities.mock.model

import com.google.gson.annotations.SerializedName

data class Item(

	@field:SerializedName("desc")
	val desc: String? = null,

	@field:SerializedName("logo_image")
	val logoImage: String? = null,

	@field:SerializedName("name")
	val name: String? = null,

	@field:SerializedName("url")
	val url: String? = null,

	@field:SerializedName("urutan")
	val urutan: Int? = null
)
