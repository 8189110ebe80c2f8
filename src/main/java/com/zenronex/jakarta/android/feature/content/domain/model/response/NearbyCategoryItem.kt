/*
 * Category record with ids, name, timestamps, version, modifier and status.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

data class NearbyCategoryItem(
    val createdAt: String,
    val xid: String,
    val code: String,
    val name: String,
    val modifiedBy: NearbyCategoryModifiedBy,
    val version: String,
    val status: NearbyCategoryStatus,
    val updatedAt: String
) {
    /**
     * Fills every string with an empty value and builds the nested objects from their own
     * defaults, so for example the status id is 0.
     */
    constructor() : this("", "", "", "", NearbyCategoryModifiedBy(), "", NearbyCategoryStatus(), "")
}
