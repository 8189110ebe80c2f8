/*
 * Gson model for one page of Iklan entries, with current_page, max_page and an image_dispatch_url
 * string.
 */
package com.zenronex.jakarta.android.utillities.mock.model

import com.google.gson.annotations.SerializedName

/**
 * No check ties current_page to max_page, and either may be null.
 */
data class MockMainBanner(

	@field:SerializedName("current_page")
	val currentPage: Int? = null,

	@field:SerializedName("iklan_list")
	val iklanList: List<Iklan>? = null,

	@field:SerializedName("image_dispatch_url")
	val imageDispatchUrl: String? = null,

	@field:SerializedName("max_page")
	val maxPage: Int? = null
)
