/*
 * Holds one tenant category as an immutable record: the xid identifier, display name and
 * description, timestamps and version kept as raw strings, plus shared Status and ModifiedBy
 * values.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

import com.zenronex.jakarta.android.library.model.ModifiedBy
import com.zenronex.jakarta.android.library.model.Status

data class TenantCategory(
    val modifiedBy: ModifiedBy,
    val status: Status,
    val xid: String,
    val name: String,
    val updatedAt: String,
    val createdAt: String,
    val version: String,
    val description: String,

    ) {
    /**
     * Builds a placeholder with every string empty and default Status and ModifiedBy, so a
     * category can exist before any data arrives.
     */
    constructor(): this(
        modifiedBy = ModifiedBy(),
        status = Status(),
        xid = "",
        name = "",
        updatedAt = "",
        createdAt = "",
        version = "",
        description = "",
    )

    // toString and hashCode take the fields xid first, unlike the constructor's parameter order
    override fun hashCode(): Int {
        // Folds all eight fields using the multiplier 31, so categories that the generated equals
        // treats as equal still hash alike.
        var result = xid.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + modifiedBy.hashCode()
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + version.hashCode()
        result = 31 * result + description.hashCode()
        return result
    }

    override fun toString(): String =
        "TenantCategory(xid=$xid, status=$status, name=$name, modifiedBy=$modifiedBy, updatedAt=$updatedAt, " +
            "createdAt=$createdAt, version=$version, description=$description)"

}
