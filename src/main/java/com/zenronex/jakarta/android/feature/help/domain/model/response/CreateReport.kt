/*
 * Response model for a created report, carrying back its user, station, content, facility and
 * category with audit and version fields.
 */
package com.zenronex.jakarta.android.feature.help.domain.model.response

import com.zenronex.jakarta.android.library.model.ModifiedBy

data class CreateReport(
    val user: User,
    val station: StationReport,
    val content: Content,
    val createdAt: String,
    val modifiedBy: ModifiedBy,
    val facility: Facility,
    val xid: String,
    val updatedAt: String,
    val category: Category,
    val name: String,
    val version: String
)
