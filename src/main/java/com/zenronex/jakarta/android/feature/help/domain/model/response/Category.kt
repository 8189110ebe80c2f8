/*
 * Response model for a report category with status, description, name, version and audit
 * timestamps.
 */
package com.zenronex.jakarta.android.feature.help.domain.model.response

import com.zenronex.jakarta.android.library.model.ModifiedBy
import com.zenronex.jakarta.android.library.model.Status

data class Category(
    val xid: String,
    val status: Status,
    val description: String,
    val createdAt: String,
    val version: String,
    val modifiedBy: ModifiedBy,
    val updatedAt: String,
    val name: String
) {
    /**
     * Builds a placeholder Category in which every String is empty, and status and modifiedBy come
     * from their own no-argument constructors.
     */
    constructor() : this(
        "",
        Status(),
        "",
        "",
        "",
        ModifiedBy(),
        "",
        ""
    )
}
