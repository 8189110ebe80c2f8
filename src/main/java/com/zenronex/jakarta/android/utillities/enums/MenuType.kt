/*
 * Catalogue of app menu entries. Each entry carries a label string, an image drawable, a private
 * flag marking it as a home menu item, and an optional badge string resource. Because the flag is
 * private, only code inside this enum can read it. badgeText is public and nullable. Among the
 * nineteen declared entries, only SUBSCRIPTION sets it.
 */
package com.zenronex.jakarta.android.utillities.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zenronex.jakarta.R

/**
 * Eleven entries set isHomeMenu true and eight set it false. Filtering on it has to happen within
 * this enum.
 */
enum class MenuType(
    @StringRes val label: Int,
    @DrawableRes val img: Int,
    private val isHomeMenu: Boolean,
    @StringRes val badgeText: Int?
) {
    TICKET(
        label = R.string.label_menu_ticket,
        img = R.drawable.img_home_menu_ticket,
        isHomeMenu = true,
        badgeText = null
    ),
    /**
     * SUBSCRIPTION reuses the ticket image that TICKET uses. It is the only entry whose badgeText
     * is not null, holding the new label.
     */
    SUBSCRIPTION(
        label = R.string.label_menu_subscription,
        img = R.drawable.img_home_menu_ticket,
        isHomeMenu = true,
        badgeText = R.string.label_new
    ),
    SCHEDULE(
        label = R.string.label_menu_schedule,
        img = R.drawable.img_home_menu_schedule,
        isHomeMenu = true,
        badgeText = null
    ),
    STATION(
        label = R.string.label_menu_station,
        img = R.drawable.img_home_menu_station,
        isHomeMenu = true,
        badgeText = null
    ),
    KIOSK(
        label = R.string.label_menu_kiosk,
        img = R.drawable.img_home_menu_kiosk,
        isHomeMenu = true,
        badgeText = null
    ),
    /**
     * POINT is the first entry with isHomeMenu false. Home and non-home entries are interleaved,
     * so declaration order does not group them.
     */
    POINT(
        label = R.string.label_menu_point,
        img = R.drawable.img_home_menu_point,
        isHomeMenu = false,
        badgeText = null
    ),
    VIEW_BALANCE(
        label = R.string.label_menu_view_balance,
        img = R.drawable.img_home_menu_credit,
        isHomeMenu = false,
        badgeText = null
    ),
    HELP(
        label = R.string.label_menu_help,
        img = R.drawable.img_home_menu_help,
        isHomeMenu = false,
        badgeText = null
    ),
    /**
     * NOTIFICATION uses label_notification, without the label_menu_ prefix that most entries have,
     * and it is not a home menu item.
     */
    NOTIFICATION(
        label = R.string.label_notification,
        img = R.drawable.img_home_menu_notification,
        isHomeMenu = false,
        badgeText = null
    ),
    SHOPPING(
        label = R.string.label_menu_shopping,
        img = R.drawable.img_home_menu_shopping,
        isHomeMenu = true,
        badgeText = null
    ),
    SETTING(
        label = R.string.label_menu_setting,
        img = R.drawable.img_home_menu_settings,
        isHomeMenu = false,
        badgeText = null
    ),
    EVENT(
        label = R.string.label_menu_event,
        img = R.drawable.img_home_menu_event,
        isHomeMenu = true,
        badgeText = null
    ),
    PODCAST(
        label = R.string.label_music,
        img = R.drawable.img_home_menu_music,
        isHomeMenu = true,
        badgeText = null
    ),
    NEWS(
        label = R.string.label_menu_news,
        img = R.drawable.img_home_menu_news,
        isHomeMenu = true,
        badgeText = null
    ),
    MOVIE(
        label = R.string.label_menu_movie,
        img = R.drawable.img_home_menu_film,
        isHomeMenu = false,
        badgeText = null
    ),
    DISCOUNT_VOUCHER(
        label = R.string.label_menu_discount_voucher,
        img = R.drawable.img_home_menu_voucher_discount,
        isHomeMenu = false,
        badgeText = null
    ),
    RESIDENTIAL(
        label = R.string.label_residential,
        img = R.drawable.img_home_menu_housing,
        isHomeMenu = true,
        badgeText = null
    ),
    AROUND(
        label = R.string.label_menu_around,
        img = R.drawable.img_home_menu_around,
        isHomeMenu = false,
        badgeText = null
    ),
    /**
     * MORE is declared last and flagged as a home menu item, so it ends any listing made in
     * ordinal order.
     */
    MORE(
        label = R.string.label_menu_more,
        img = R.drawable.img_home_menu_others,
        isHomeMenu = true,
        badgeText = null
    )
}
