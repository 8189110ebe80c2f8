/*
 * Holds one named group of nullable Wisata entries from JSON, plus a value string and a max_page
 * Int, all nullable.
 */
package com.zenronex.jakarta.android.utillities.mock.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TipePerusahaan(

    @SerializedName("max_page")
    val maxPage: Int?,

    @SerializedName("name")
    val name: String?,

    @SerializedName("value")
    val value: String?,

    @SerializedName("wisata_list")
    val wisataList: List<Wisata?>?
)
