/*
 * Gson fills in the paging details, and all four stay nullable Strings, so any arithmetic on
 * limit, skip or count needs conversion first.
 */
package com.zenronex.jakarta.android.feature.splash.data.model.response

import com.google.gson.annotations.SerializedName

data class PagingMetadataResponse(
	@SerializedName("limit")
	val limit: String?,
	@SerializedName("skip")
	val skip: String?,
	@SerializedName("count")
	val count: String?,
	@SerializedName("sortBy")
	val sortBy: String?
)
