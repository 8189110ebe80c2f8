/*
 * Mirrors EventImage's three fields for a logo, with the same all-empty default constructor.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

data class EventLogo(val fileName: String, val signature: String, val url: String) {
    constructor() : this("", "", "")
}
