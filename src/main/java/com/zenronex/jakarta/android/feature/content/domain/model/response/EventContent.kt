/*
 * Groups an event's image and text fields; it has no empty constructor.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

data class EventContent(
    val image: EventImage,
    val description: String,
    val location: String,
    val url: String
)
