/*
 * Maps each entertainment response to an Entertainment, keeping list order and size. An empty
 * input gives an empty list.
 */
package com.zenronex.jakarta.android.feature.content.domain

import com.zenronex.jakarta.android.feature.content.data.model.response.EntertainmentResponse
import com.zenronex.jakarta.android.feature.content.domain.mapper.toEntertainment
import com.zenronex.jakarta.android.feature.content.domain.model.response.Entertainment

class NewsContentMapper : (List<EntertainmentResponse>) -> List<Entertainment?> {
  override fun invoke(list: List<EntertainmentResponse>): List<Entertainment?> {
    // The result elements are typed as nullable, so callers must be ready for null entries.
    return list.map {
      it.toEntertainment()
    }
  }
}
