/*
 * Single sign-on partner pages, each carrying a display label, a string value and a page name as
 * three separate strings.
 */
package com.zenronex.jakarta.android.utillities.enums

enum class SsoPageType(val label: String, val value: String, val pageName: String) {
    WE_CARE("WeCare.id", "wecare", "WeCare"),
    SOUL_PARKING("Soul Parking", "soul-parking", "Soul Parking"),
    JEJAKIN("Jejak.in", "jejakin", "Jejak.in"),
    BLU("blu", "blu by BCA Digital", "blu"),
    IZY("Izy", "izy", "Izy"),
    MAP_CLUB("MAPCLUB", "map-club", "MAPCLUB");
}
