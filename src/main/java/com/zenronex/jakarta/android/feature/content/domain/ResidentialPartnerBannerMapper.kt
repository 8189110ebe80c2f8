/*
 * Builds one Residential value from a partner, given at construction, and the list of banner
 * responses fetched for that partner. The partner is converted once per call. Each banner response
 * becomes a ResidentialBanner, with empty strings or empty objects in place of missing fields. The
 * view type and banner type are decoded from numeric ids.
 */
package com.zenronex.jakarta.android.feature.content.domain

import com.zenronex.jakarta.android.core.data.lib.model.toDomain
import com.zenronex.jakarta.android.feature.content.data.model.response.ResidentialBannerResponse
import com.zenronex.jakarta.android.feature.content.data.model.response.ResidentialPartnerResponse
import com.zenronex.jakarta.android.feature.content.domain.mapper.toLanguage
import com.zenronex.jakarta.android.feature.content.domain.mapper.toResidentialPartner
import com.zenronex.jakarta.android.feature.content.domain.mapper.toTenantDetail
import com.zenronex.jakarta.android.feature.content.domain.model.response.Language
import com.zenronex.jakarta.android.feature.content.domain.model.response.Residential
import com.zenronex.jakarta.android.feature.content.domain.model.response.ResidentialBanner
import com.zenronex.jakarta.android.feature.content.domain.model.response.ResidentialBannerType
import com.zenronex.jakarta.android.feature.content.domain.model.response.ResidentialViewType
import com.zenronex.jakarta.android.feature.content.domain.model.response.TenantDetail
import com.zenronex.jakarta.android.library.model.Image
import com.zenronex.jakarta.android.library.model.ModifiedBy
import com.zenbevex.utils.exts.toIntOrZero

/**
 * The partner response is held as a field because Single.map hands this mapper only the banner
 * list.
 */
class ResidentialPartnerBannerMapper(private val banner: ResidentialPartnerResponse) :
  (List<ResidentialBannerResponse>) -> Residential {
  override fun invoke(p: List<ResidentialBannerResponse>): Residential {
    val partner = banner.toResidentialPartner()
    // Banners keep the response order. An empty banner list still yields a Residential that
    // carries the partner and no banners.
    return Residential(partner, p.map {
      ResidentialBanner(
          it.xid.orEmpty(),
          it.version.orEmpty(),
          it.url.orEmpty(),
          it.description.orEmpty(),
          it.title.orEmpty(),
          it.titleLang?.toLanguage() ?: Language(),
          it.sort.orEmpty(),
          it.image?.toDomain() ?: Image(),
          it.startDate.orEmpty(),
          it.endDate.orEmpty(),
          when (it.viewType?.id) {
            // View type ids 1, 2 and 3 select APPLICATION, WEB_VIEW and BROWSER, and any other id
            // or a missing view type becomes OTHER. A missing banner type becomes id 0 with an
            // empty name.
            1 -> ResidentialViewType.APPLICATION
            2 -> ResidentialViewType.WEB_VIEW
            3 -> ResidentialViewType.BROWSER
            else -> ResidentialViewType.OTHER
          }, it.bannerType?.let { t -> ResidentialBannerType(t.id.toIntOrZero(), t.name.orEmpty()) }
          ?: ResidentialBannerType(0, ""), it.createdAt.orEmpty(),
          it.updatedAt.orEmpty(),
          it.modifiedBy?.toDomain() ?: ModifiedBy(),
          it.tenant?.toTenantDetail() ?: TenantDetail(),
          it.status.toDomain()
      )
    })
  }
}
