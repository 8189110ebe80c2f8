/*
 * Converts a list of EntertainmentResponse into Entertainment domain objects one to one by
 * delegating each element to toEntertainment. Size and order are kept, and an empty input returns
 * an empty list.
 */
package com.zenronex.jakarta.android.feature.content.domain

import com.zenronex.jakarta.android.feature.content.data.model.response.EntertainmentResponse
import com.zenronex.jakarta.android.feature.content.domain.mapper.toEntertainment
import com.zenronex.jakarta.android.feature.content.domain.model.response.Entertainment

class MovieContentMapper : ((List<EntertainmentResponse>) -> List<Entertainment>) {
    override fun invoke(responses: List<EntertainmentResponse>): List<Entertainment> {
        return responses.map {
            it.toEntertainment()
        }
    }
}
