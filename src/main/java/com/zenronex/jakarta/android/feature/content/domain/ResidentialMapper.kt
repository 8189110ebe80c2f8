/*
 * Fetches banners for each residential partner and pairs each partner with its banners in a
 * Residential value. One banner request is built per partner. The requests are concatenated, so
 * they run one after another and their results arrive in partner order before they are collected
 * into one list.
 */
package com.zenronex.jakarta.android.feature.content.domain

import com.zenronex.jakarta.android.feature.content.data.ContentRepository
import com.zenronex.jakarta.android.feature.content.data.model.response.ResidentialPartnerResponse
import com.zenronex.jakarta.android.feature.content.domain.mapper.toResidentialPartner
import com.zenronex.jakarta.android.feature.content.domain.model.response.Residential

import io.reactivex.Single

class ResidentialMapper(private val repository: ContentRepository) :
  (List<ResidentialPartnerResponse>) -> Single<List<Residential>> {
  /**
   * The same skip and limit values are sent with every partner's banner request.
   */
  private val skip = 0
  private val limit = 10

  override fun invoke(partners: List<ResidentialPartnerResponse>): Single<List<Residential>> {
    // An empty partner list completes with an empty list, and an error from any single request
    // fails the whole Single.
    return Single.concat(
        partners.map {
          repository.getResidentialBanner(
              skip,
              limit,
              it.toResidentialPartner().xid
          ).map(ResidentialPartnerBannerMapper(it))
        }
    ).toList()
  }
}
