/*
 * Names three news partner layouts, each holding a private string key.
 */
package com.zenronex.jakarta.android.utillities.enums

enum class NewsPartnerType(private val type: String) {
    CAROUSEL("carousel_banner"),
    GRID("grid"),
    BANNER("carousel_bottom_banner");

    companion object {}
}
