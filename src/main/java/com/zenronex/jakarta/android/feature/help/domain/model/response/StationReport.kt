/*
 * Describes a station by xid, id, name, code, alias, sort order, pointLong and pointLat values,
 * status, version and nested content.
 */
package com.zenronex.jakarta.android.feature.help.domain.model.response

import com.zenronex.jakarta.android.library.model.Status

data class StationReport(
    val xid: String,
    val name: String,
    val code: String,
    val content: ContentStation,
    val alias: String,
    val sort: Int,
    val pointLong: Double,
    val status: Status,
    val version: String,
    val pointLat: Double,
    val id: Int
)
