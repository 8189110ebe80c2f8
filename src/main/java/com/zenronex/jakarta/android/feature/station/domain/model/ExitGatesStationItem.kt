/*
 * One exit gate entry with plain and HTML descriptions, editor, version, and creation and update
 * times as strings.
 */
package com.zenronex.jakarta.android.feature.station.domain.model

import com.zenronex.jakarta.android.library.model.ModifiedBy

data class ExitGatesStationItem(
    val createdAt: String,
    val name: String,
    val description: String,
    val descriptionHtml: String,
    val modifiedBy: ModifiedBy,
    val version: String,
    val updatedAt: String
)
