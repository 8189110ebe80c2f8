/*
 * Gson reads token and expiredAt from the session JSON, and any key that is missing becomes null.
 */
package com.zenronex.jakarta.android.feature.splash.data.model.response

import com.google.gson.annotations.SerializedName

data class AuthenticateAnonSessionResponse(
	@SerializedName("expiredAt")
	val expiredAt: Long?,
	@SerializedName("token")
	val token: String?
)
