/*
 * Holds one entry of a NewsPartnerGroupItem list: name, logo_image, url and desc strings, plus an
 * Int index read from the urutan key, all nullable.
 */
package com.zenronex.jakarta.android.utillities.mock.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NewsPartnerListItem(

    @SerializedName("name")
    val name: String?,

    @SerializedName("logo_image")
    val logoImage: String?,

    @SerializedName("urutan")
    val index: Int?,

    @SerializedName("url")
    val url: String?,

    @SerializedName("desc")
    val desc: String?
)
