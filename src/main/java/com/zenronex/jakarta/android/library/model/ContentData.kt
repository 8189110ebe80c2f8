/*
 * Parcelable display model for one content item or banner; every field has a default, so an empty
 * instance can be built and filled by name, and viewType starts as WEB_VIEW.
 */
package com.zenronex.jakarta.android.library.model

import android.os.Parcelable
import com.zenronex.jakarta.android.feature.content.domain.model.response.Language
import com.zenronex.jakarta.android.utillities.enums.BannerViewType
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel write and read code from these constructor properties.
 */
@Parcelize
data class ContentData(
    val id: String = "",
    val name: String = "",
    val nameLang: Language = Language(),
    val distance: String = "",
    val address: String = "",
    val priceText: String = "",
    val imageUrl: String = "",
    val webViewUrl: String = "",
    val contentUrl: String = "",
    val date: String = "",
    val description: String = "",
    val isEnded: Boolean = false,
    val partnerName: String = "",
    val imageDrawable: Int = 0,
    val viewType: BannerViewType = BannerViewType.WEB_VIEW
) : Parcelable
