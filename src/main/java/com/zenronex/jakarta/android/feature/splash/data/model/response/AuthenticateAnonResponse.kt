/*
 * Gson fills this authentication reply with a nested session object and a list of scope strings,
 * and leaves either one null if its key is missing.
 */
package com.zenronex.jakarta.android.feature.splash.data.model.response

import com.google.gson.annotations.SerializedName

data class AuthenticateAnonResponse(
	@SerializedName("session")
	val session: AuthenticateAnonSessionResponse?,
	@SerializedName("scopes")
	val scopes: List<String>?
)
