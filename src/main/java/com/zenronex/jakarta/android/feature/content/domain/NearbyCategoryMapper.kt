/*
 * Converts a nearby-category response into its list of category items, putting an empty default in
 * place of every missing field or list so the result is never null.
 */
package com.zenronex.jakarta.android.feature.content.domain

import com.zenronex.jakarta.android.feature.content.data.model.response.NearbyCategoryResponse
import com.zenronex.jakarta.android.feature.content.domain.mapper.toNearbyCategoryItem
import com.zenronex.jakarta.android.feature.content.domain.model.response.NearbyCategory
import com.zenronex.jakarta.android.feature.content.domain.model.response.NearbyCategoryItem
import com.zenronex.jakarta.android.feature.content.domain.model.response.NearbyCategoryMetadata

class NearbyCategoryMapper : (NearbyCategoryResponse) -> List<NearbyCategoryItem> {
  override fun invoke(catResponse: NearbyCategoryResponse): List<NearbyCategoryItem> {
    val metadata = catResponse?.metadata?.let {
      NearbyCategoryMetadata(
          it.count ?: "",
          it.limit ?: "",
          it.skip ?: "",
          it.sortBy ?: ""
      )
    } ?: NearbyCategoryMetadata("", "", "", "")

    // Items keep the response order, and a missing item list gives an empty list.
    val items = catResponse?.items?.map {
      it.toNearbyCategoryItem()
    } ?: listOf()

    // Metadata and items are wrapped together in a NearbyCategory, but only the items are
    // returned.
    return NearbyCategory(metadata, items).let {
      return@let it.items
    }
  }
}
