/*
 * Tap directions, each with title and instruction string resource ids.
 */
package com.zenronex.jakarta.android.utillities.enums

import com.zenronex.jakarta.R

enum class TapType(val title: Int, val instruction: Int) {
    IN(R.string.action_ticket_tap_in, R.string.label_tap_instruction_in),
    OUT(R.string.action_ticket_tap_out, R.string.label_tap_instruction_out),
    /**
     * USED carries 0 for both fields rather than a string resource id.
     */
    USED(0, 0);
}
