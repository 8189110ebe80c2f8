/*
 * Maps one entertainment response into the Entertainment domain model by delegating entirely to
 * the toEntertainment extension, so every mapping rule lives there.
 */
package com.zenronex.jakarta.android.feature.content.domain

import com.zenronex.jakarta.android.feature.content.data.model.response.EntertainmentResponse
import com.zenronex.jakarta.android.feature.content.domain.mapper.toEntertainment
import com.zenronex.jakarta.android.feature.content.domain.model.response.Entertainment

object GetDetailEntertainmentMapper : (EntertainmentResponse) -> Entertainment {
    override fun invoke(it: EntertainmentResponse): Entertainment {
        return it.toEntertainment()
    }
}
