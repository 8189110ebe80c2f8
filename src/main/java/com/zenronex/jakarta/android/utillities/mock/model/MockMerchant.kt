/*
 * Gson model for one page of Tenant entries, with current_page, max_page and an image_dispatch_url
 * string.
 */
package com.zenronex.jakarta.android.utillities.mock.model

import com.google.gson.annotations.SerializedName

/**
 * Page numbers are unchecked nullable Ints, and tenant_list may be null.
 */
data class MockMerchant(

	@field:SerializedName("current_page")
	val currentPage: Int? = null,

	@field:SerializedName("image_dispatch_url")
	val imageDispatchUrl: String? = null,

	@field:SerializedName("max_page")
	val maxPage: Int? = null,

	@field:SerializedName("tenant_list")
	val tenantList: List<Tenant>? = null
)
