/*
 * Converts the help feature's nullable network response models into domain models with non-null
 * fields. Each missing string becomes empty via orEmpty, and each missing nested object becomes
 * its default-constructed domain type. The larger mappers reuse the smaller ones: toStatus,
 * toModifiedBy, toIcon and toMetadata feed toCategory, toItemFacilityReport and toCategoryReport.
 * None of them hold state, so they can be called in any order.
 */
package com.zenronex.jakarta.android.feature.help.domain.mapper

import com.zenronex.jakarta.android.core.data.lib.model.ModifiedByResponse
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse
import com.zenronex.jakarta.android.feature.help.data.model.response.CategoryReportResponse
import com.zenronex.jakarta.android.feature.help.data.model.response.CategoryResponse
import com.zenronex.jakarta.android.feature.help.data.model.response.IconResponse
import com.zenronex.jakarta.android.feature.help.data.model.response.ItemsFacilityReportResponse
import com.zenronex.jakarta.android.feature.help.data.model.response.MetadataResponse
import com.zenronex.jakarta.android.feature.help.domain.model.response.Category
import com.zenronex.jakarta.android.feature.help.domain.model.response.CategoryReport
import com.zenronex.jakarta.android.feature.help.domain.model.response.Icon
import com.zenronex.jakarta.android.feature.help.domain.model.response.ItemCategoryReport
import com.zenronex.jakarta.android.feature.help.domain.model.response.ItemFacilityReport
import com.zenronex.jakarta.android.feature.help.domain.model.response.Metadata
import com.zenronex.jakarta.android.feature.help.domain.model.response.Name
import com.zenronex.jakarta.android.library.model.ModifiedBy
import com.zenronex.jakarta.android.library.model.Status
import com.zenbevex.utils.exts.orZero

/**
 * A category with a null status or modifiedBy still maps, getting Status() and ModifiedBy() in
 * their place instead of failing.
 */
fun CategoryResponse.toCategory() = Category(
    xid = this.xid.orEmpty(),
    status = this.status?.toStatus() ?: Status(),
    description = this.description.orEmpty(),
    createdAt = this.createdAt.orEmpty(),
    version = this.version.orEmpty(),
    modifiedBy = this.modifiedBy?.toModifiedBy() ?: ModifiedBy(),
    updatedAt = this.updatedAt.orEmpty(),
    name = this.name.orEmpty()
)

/**
 * Paging fields are copied one for one, so a response missing any of them still yields a complete
 * Metadata.
 */
fun MetadataResponse.toMetadata() = Metadata(
    count = this.count.orEmpty(),
    skip = this.skip.orEmpty(),
    sortBy = this.sortBy.orEmpty(),
    limit = this.limit.orEmpty()
)

/**
 * The numeric id maps to code; a missing id becomes 0.
 */
fun StatusResponse.toStatus() = Status(
    code = this.id.orZero(),
    xid = this.xid.orEmpty(),
    name = this.name.orEmpty()
)

fun IconResponse.toIcon() = Icon(
    url = this.url.orEmpty(),
    fileName = this.fileName.orEmpty(),
    signature = this.signature.orEmpty()
)

/**
 * The category, facility item and report item mappers all use this, so a change here shows up in
 * all three.
 */
fun ModifiedByResponse.toModifiedBy() = ModifiedBy(
    id = this.id.orEmpty(),
    fullName = this.fullName.orEmpty(),
    role = this.role.orEmpty()
)

fun ItemsFacilityReportResponse.toItemFacilityReport() = ItemFacilityReport(
    createdAt = this.createdAt.orEmpty(),
    name = this.name?.let {
        // The two language fields default separately, so a name with only en set keeps en and gets
        // an empty id.
        Name(
            id = it.id.orEmpty(),
            en = it.en.orEmpty()
        )
    } ?: Name(),
    icon = this.icon?.toIcon() ?: Icon(),
    modifiedBy = this.modifiedBy?.toModifiedBy() ?: ModifiedBy(),
    version = this.version.orEmpty(),
    xid = this.xid.orEmpty(),
    status = this.status?.toStatus() ?: Status(),
    updatedAt = this.updatedAt.orEmpty()
)

/**
 * A null items list becomes an empty list, so callers can iterate it without a null check.
 */
fun CategoryReportResponse.toCategoryReport() = CategoryReport(
    items = this.items?.map {
        // Report items are mapped inline here, with the same defaults as a category: empty
        // strings, Status() and ModifiedBy().
        ItemCategoryReport(
            description = it.description.orEmpty(),
            createdAt = it.createdAt.orEmpty(),
            status = it.status?.toStatus() ?: Status(),
            modifiedBy = it.modifiedBy?.toModifiedBy() ?: ModifiedBy(),
            version = it.version.orEmpty(),
            name = it.name.orEmpty(),
            xid = it.xid.orEmpty(),
            updatedAt = it.updatedAt.orEmpty()
        )
    } ?: emptyList(),
    metadata = this.metadata?.toMetadata() ?: Metadata()
)
