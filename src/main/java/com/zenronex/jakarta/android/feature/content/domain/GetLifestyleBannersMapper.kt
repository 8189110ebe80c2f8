/*
 * Converts lifestyle banner responses one to one into Banner domain objects, keeping their order.
 * Missing text becomes an empty string, a missing title language becomes a default Language,
 * createdAt passes through orZero, and the view type id picks a BannerViewType.
 */
package com.zenronex.jakarta.android.feature.content.domain

import com.zenronex.jakarta.android.feature.content.data.model.response.LifeStyleBannerResponse
import com.zenronex.jakarta.android.feature.content.domain.mapper.toLanguage
import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import com.zenronex.jakarta.android.feature.content.domain.model.response.Language
import com.zenronex.jakarta.android.utillities.enums.BannerViewType
import com.zenbevex.utils.exts.orZero

object GetLifestyleBannersMapper : (List<LifeStyleBannerResponse>) -> List<Banner> {
    override fun invoke(responses: List<LifeStyleBannerResponse>): List<Banner> {
        return responses.map {
            // Unlike the culinary mapper, this list holds no nulls; only nested fields such as
            // image, tenant, titleLang and viewType may be absent.
            Banner(
                imageUrl = it.image?.url.orEmpty(),
                url = it.url.orEmpty(),
                name = it.title.orEmpty(),
                nameLang = it.titleLang?.toLanguage() ?: Language(),
                tenantName = it.tenant?.name.orEmpty(),
                desc = it.description.orEmpty(),
                viewType = when (it.viewType?.id) {
                    // A null viewType makes the id null, which matches no branch and gives OTHER,
                    // as does any id other than 1, 2 or 3.
                    1 -> BannerViewType.APPLICATION
                    2 -> BannerViewType.WEB_VIEW
                    3 -> BannerViewType.BROWSER
                    else -> BannerViewType.OTHER
                },
                createdAt = it.createdAt.orZero()
            )
        }
    }
}
