/*
 * Gson target for a news list: konten_list items plus one shared image_dispatch_url string.
 */
package com.zenronex.jakarta.android.utillities.mock.model

import com.google.gson.annotations.SerializedName

data class MockNews(

	@SerializedName("konten_list")
	val newsItems: List<MockNewsItem>? = null,

	@SerializedName("image_dispatch_url")
	val imageDispatchUrl: String? = null
)
