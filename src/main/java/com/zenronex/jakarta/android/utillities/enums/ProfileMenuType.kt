/*
 * Describes each profile menu row as an icon drawable plus title and subtitle string resources.
 * All three are stored as resource ids, so the UI must resolve them against a Context before
 * showing them.
 */
package com.zenronex.jakarta.android.utillities.enums

import com.zenronex.jakarta.R

/**
 * Declaration order sets each ordinal and the order of values(), so reordering entries changes
 * both.
 */
enum class ProfileMenuType(val img: Int, val title: Int, val subtitle: Int) {
    ACCOUNT(R.drawable.ic_person, R.string.label_menu_title_account, R.string.label_menu_subtitle_account),
    BUSINESS_ACCOUNT(R.drawable.ic_business_account, R.string.label_menu_business_account, R.string.label_menu_subtitle_personal_account),
    PAYMENT(R.drawable.ic_payment, R.string.label_menu_title_payment, R.string.label_menu_subtitle_payment),
    CARD(R.drawable.ic_card, R.string.label_menu_title_card, R.string.label_menu_subtitle_card),
    HISTORY_ACTIVITY(R.drawable.ic_history, R.string.label_menu_title_history_activity, R.string.label_menu_subtitle_history_activity),
    NOTIFICATION(R.drawable.ic_menu_notification, R.string.label_menu_title_notification, R.string.label_menu_subtitle_notification),
    LANGUAGE(R.drawable.ic_language, R.string.label_menu_title_language, R.string.label_menu_subtitle_language),
    /**
     * HELP, TERM_CONDITION and PRIVACY_POLICY share R.string.label_empty as their subtitle, while
     * the other rows each name their own subtitle resource.
     */
    HELP(R.drawable.ic_help_profile, R.string.label_menu_title_help, R.string.label_empty),
    TERM_CONDITION(R.drawable.ic_term_condition, R.string.label_menu_title_term_condition, R.string.label_empty),
    PRIVACY_POLICY(R.drawable.ic_privacy, R.string.label_menu_title_privacy_policy, R.string.label_empty),
    APP_VERSION(R.drawable.ic_app_version, R.string.label_menu_title_app_version, R.string.label_menu_subtitle_app_version)
}
