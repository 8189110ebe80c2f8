/*
 * Pairs a view-type name with its numeric id; equality compares both fields.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

data class EventViewType(
    val name: String,
    val id: Int
)
