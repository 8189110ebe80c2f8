/*
 * Converts a list of EntertainmentPartnerResponse into Partner domain objects one to one through
 * toPartner. Size and order are kept, and an empty input returns an empty list.
 */
package com.zenronex.jakarta.android.feature.content.domain

import com.zenronex.jakarta.android.feature.content.data.model.response.EntertainmentPartnerResponse
import com.zenronex.jakarta.android.feature.content.domain.mapper.toPartner
import com.zenronex.jakarta.android.feature.content.domain.model.response.Partner

class MoviePartnerMapper : ((List<EntertainmentPartnerResponse>) -> List<Partner>) {
    override fun invoke(responses: List<EntertainmentPartnerResponse>): List<Partner> {
        return responses.map {
            it.toPartner()
        }
    }
}
