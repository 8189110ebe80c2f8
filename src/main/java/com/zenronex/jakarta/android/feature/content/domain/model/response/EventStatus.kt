/*
 * Pairs a status name with an id; the default is an empty name and id 0.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

data class EventStatus(val name: String, val id: Int) {
    constructor() : this("", 0)
}
