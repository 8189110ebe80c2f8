/*
 * Card kinds paired with string resources for their labels. The label field is private, so only
 * code inside this enum can resolve it.
 */
package com.zenronex.jakarta.android.utillities.enums

import androidx.annotation.StringRes
import com.zenronex.jakarta.R

enum class CardType(@StringRes private val label: Int) {
    MTT(R.string.label_card_mtt),
    BRIZZI(R.string.label_card_brizzi),
    FLAZZ(R.string.label_card_flazz),
    JAKCARD(R.string.label_card_jakcard),
    TAPCASH(R.string.label_card_tapcash),
    EMONEY(R.string.label_card_emoney)
}
