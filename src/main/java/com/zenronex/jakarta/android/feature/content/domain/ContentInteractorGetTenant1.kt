/*
 * Turns a tenant response into a list of TenantItem, one per response item and in the same order.
 * Each field that is null in the response becomes an empty string or a default-constructed model
 * (ModifiedBy, TenantDetail, Station, Status), so every item is fully populated.
 */
package com.zenronex.jakarta.android.feature.content.domain

import com.zenronex.jakarta.android.core.data.lib.model.toDomain
import com.zenronex.jakarta.android.feature.content.data.model.response.TenantResponse
import com.zenronex.jakarta.android.feature.content.domain.mapper.toTenantDetail
import com.zenronex.jakarta.android.feature.content.domain.model.response.TenantDetail
import com.zenronex.jakarta.android.feature.content.domain.model.response.TenantItem
import com.zenronex.jakarta.android.feature.station.domain.mapper.toStation
import com.zenronex.jakarta.android.feature.station.domain.model.Station
import com.zenronex.jakarta.android.library.model.ModifiedBy
import com.zenronex.jakarta.android.library.model.Status

internal object ContentInteractorGetTenant1 : Function1<TenantResponse, List<TenantItem>> {
    override fun invoke(response: TenantResponse): List<TenantItem> {
        val items = response.items?.map { tenant ->
            TenantItem(
                createdAt = tenant.createdAt ?: "",
                updatedAt = tenant.updatedAt ?: "",
                kioskNumber = tenant.kioskNumber ?: "",
                modifiedBy = tenant.modifiedBy?.toDomain() ?: ModifiedBy(),
                tenant = tenant.tenant?.toTenantDetail() ?: TenantDetail(),
                xid = tenant.xid ?: "",
                station = tenant.station?.toStation() ?: Station(),
                version = tenant.version ?: "",
                description = tenant.description ?: "",
                status = tenant.status?.toDomain() ?: Status()
            )
        } ?: emptyList()

        // Only the items leave this function; the metadata is not read.
        return items
    }
}
