/*
 * Wraps a MockStation found under the JSON key stasiun, together with a nullable
 * image_dispatch_url string.
 */
package com.zenronex.jakarta.android.utillities.mock.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MockStationDetail(

    @SerializedName("stasiun")
    val station: MockStation?,

    @SerializedName("image_dispatch_url")
    val imageDispatchUrl: String?
)
