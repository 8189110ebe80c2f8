/*
 * Banner categories keyed by integer id, numbered 1 to 8 in order.
 */
package com.zenronex.jakarta.android.utillities.enums

enum class BannerType(val id: Int) {
    FEATURED(1),
    PROMO(2),
    TRAVEL(3),
    MRT_NEWS(4),
    FEEDER(5),
    RESIDENTIAL(6),
    POPUP_HOME_PAGE(7),
    TICKET(8)
}
