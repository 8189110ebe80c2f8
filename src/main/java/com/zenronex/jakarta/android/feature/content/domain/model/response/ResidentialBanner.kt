/*
 * Describes one residential banner: its text, image, sort key, date range, view and banner type,
 * owning tenant and audit fields.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

import com.zenronex.jakarta.android.library.model.Image
import com.zenronex.jakarta.android.library.model.ModifiedBy

/**
 * sort and all date fields are Strings, so any ordering or date check must parse them first.
 * viewType is an enum, while bannerType is an id and name pair.
 */
data class ResidentialBanner (
    val xid:	String,
    val version: String,
    val url: String,
    val description: String,
    val title: String,
    val titleLang: Language,
    val sort: String,
    val image: Image,
    val startDate: String,
    val endDate: String,
    val viewType: ResidentialViewType,
    val bannerType: ResidentialBannerType,
    val createdAt: String,
    val updatedAt: String,
    val modifiedBy: ModifiedBy,
    val tenant: TenantDetail,
    val status: com.zenronex.jakarta.android.library.model.Status
)
