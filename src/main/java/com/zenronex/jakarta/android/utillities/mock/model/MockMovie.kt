/*
 * Gson model wrapping display_group, a list whose DisplayGroup elements may themselves be null.
 */
package com.zenronex.jakarta.android.utillities.mock.model

import com.google.gson.annotations.SerializedName

data class MockMovie(

	@field:SerializedName("display_group")
	val displayGroup: List<DisplayGroup?>? = null
)
