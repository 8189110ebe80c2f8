/*
 * Maps each entertainment partner response to a Partner with toPartner, giving one output per
 * input in the same order. An empty list maps to an empty list.
 */
package com.zenronex.jakarta.android.feature.content.domain

import com.zenronex.jakarta.android.feature.content.data.model.response.EntertainmentPartnerResponse
import com.zenronex.jakarta.android.feature.content.domain.mapper.toPartner
import com.zenronex.jakarta.android.feature.content.domain.model.response.Partner

class NewsPartnerMapper : (List<EntertainmentPartnerResponse>) -> List<Partner> {
  override fun invoke(list: List<EntertainmentPartnerResponse>): List<Partner> {
    return list.map {
      it.toPartner()
    }
  }
}
