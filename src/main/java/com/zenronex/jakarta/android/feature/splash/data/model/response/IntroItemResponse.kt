/*
 * Gson builds one intro item with a nested IntroImageResponse, so callers must null-check name,
 * image and xid.
 */
package com.zenronex.jakarta.android.feature.splash.data.model.response

import com.google.gson.annotations.SerializedName

data class IntroItemResponse(
	@SerializedName("name")
	val name: String?,
	@SerializedName("image")
	val image: IntroImageResponse?,
	@SerializedName("xid")
	val xid: String?
)
