/*
 * Gson model for one display group, with its name, description, type, an urutan number and a list
 * of Item entries.
 */
package com.zenronex.jakarta.android.utillities.mock.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so a key missing from the JSON leaves that
 * property null.
 */
data class DisplayGroup(

	@field:SerializedName("desc")
	val desc: String? = null,

	@field:SerializedName("group_name")
	val groupName: String? = null,

	@field:SerializedName("item_list")
	val itemList: List<Item>? = null,

	@field:SerializedName("type")
	val type: String? = null,

	@field:SerializedName("urutan")
	val urutan: Int? = null
)
