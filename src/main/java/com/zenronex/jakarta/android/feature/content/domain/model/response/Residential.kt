/*
 * Groups one ResidentialPartner with its list of ResidentialBanner entries.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

data class Residential(
    val partner: ResidentialPartner,
    val banners: List<ResidentialBanner>
)
