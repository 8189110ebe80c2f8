/*
 * Describes a named group of NewsPartnerListItem entries read from JSON, with a type string, a
 * description and an index taken from the urutan key.
 */
package com.zenronex.jakarta.android.utillities.mock.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NewsPartnerGroupItem(

    @SerializedName("group_name")
    val groupName: String?,

    @SerializedName("item_list")
    val itemList: List<NewsPartnerListItem?>?,

    @SerializedName("type")
    val type: String?,

    @SerializedName("urutan")
    val index: Int?,

    @SerializedName("desc")
    val desc: String?
)
