/*
 * Describes one event entry, keeping all timestamps, sort and version as raw strings; unlike
 * EventStatus or EventImage, it offers no empty constructor.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

data class EventItem(
    val startedAt: String,
    val sort: String,
    val version: String,
    val content: EventContent,
    val liveEndedAt: String,
    val createdAt: String,
    val xid: String,
    val endedAt: String,
    val viewType: EventViewType,
    val name: String,
    val modifiedBy: EventModifiedBy,
    val tenant: EventTenant,
    val liveStartedAt: String,
    val status: EventStatus,
    val updatedAt: String
)
