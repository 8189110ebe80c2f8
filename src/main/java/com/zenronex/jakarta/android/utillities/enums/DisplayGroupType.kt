/*
 * Display group kinds with private ids; UNKNOWN takes 0, others 1–3.
 */
package com.zenronex.jakarta.android.utillities.enums

enum class DisplayGroupType(private val id: Int) {
    UNKNOWN(0), BANNER(1), GRID(2), BOTTOM_BANNER(3)
}
