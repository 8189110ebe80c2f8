/*
 * Response model for a facility with a Name, an Icon, a status and audit and version fields.
 */
package com.zenronex.jakarta.android.feature.help.domain.model.response

import com.zenronex.jakarta.android.library.model.ModifiedBy
import com.zenronex.jakarta.android.library.model.Status

data class Facility(
    val name: Name,
    val icon: Icon,
    val updatedAt: String,
    val xid: String,
    val createdAt: String,
    val modifiedBy: ModifiedBy,
    val version: String,
    val status: Status
)
