/*
 * Turns a nearby-places response into a flat list of ContentData. Each raw item is first rebuilt
 * as a NearbyItem, with a default for every missing field: empty strings, zero numbers, an empty
 * category and icon, and status "" with id 0. The items are then mapped onto ContentData fields.
 * Metadata is rebuilt with empty-string defaults and wrapped with the items in a Nearby value
 * before that step.
 */
package com.zenronex.jakarta.android.feature.content.domain

import com.zenronex.jakarta.android.feature.content.data.model.response.NearbyResponse
import com.zenronex.jakarta.android.feature.content.domain.mapper.toNearbyCategoryItem
import com.zenronex.jakarta.android.feature.content.domain.model.response.Nearby
import com.zenronex.jakarta.android.feature.content.domain.model.response.NearbyCategoryItem
import com.zenronex.jakarta.android.feature.content.domain.model.response.NearbyContent
import com.zenronex.jakarta.android.feature.content.domain.model.response.NearbyItem
import com.zenronex.jakarta.android.feature.content.domain.model.response.NearbyMetadata
import com.zenronex.jakarta.android.feature.content.domain.model.response.NearbyStatus
import com.zenronex.jakarta.android.feature.help.domain.model.response.Icon
import com.zenronex.jakarta.android.library.model.ContentData
import com.zenbevex.utils.exts.toDoubleOrZero

class NearbyContentByCategoryMapper : (NearbyResponse) -> List<ContentData> {
    override fun invoke(nearbyResponse: NearbyResponse): List<ContentData> {
        val metadata = nearbyResponse?.metadata?.let {
            NearbyMetadata(
                it.count ?: "",
                it.limit ?: "",
                it.skip ?: "",
                it.sortBy ?: ""
            )
        } ?: NearbyMetadata("","","","")

        // Items keep the response order, and a missing item list gives an empty result.
        val items = nearbyResponse?.items?.map {
            // A missing content block becomes an empty Icon with a blank URL and coordinates 0.0,
            // 0.0, so later reads of content.icon.url and content.url always have a value. The
            // icon is read with let rather than ?.let, so a null icon still yields an Icon whose
            // url, fileName and signature are empty strings.
            NearbyItem(
                it.xid ?: "", it.address ?: "", it.distance.toDoubleOrZero(), it.name ?: "",
                it.category?.toNearbyCategoryItem() ?: NearbyCategoryItem(), it.version ?: "",
                it.content?.let { c ->
                    NearbyContent(
                        c.icon.let { i -> Icon(i?.url.orEmpty(), i?.fileName.orEmpty(), i?.signature.orEmpty()) },
                        c.url ?: "", c.long ?: 0.0, c.lat ?: 0.0
                    )
                } ?: NearbyContent(
                    Icon(), "", 0.0, 0.0
                ),
                it.status?.let { s ->
                    NearbyStatus(s.name ?: "", s.id ?: 0)
                } ?: NearbyStatus("", 0))
        } ?: listOf()


        return Nearby(metadata, items).let {
            // The distance is divided by 1000 as a Double and turned into text, so 2500.0 becomes
            // "2.5" and a missing distance, set to 0.0, becomes "0.0". An item without content
            // gets blank image and web view URLs.
            return@let it.items.map { content ->
                ContentData(
                    id = content.xid,
                    name = content.name,
                    distance = (content.distance / 1000).toString(),
                    imageUrl = content.content.icon.url,
                    address = content.address,
                    webViewUrl = content.content.url
                )
            }
        }
    }
}
