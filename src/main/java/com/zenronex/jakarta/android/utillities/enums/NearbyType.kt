/*
 * Nearby place categories, each mapped to a private uppercase category string.
 */
package com.zenronex.jakarta.android.utillities.enums

enum class NearbyType(private val category: String) {
    INN("PENGINAPAN"),
    ATTRACTION("ATTRACTION"),
    WORKING_SPACE("CO_WORKING_SPACE"),
    CULINARY("KULINER"),
    WORSHIP_HOUSE("RUMAH_IBADAH"),
    HOSPITAL("RUMAH_SAKIT_KLINIK")
}
