/*
 * Turns an EventResponse into a flat list of ContentData cards in two passes. The first pass
 * builds a complete Event domain model, replacing every null string with "" and every missing
 * nested object with a default-constructed one. Nested modifiedBy and status blocks are converted
 * by the shared toEventModifiedBy and toEventStatus helpers. The second pass keeps only what a
 * list row needs: id, name, image and web URLs, description, a formatted start date and an ended
 * flag. The mapper holds no state, so one instance can be reused for any number of responses in
 * any order.
 */
package com.zenronex.jakarta.android.feature.content.domain

import com.zenronex.jakarta.android.feature.content.data.model.response.EventResponse
import com.zenronex.jakarta.android.feature.content.domain.mapper.toEventModifiedBy
import com.zenronex.jakarta.android.feature.content.domain.mapper.toEventStatus
import com.zenronex.jakarta.android.feature.content.domain.model.response.Event
import com.zenronex.jakarta.android.feature.content.domain.model.response.EventCategory
import com.zenronex.jakarta.android.feature.content.domain.model.response.EventContent
import com.zenronex.jakarta.android.feature.content.domain.model.response.EventImage
import com.zenronex.jakarta.android.feature.content.domain.model.response.EventItem
import com.zenronex.jakarta.android.feature.content.domain.model.response.EventLogo
import com.zenronex.jakarta.android.feature.content.domain.model.response.EventMetadata
import com.zenronex.jakarta.android.feature.content.domain.model.response.EventModifiedBy
import com.zenronex.jakarta.android.feature.content.domain.model.response.EventStatus
import com.zenronex.jakarta.android.feature.content.domain.model.response.EventTenant
import com.zenronex.jakarta.android.feature.content.domain.model.response.EventViewType
import com.zenronex.jakarta.android.library.model.ContentData
import com.zenronex.jakarta.android.utillities.utils.formatMillis
import com.zenbevex.utils.exts.orZero
import com.zenbevex.utils.exts.toLongOrZero

/**
 * Implementing the function type lets an instance be passed wherever an (EventResponse) ->
 * List<ContentData> is expected and be called as mapper(response).
 */
class EventListMapper : ((EventResponse) -> List<ContentData>) {
    /**
     * Returns one ContentData per response item, in the response's order. A null items list yields
     * an empty list, and a missing field never throws, because each nullable is defaulted before
     * it is read.
     */
    override fun invoke(response: EventResponse): List<ContentData> {
        // The intermediate Event is built in full, including tenant, category and metadata. Only
        // xid, name, content image url, content url, description, startedAt and endedAt are read
        // in the projection below.
        val event = Event(
            metadata = response.metadata?.let {
                // Metadata values stay as raw strings and are not parsed. A null metadata object
                // and one whose fields are all null both end up with four empty strings.
                EventMetadata(
                    count = it.count ?: "",
                    limit = it.limit ?: "",
                    skip = it.skip ?: "",
                    sortBy = it.sortBy ?: ""
                )
            } ?: EventMetadata(count = "", limit = "", skip = "", sortBy = ""),
            items = response.items?.map { item ->
                EventItem(
                    startedAt = item.startedAt ?: "",
                    sort = item.sort ?: "",
                    version = item.version ?: "",
                    content = item.content?.let { content ->
                        EventContent(
                            image = content.image?.let {
                                // A missing image object falls back to EventImage(), so
                                // content.image is never null when imageUrl is read further down.
                                EventImage(
                                    fileName = it.fileName ?: "",
                                    signature = it.signature ?: "",
                                    url = it.url ?: ""
                                )
                            } ?: EventImage(),
                            description = content.description ?: "",
                            location = content.location ?: "",
                            url = content.url ?: ""
                        )
                    } ?: EventContent(
                        image = EventImage(),
                        description = "",
                        location = "",
                        url = ""
                    ),
                    liveEndedAt = item.liveEndedAt ?: "",
                    createdAt = item.createdAt ?: "",
                    xid = item.xid ?: "",
                    endedAt = item.endedAt ?: "",
                    viewType = item.viewType?.let {
                        // The id passes through orZero, so a null id becomes 0. An absent viewType
                        // gives name "" and id 0, which is the same as a viewType whose fields are
                        // both null.
                        EventViewType(
                            name = it.name ?: "",
                            id = it.id.orZero()
                        )
                    } ?: EventViewType(name = "", id = 0),
                    name = item.name ?: "",
                    modifiedBy = item.modifiedBy?.toEventModifiedBy() ?: EventModifiedBy(),
                    tenant = item.tenant?.let { tenant ->
                        EventTenant(
                            createdAt = tenant.createdAt ?: "",
                            xid = tenant.xid ?: "",
                            name = tenant.name ?: "",
                            description = tenant.description ?: "",
                            logo = tenant.logo?.let {
                                // The tenant logo is defaulted the same way as the content image.
                                // Tenant, category, logo, status and modifiedBy each fall back to
                                // an empty object, so no null survives at any depth of the tree.
                                EventLogo(
                                    fileName = it.fileName ?: "",
                                    signature = it.signature ?: "",
                                    url = it.url ?: ""
                                )
                            } ?: EventLogo(),
                            modifiedBy = tenant.modifiedBy?.toEventModifiedBy() ?: EventModifiedBy(),
                            category = tenant.category?.let { category ->
                                EventCategory(
                                    createdAt = category.createdAt ?: "",
                                    xid = category.xid ?: "",
                                    name = category.name ?: "",
                                    description = category.description ?: "",
                                    modifiedBy = category.modifiedBy?.toEventModifiedBy()
                                        ?: EventModifiedBy(),
                                    version = category.version ?: "",
                                    status = category.status?.toEventStatus() ?: EventStatus(),
                                    updatedAt = category.updatedAt ?: ""
                                )
                            } ?: EventCategory(),
                            version = tenant.version ?: "",
                            status = tenant.status?.toEventStatus() ?: EventStatus(),
                            updatedAt = tenant.updatedAt ?: ""
                        )
                    } ?: EventTenant(
                        createdAt = "",
                        xid = "",
                        name = "",
                        description = "",
                        logo = EventLogo(),
                        modifiedBy = EventModifiedBy(),
                        category = EventCategory(),
                        version = "",
                        status = EventStatus(),
                        updatedAt = ""
                    ),
                    liveStartedAt = item.liveStartedAt ?: "",
                    status = item.status?.toEventStatus() ?: EventStatus(),
                    updatedAt = item.updatedAt ?: ""
                )
            } ?: emptyList()
        )

        // isEnded compares endedAt in seconds against the current time in seconds. With the clock
        // at 1700000000 s, an endedAt of "1699999999" gives true and "1700000001" gives false. A
        // missing or non-numeric endedAt reads as 0, which is below the current time, so such an
        // item is flagged as ended. A missing startedAt passes 0 to formatMillis.
        return event.items.map { item ->
            val content = item.content
            // startedAt and endedAt are parsed with toLongOrZero, so a missing or non-numeric date
            // reads as 0 instead of failing the whole list. For example, startedAt "1700000000"
            // becomes 1700000000000 ms before formatting. isEnded
            // compares seconds against the current time divided by 1000, so both sides use the
            // same unit.
            ContentData(
                id = item.xid,
                name = item.name,
                imageUrl = content.image.url,
                webViewUrl = content.url,
                // timestamps are in seconds
                date = formatMillis(item.startedAt.toLongOrZero() * 1000, "EEEE, dd MMMM yyyy"),
                description = content.description,
                isEnded = item.endedAt.toLongOrZero() < System.currentTimeMillis() / 1000
            )
        }
    }
}
