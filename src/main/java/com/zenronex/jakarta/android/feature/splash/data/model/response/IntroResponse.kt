/*
 * This is the top-level intro reply, in which Gson fills the item list and the paging metadata,
 * and either may be null.
 */
package com.zenronex.jakarta.android.feature.splash.data.model.response

import com.google.gson.annotations.SerializedName

data class IntroResponse(
	@SerializedName("items")
	val items: List<IntroItemResponse>?,
	@SerializedName("metadata")
	val metadata: PagingMetadataResponse?
)
