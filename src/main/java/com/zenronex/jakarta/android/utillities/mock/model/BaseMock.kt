/*
 * Generic Gson envelope for mock responses: id, status_code, status and desc sit beside a payload
 * of type T read from data.
 */
package com.zenronex.jakarta.android.utillities.mock.model

import com.google.gson.annotations.SerializedName

/**
 * Because of type erasure, Gson builds data as a T only when it is given the full parameterized
 * type, such as through a TypeToken.
 */
data class BaseMock<T>(

	@field:SerializedName("id")
	val id: String? = null,

	@field:SerializedName("status_code")
	val statusCode: String? = null,

	@field:SerializedName("status")
	val status: String? = null,

	@field:SerializedName("desc")
	val desc: String? = null,

	@field:SerializedName("data")
	val data: T? = null
)
