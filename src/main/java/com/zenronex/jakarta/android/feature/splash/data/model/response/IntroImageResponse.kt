/*
 * Gson parses one image entry into signature, url and fileName strings, and any of them stays null
 * if its key is missing.
 */
package com.zenronex.jakarta.android.feature.splash.data.model.response

import com.google.gson.annotations.SerializedName

data class IntroImageResponse(
	@SerializedName("signature")
	val signature: String?,
	@SerializedName("url")
	val url: String?,
	@SerializedName("fileName")
	val fileName: String?
)
