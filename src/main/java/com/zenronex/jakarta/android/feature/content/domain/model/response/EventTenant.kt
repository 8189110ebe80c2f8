/*
 * Holds a tenant record from a content response, with nested logo, category, status and editor
 * objects.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

data class EventTenant(
    val createdAt: String,
    val xid: String,
    val name: String,
    val description: String,
    val logo: EventLogo,
    val modifiedBy: EventModifiedBy,
    val category: EventCategory,
    val version: String,
    val status: EventStatus,
    val updatedAt: String,
)
