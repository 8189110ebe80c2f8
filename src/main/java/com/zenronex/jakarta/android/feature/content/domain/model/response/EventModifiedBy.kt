/*
 * Records the modifier's role, full name and id, all empty by default.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

data class EventModifiedBy(val role: String, val fullName: String, val id: String) {
    constructor() : this("", "", "")
}
