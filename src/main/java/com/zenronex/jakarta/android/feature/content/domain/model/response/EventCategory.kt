/*
 * Describes one event category as an immutable value.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

data class EventCategory(
    val createdAt: String,
    val xid: String,
    val name: String,
    val description: String,
    val modifiedBy: EventModifiedBy,
    val version: String,
    val status: EventStatus,
    val updatedAt: String
) {
    /**
     * Builds a placeholder from empty strings plus the no-argument EventModifiedBy and
     * EventStatus.
     */
    constructor() : this("", "", "", "", EventModifiedBy(), "", EventStatus(), "")
}
