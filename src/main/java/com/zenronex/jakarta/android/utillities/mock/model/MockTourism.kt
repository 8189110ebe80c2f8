/*
 * Carries one page of JSON data: the current_page number, an image_dispatch_url string and a
 * nullable list of TipePerusahaan groups.
 */
package com.zenronex.jakarta.android.utillities.mock.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MockTourism(

    @SerializedName("current_page")
    val currentPage: Int?,

    @SerializedName("image_dispatch_url")
    val imageDispatchUrl: String?,

    @SerializedName("tipe_perusahaan_list")
    val tipePerusahaanList: List<TipePerusahaan?>?
)
