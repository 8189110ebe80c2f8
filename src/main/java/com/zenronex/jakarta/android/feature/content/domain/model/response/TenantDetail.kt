/*
 * Describes one tenant with its logo, category, timestamps and status; the no-argument constructor
 * fills every field with an empty default, so a blank tenant is complete.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

import com.zenronex.jakarta.android.library.model.Image
import com.zenronex.jakarta.android.library.model.ModifiedBy
import com.zenronex.jakarta.android.library.model.Status

data class TenantDetail(
    val name: String,
    val version: String,
    val logo: Image,
    val description: String,
    val category: TenantCategory,
    val updatedAt: String,
    val xid: String,
    val createdAt: String,
    val status: Status,
    val modifiedBy: ModifiedBy,
) {
    /**
     * Chains to TenantCategory's empty constructor, so a blank tenant carries a blank category
     * rather than null.
     */
    constructor() : this(
        name = "",
        version = "",
        logo = Image(),
        description = "",
        category = TenantCategory(),
        updatedAt = "",
        xid = "",
        createdAt = "",
        status = Status(),
        modifiedBy = ModifiedBy(),
    )
}
