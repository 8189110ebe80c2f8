/*
 * Holds an event image reference; the no-argument constructor sets all three fields empty.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

data class EventImage(val fileName: String, val signature: String, val url: String) {
    constructor() : this("", "", "")
}
