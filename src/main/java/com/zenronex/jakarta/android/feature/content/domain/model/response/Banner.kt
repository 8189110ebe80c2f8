package com.zenronex.jakarta.android.feature.content.domain.model.response

import com.zenronex.jakarta.android.utillities.enums.BannerViewType

/**
 * Every field has a default, so a Banner can be built with no arguments; viewType defaults to
 * WEB_VIEW, which opens url in the in-app web view ([openContent], beside the screens).
 */
data class Banner(
    val imageUrl: String = "",
    val url: String = "",
    val name: String = "",
    val nameLang: Language = Language(),
    val tenantName: String = "",
    val desc: String = "",
    val imageDrawable: Int = 0,
    val viewType: BannerViewType = BannerViewType.WEB_VIEW,
    val createdAt: Long = 0L
)
